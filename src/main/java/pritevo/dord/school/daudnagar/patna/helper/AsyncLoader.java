/*
 * Sends a single HTTP request on a background thread and hands the raw response bytes back to a
 * Listener on the main thread. A caller builds it with a RequestMethod, sets any body fields and
 * the listener, and then calls executeRequest, which normalises the URL and starts the task.
 * doInBackground picks the GET or POST form from requestMethod and records the outcome in the
 * shared state and status fields. onPostExecute or onCancelled then reads status to pick between
 * didReceivedData and didReceivedError.
 */
package pritevo.dord.school.daudnagar.patna.helper;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AsyncLoader extends AsyncTask<String, Double, byte[]> {
    private static final String TAG = "AsyncLoaderNew";
    private static String INTERNAL_SERVER_ERROR = null;
    /**
     * Request inputs that doInBackground reads on the worker thread: entity is the body for
     * POST_HEADER, requestMessage is the body for POST, REST_POST and SOAP_POST, and
     * requestActionMethod is the SOAPAction header; they must be set before executeRequest.
     */
    public HttpEntity entity;
    public String requestActionMethod, requestMessage;
    private Listener listener;
    /**
     * Written by doInBackground and read afterwards by onPostExecute and onCancelled on the main
     * thread.
     */
    private State state;
    private Status status;
    private RequestMethod requestMethod;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AsyncLoader(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * Each instance can send only one request, because execute may be called just once on an
     * AsyncTask.
     */
    public void executeRequest(String requestURL) {

        URI uri;
        URL url;
        try {
            requestURL = requestURL.trim();
            if (requestURL.indexOf("%", 0) == -1) {
                url = new URL(requestURL);
                uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
                        url.getPath(), url.getQuery(), url.getRef());
                requestURL = String.valueOf(uri.toURL());
            }
            // the query may carry credentials, so only the part before it is logged
            int queryStart = requestURL.indexOf('?');
            Log.d(TAG, "Input URL -> " + (queryStart == -1 ? requestURL : requestURL.substring(0, queryStart)));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        execute(requestURL);
    }

    @Override
    protected byte[] doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();

        // A task cancelled before it starts skips the network call and reports ABRUPT.
        if (!isCancelled()) {
            try {
                HttpResponse response = null;
                // GET and REST_GET take the same plain GET path.
                if (requestMethod.equals(RequestMethod.GET)
                        || requestMethod.equals(RequestMethod.REST_GET)) {

                    HttpGet httpGet = new HttpGet(params[0]);
                    response = httpClient.execute(httpGet);

                } else if (requestMethod.equals(RequestMethod.POST)
                        || requestMethod.equals(RequestMethod.REST_POST)) {

                    HttpPost httpPost = new HttpPost(params[0]);
                    httpPost.setHeader("Content-Type",
                            "application/json; charset=utf-8");
                    httpPost.setHeader("Accept", "application/json");
                    StringEntity jsonMessage = new StringEntity(
                            requestMessage);
                    httpPost.setEntity(jsonMessage);
                    response = httpClient.execute(httpPost);

                } else if (requestMethod.equals(RequestMethod.POST_HEADER)) {
                    HttpPost httpPost = new HttpPost(params[0]);
                    httpPost.setHeader("Content-Type",
                            "application/text; charset=utf-8");
                    // The caller-supplied entity is sent as given.
                    httpPost.setEntity(entity);
                    response = httpClient.execute(httpPost);
                } else if (requestMethod.equals(RequestMethod.GET_HEADER)) {
                    HttpGet httpGet = new HttpGet(params[0]);
                    httpGet.setHeader("Content-Type",
                            "text/json; charset=utf-8");
                    response = httpClient.execute(httpGet);
                } else if (requestMethod.equals(RequestMethod.SOAP_POST)) {
                    HttpPost httpPost = new HttpPost(params[0]);
                    httpPost.setHeader("SOAPAction", requestActionMethod);
                    httpPost.setHeader("Content-Type",
                            "application/json; charset=utf-8");
                    StringEntity jsonMessage = new StringEntity(
                            requestMessage);
                    httpPost.setEntity(jsonMessage);
                    response = httpClient.execute(httpPost);
                }
                // This line is reached only once a branch has run; if no branch matches (SOAP_GET,
                // for example), response stays null, and the getEntity call below throws a
                // NullPointerException that the last catch handles.
                state = State.DOWNLOADED;
                status = Status.SUCCESS;
                return EntityUtils.toByteArray(response.getEntity());

            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
                status = Status.UNSUPPORTED_ENCODING;
            } catch (ClientProtocolException e) {
                Log.e(TAG, e.toString());
                status = Status.HTTP_404;
            } catch (IOException e) {
                // Cancelling here means onPostExecute is skipped and onCancelled reports ERROR
                // instead.
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                cancel(true);
            } catch (NullPointerException e) {
                e.printStackTrace();
                state = State.NOT_DOWNLOAD;
                status = Status.ERROR;
                cancel(true);
            }
        } else {
            state = State.NOT_DOWNLOAD;
            status = Status.ABRUPT;
        }
        // Every failure path returns an empty array, so callers must go by status rather than by
        // the bytes.
        return new byte[0];
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(byte[] response) {
        super.onPostExecute(response);
        Log.d(TAG, "onPostExecute " + state);
        // With no listener set, the result is dropped.
        if (listener != null) {
            if (status.equals(Status.SUCCESS)) {
                listener.didReceivedData(response);
            } else {
                listener.didReceivedError(status);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.didReceivedProgress(values[0]);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            // Reports whatever status doInBackground last set; it is null if the task was
            // cancelled before doInBackground ran.
            listener.didReceivedError(status);
        }
    }

    /**
     * doInBackground assigns SUCCESS, ERROR, HTTP_404, UNSUPPORTED_ENCODING and ABRUPT; HTTP_404
     * marks a ClientProtocolException, not a server status code.
     */
    public enum Status {
        IDEAL, SUCCESS, ERROR, HTTP_404, MALFORMED_URL, URISYNTAX_ERROR, UNSUPPORTED_ENCODING, ABRUPT
    }

    public enum State {
        NOT_DOWNLOAD, DOWNLOADING, DOWNLOADED
    }

    public enum RequestMethod {
        GET, POST, POST_HEADER, GET_HEADER, REST_GET, REST_POST, SOAP_GET, SOAP_POST
    }

    /**
     * Callbacks run on the main thread. didReceivedProgress fires only through publishProgress,
     * which nothing in this class calls.
     */
    public interface Listener {
        void didReceivedData(byte[] response);

        void didReceivedError(Status errorMsg);

        void didReceivedProgress(Double progress);
    }
}
