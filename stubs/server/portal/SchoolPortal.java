// Stand-in for the school portal's service (http://app.service-host.example/MobileApp/User/Service?), which can't be
// had here: checks logins against its own accounts (stubs/server/accounts.json) and keeps device registrations.
// The tests' hosts file (stubs/server/hosts) points the portal's host name at 127.0.0.1, where this listens on port 80.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolPortal {

    /** The device id registered (sid=16) for each student login id. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    private final JSONArray accounts;
    private final HttpServer server;

    public SchoolPortal() throws IOException, JSONException {
        accounts = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/accounts.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/MobileApp/User/Service", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        JSONArray answer;
        try {
            answer = "1".equals(query.get("sid")) ? login(query.get("loginid"), query.get("loginpwd"))
                    : "16".equals(query.get("sid")) ? register(query.get("loginid"), query.get("deviceid")) : status("102");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONArray login(String loginId, String password) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("loginid").equals(loginId) && account.getString("password").equals(password)) {
                JSONArray students = new JSONArray(account.getJSONArray("students").toString());
                for (int j = 0; j < students.length(); j++) {
                    students.getJSONObject(j).put("ServiceStatus", "100");
                }
                return students;
            }
        }
        return status("102");
    }

    private JSONArray register(String loginId, String deviceId) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            JSONArray students = accounts.getJSONObject(i).getJSONArray("students");
            for (int j = 0; j < students.length(); j++) {
                if (students.getJSONObject(j).getString("LogInId").equals(loginId)) {
                    devices.put(loginId, deviceId);
                    return status("100");
                }
            }
        }
        return status("102");
    }

    private static JSONArray status(String code) throws JSONException {
        return new JSONArray().put(new JSONObject().put("ServiceStatus", code));
    }
}
