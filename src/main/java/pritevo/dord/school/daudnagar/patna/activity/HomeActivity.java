/*
 * Shows the home screen for a logged-in user. The student rows saved at login fill a spinner, and
 * a grid of features opens each one in WebViewActivity. Choosing a spinner entry sets the login ID
 * that every grid URL ends with, and also stores that ID in the FCM preferences file. The logout
 * icon clears the session and the stored rows, then returns to LoginActivity.
 */
package pritevo.dord.school.daudnagar.patna.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import pritevo.dord.school.daudnagar.patna.R;
import pritevo.dord.school.daudnagar.patna.adapter.HomeGridAdapter;
import pritevo.dord.school.daudnagar.patna.constants.AppURL;
import pritevo.dord.school.daudnagar.patna.constants.PreferenceManager;
import pritevo.dord.school.daudnagar.patna.helper.DBHelper;
import pritevo.dord.school.daudnagar.patna.model.LoginModel;

public class HomeActivity extends AppCompatActivity {

    Spinner spinner;
    /**
     * Read once in onCreate. Spinner positions index straight into this list, so it must not be
     * reordered after the adapter is built.
     */
    ArrayList<LoginModel> loginModelArrayList;
    GridView gridView;
    TextView studentDetailsTextView;
    /**
     * ID of the currently selected student, appended to every grid URL.
     */
    String loginId;
    ImageView logoutIcon;
    String extra = "";

    static final String COMMA_SEPARATOR = ", ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        DBHelper dbHelper = new DBHelper(this);
        // Must run before initializeViews, which builds the spinner labels from this list.
        loginModelArrayList = dbHelper.getDetails();
        initializeViews();
    }

    private void initializeViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ArrayList<String> spinnerList = new ArrayList<>();
        for (int i = 0; i < loginModelArrayList.size(); i++) {
            // Each label ends with the separator too, e.g. a row with name N, class 5 and section
            // B gives "N, 5, B, ".
            spinnerList.add(loginModelArrayList.get(i).studentName + COMMA_SEPARATOR + loginModelArrayList.get(i).className + COMMA_SEPARATOR + loginModelArrayList.get(i).sectionName + COMMA_SEPARATOR);
        }

        spinner = findViewById(R.id.home_student_spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loginId=loginModelArrayList.get(position).loginId;
                // commit writes synchronously, so the ID is on disk before this callback returns
                // and later reads of the FCM file see the latest choice.
                SharedPreferences.Editor fcm_pref = getSharedPreferences(AppURL.FOR_FCM, MODE_PRIVATE).edit();
                fcm_pref.putString("loginid", loginId);
                fcm_pref.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The grid position indexes both arrays, so url_array and grid_array must list features in
        // the same order and hold at least as many entries as the grid adapter has items.
        final String[] urlArray = getResources().getStringArray(R.array.url_array);
        final String[] gridName = getResources().getStringArray(R.array.grid_array);

        gridView = findViewById(R.id.home_grid_view);

        gridView.setAdapter(new HomeGridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent webViewIntent = new Intent(HomeActivity.this, WebViewActivity.class);
                Log.d("HomeActivity",AppURL.HTTP_REQUEST_ACCESS + urlArray[position] + AppURL.HTTP_LOGIN_ID + loginId);
                // For url_array entry e and login ID 42 the URL is HTTP_REQUEST_ACCESS + e +
                // "?LoginId=42". The matching grid name becomes the screen title.
                webViewIntent.putExtra("URL", AppURL.HTTP_REQUEST_ACCESS + urlArray[position] + AppURL.HTTP_LOGIN_ID + loginId);
                webViewIntent.putExtra("TITLE", gridName[position]);
                startActivity(webViewIntent);
            }
        });

        logoutIcon = findViewById(R.id.toolbar_logout);
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.icon_click);
                logoutIcon.startAnimation(animation);
                // Clears the login flag and deletes the stored rows, so LoginActivity will not
                // redirect straight back here.
                PreferenceManager.clearLogin(HomeActivity.this);
                Intent loginIntent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                // finish removes this screen, so Back from the login screen cannot return to a
                // logged-out home.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
