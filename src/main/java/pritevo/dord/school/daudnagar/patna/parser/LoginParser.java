/*
 * Logs a user in by sending the credentials to a web service and turning its JSON reply into
 * LoginModel records. userLogin starts an AsyncLoader GET and registers this object as its
 * listener. A successful download arrives in didReceivedData, which starts this task to parse the
 * text off the main thread. onPostExecute then passes either the parsed list or an error message
 * to LoginParserListener, while connection failures go straight through didReceivedError.
 */
package pritevo.dord.school.daudnagar.patna.parser;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pritevo.dord.school.daudnagar.patna.constants.AppURL;
import pritevo.dord.school.daudnagar.patna.helper.AsyncLoader;
import pritevo.dord.school.daudnagar.patna.model.LoginModel;

public class LoginParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    /**
     * Base address ending in '?', so query parameters are appended straight after it.
     */
    private static final String METHOD_LOGIN = "http://app.service-host.example/MobileApp/User/Service?";
    private String msg;
    private AsyncLoader asyncLoader;
    public LoginParserListener loginParserListener;
    private Context context;
    /**
     * Filled by doInBackground and read by onPostExecute.
     */
    ArrayList<LoginModel> loginModelArrayList;

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        this.loginParserListener = loginParserListener;
    }

    public LoginParser(Context context) {
        this.context = context;
    }

    /**
     * Uri.encode escapes the credentials, so any special character leaves a '%' in the URL and
     * AsyncLoader skips its own re-encoding (a password of "a b" is sent as "a%20b").
     */
    public void userLogin(String username, String password) {
        // create async loader object
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        asyncLoader.executeRequest(METHOD_LOGIN
                + "loginid=" + Uri.encode(username) + "&loginpwd=" + Uri.encode(password) + "&sid=" + AppURL.SID_LOGIN);
        asyncLoader.setListener(this);

    }

    @Override
    protected Boolean doInBackground(String... data) {
        try {
            // The reply must be a JSON array; any other text throws JSONException and fails the
            // login.
            JSONArray jsonArray = new JSONArray(data[0]);
            loginModelArrayList = new ArrayList<>();

            // An empty array succeeds with an empty list.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String serviceStatus = jsonObject.optString("ServiceStatus");
                // One element with any status other than AppURL.SUCCESS_CODE discards the rest and
                // fails the whole login.
                if (serviceStatus.equals(AppURL.SUCCESS_CODE)) {
                    LoginModel loginModel = new LoginModel();
                    // optString yields an empty string for a missing key, so absent fields never
                    // throw.
                    loginModel.loginId = jsonObject.optString("LogInId");
                    loginModel.studentId = jsonObject.optString("StudId");
                    loginModel.studentName = jsonObject.optString("StudentName");
                    loginModel.className = jsonObject.optString("ClassName");
                    loginModel.sectionName = jsonObject.optString("SectionName");
                    loginModel.institutionName = jsonObject.optString("InstName");
                    loginModelArrayList.add(loginModel);
                } else {
                    msg = "Invalid username or password";
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void didReceivedError (AsyncLoader.Status errorMsg){
        if (loginParserListener != null) {
            loginParserListener.loginParserDidReceivedConnectionError(errorMsg);
        }
    }


    @Override
    public void didReceivedData(byte[] response) {
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String responseString = new String(response);
        Log.v("LOGINPARSER", "didReceivedData is " + responseString);
        // Parsing runs through this AsyncTask, which can be executed only once, so each
        // LoginParser handles a single login.
        execute(responseString);
    }

    @Override
    public void didReceivedProgress (Double progress){

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (loginParserListener != null) {
            if (aBoolean) {
                loginParserListener.loginParserDidReceiveData(loginModelArrayList);
            } else {
                loginParserListener.loginParserDidReceivedProcessingError(msg);
            }
        }
    }


    public interface LoginParserListener {
        public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList);

        public void loginParserDidReceivedConnectionError(AsyncLoader.Status errorMsg);

        public void loginParserDidReceivedProcessingError(String errorMsg);

    }

}
