/*
 * Runs the login screen; a saved login flag skips straight to HomeActivity. A valid submission
 * goes to LoginParser. On success the returned student rows are saved to the database, the session
 * flag and the typed ID are stored, the device token is sent for every returned login ID, and
 * HomeActivity replaces this screen. Connection and server errors dismiss the progress dialog and
 * show a toast. A second button opens the request-access page in WebViewActivity.
 */
package pritevo.dord.school.daudnagar.patna.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import pritevo.dord.school.daudnagar.patna.R;
import pritevo.dord.school.daudnagar.patna.constants.AppURL;
import pritevo.dord.school.daudnagar.patna.constants.PreferenceManager;
import pritevo.dord.school.daudnagar.patna.helper.AsyncLoader;
import pritevo.dord.school.daudnagar.patna.helper.DBHelper;
import pritevo.dord.school.daudnagar.patna.model.LoginModel;
import pritevo.dord.school.daudnagar.patna.parser.LoginParser;
import pritevo.dord.school.daudnagar.patna.parser.SendGcmParser;

public class LoginActivity extends AppCompatActivity {

    private final int PERMISSION_REQUEST_CODE = 100;
    EditText userIdEditText, passwordEditText;
    Button loginButton, signupButton;
    private static final String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
    /**
     * Holds the token fetched in sendGCMToServer; empty until a login succeeds.
     */
    String registrationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so a logged-in user never sees the login layout.
        if (PreferenceManager.isLogin(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        initializeViews();
    }

    private void initializeViews() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // setStatusBarColor exists only from Lollipop on. Translucent status must be cleared and
        // system-bar background drawing enabled for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        userIdEditText = findViewById(R.id.login_userId);
        passwordEditText = findViewById(R.id.login_password);

        // Pre-fills the ID saved at the last successful login, which survives logout because it
        // lives in a separate preferences file.
        userIdEditText.setText(PreferenceManager.getLastLoginId(this));
        // A raw input type switches the keyboard to a phone pad without changing how the text is
        // transformed.
        userIdEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);

        loginButton = findViewById(R.id.login_button);
        signupButton = findViewById(R.id.login_new_user);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validate()) {
                    final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Logging in");
                    // Not cancelable, so the user cannot submit again while the request is
                    // pending; each listener path dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    LoginParser loginParser = new LoginParser(LoginActivity.this);
                    loginParser.userLogin(userIdEditText.getText().toString(), passwordEditText.getText().toString());
                    loginParser.setLoginParserListener(new LoginParser.LoginParserListener() {
                        @Override
                        public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList) {
                            progressDialog.dismiss();
                            DBHelper dbHelper=new DBHelper(LoginActivity.this);
                            // Rows are stored before the flag is set, so HomeActivity finds them
                            // when it opens.
                            dbHelper.addLoginDetails(loginModelArrayList);
                            PreferenceManager.saveBooleanForKey(LoginActivity.this, PreferenceManager.IS_LOGIN, true);
                            // Saves the ID as typed, not a returned login ID, for pre-filling next
                            // time.
                            PreferenceManager.saveLoginId(userIdEditText.getText().toString(),LoginActivity.this);
                            ArrayList<String> loginIdList=new ArrayList<>();
                            // One login can return several students; each of their login IDs is
                            // registered with the same device token.
                            for(int i=0;i<loginModelArrayList.size();i++)
                            {
                                loginIdList.add(loginModelArrayList.get(i).loginId);
                            }
                            sendGCMToServer(loginIdList);
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            // finish drops the login screen from the back stack.
                            finish();
                        }

                        @Override
                        public void loginParserDidReceivedConnectionError(AsyncLoader.Status status) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void loginParserDidReceivedProcessingError(String string) {
                            progressDialog.dismiss();
                            // Both fields are cleared and the server's message is shown as given.
                            userIdEditText.getText().clear();
                            passwordEditText.getText().clear();
                            Toast.makeText(LoginActivity.this, string, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webView_Intent = new Intent(LoginActivity.this, WebViewActivity.class);
                webView_Intent.putExtra("URL", AppURL.HTTP_NEW_ACCESS);
                webView_Intent.putExtra("TITLE", "Request Access");
                startActivity(webView_Intent);
            }
        });
    }

    private void sendGCMToServer(ArrayList<String> loginIdArrayList) {
        // The token comes from Firebase instance ID and is sent with the whole login ID list and
        // the fixed value "NA".
        registrationId = FirebaseInstanceId.getInstance().getToken();
        System.out.println("Sending registration id to the portal");
        Log.d("", "Hello");
        SendGcmParser sendGcmParser = new SendGcmParser(LoginActivity.this);
        sendGcmParser.sendGCMDetails(loginIdArrayList, registrationId, "NA");
    }

    /**
     * Checks the fields in order and marks only the first empty one; whitespace-only text counts
     * as filled. E.g. an empty ID and an empty password show only the ID error and return false.
     */
    private boolean validate() {
        boolean result = false;

        if (userIdEditText.getText().toString().equals("")) {
            userIdEditText.setError("Invalid username");
        } else if (passwordEditText.getText().toString().equals("")) {
            passwordEditText.setError("Enter password");
        } else {
            result = true;
        }
        return result;
    }
}
