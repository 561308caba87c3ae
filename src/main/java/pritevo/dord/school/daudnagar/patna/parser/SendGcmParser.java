/*
 * Registers a device's push ID and IMEI with the web service for a student login. sendGCMDetails
 * starts an AsyncLoader GET with this object as its listener. Connection failures go to the
 * listener through didReceivedError. Any downloaded reply starts this task, which reports success
 * to GCMParserListener without reading the body.
 */
package pritevo.dord.school.daudnagar.patna.parser;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import pritevo.dord.school.daudnagar.patna.constants.AppURL;
import pritevo.dord.school.daudnagar.patna.helper.AsyncLoader;

public class SendGcmParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    private static final String METHOD_SEND_GCM = "http://app.service-host.example/MobileApp/User/Service?";
    private AsyncLoader asyncLoader;
    public GCMParserListener gcmParserListener;
    private Context context;
    private String msg;

    public void setGcmParserListener(GCMParserListener gcmParserListener) {
        this.gcmParserListener = gcmParserListener;
    }

    public SendGcmParser(Context context) {
        this.context = context;
    }

    /**
     * Only the first login ID is sent; an empty list throws IndexOutOfBoundsException before any
     * request is made. gcmId is sent as the deviceid parameter.
     */
    public void sendGCMDetails(ArrayList<String> loginIdArrayList, String gcmId, String imeiNo) {

        // create async loader object
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        Log.d("Hello", METHOD_SEND_GCM);
        asyncLoader.executeRequest(METHOD_SEND_GCM
                + "loginid=" + Uri.encode(loginIdArrayList.get(0)) + "&imeino=" + Uri.encode(imeiNo) + "&deviceid=" + Uri.encode(gcmId) + "&sid=" + AppURL.SID_GCM);
        asyncLoader.setListener(this);

    }

    @Override
    protected Boolean doInBackground(String... data) {
        // Always true, so a downloaded reply always counts as success, whatever it contains.
        return true;
    }

    @Override
    public void didReceivedError (AsyncLoader.Status errorMsg){
        // Forwards the AsyncLoader status unchanged.
        if (gcmParserListener != null) {
            gcmParserListener.gcmParserDidReceivedConnectionError(errorMsg);
        }
    }


    @Override
    public void didReceivedData(byte[] response) {
        String responseString = new String(response);
        Log.v("GCM PARSER", "didReceivedData is " + responseString);
        // This AsyncTask can be executed only once, so each SendGcmParser sends a single
        // registration.
        execute(responseString);
    }

    @Override
    public void didReceivedProgress (Double progress){

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (gcmParserListener != null) {
            if (aBoolean) {
                // Always passes true, because doInBackground returns nothing else.
                gcmParserListener.gcmParserDidReceiveData(aBoolean);
            } else {
                gcmParserListener.gcmParserDidReceivedProcessingError("try again");
            }
        }
    }


    public interface GCMParserListener {
        public void gcmParserDidReceiveData(Boolean dataReceived);

        public void gcmParserDidReceivedConnectionError(AsyncLoader.Status errorMsg);

        public void gcmParserDidReceivedProcessingError(String errorMsg);

    }

}
