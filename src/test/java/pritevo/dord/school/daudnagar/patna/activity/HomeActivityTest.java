/*
 * Robolectric tests of the home screen, with two students stored and the login flag set before
 * each test. One test picks the second child in the spinner, then clicks a grid entry and checks
 * that the page intent carries that child's login id. The other presses logout and checks the
 * flag, the stored students and the next screen.
 */
package pritevo.dord.school.daudnagar.patna.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritevo.dord.school.daudnagar.patna.R;
import pritevo.dord.school.daudnagar.patna.constants.AppURL;
import pritevo.dord.school.daudnagar.patna.constants.PreferenceManager;
import pritevo.dord.school.daudnagar.patna.helper.DBHelper;
import pritevo.dord.school.daudnagar.patna.model.LoginModel;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The same application context the activity under test uses, so its database and preferences
     * are shared with the assertions.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills only the fields the home screen is expected to show or use, so studentId and
     * institutionName stay null.
     */
    private static LoginModel student(String loginId, String name, String className, String section) {
        LoginModel loginModel = new LoginModel();
        loginModel.loginId = loginId;
        loginModel.studentName = name;
        loginModel.className = className;
        loginModel.sectionName = section;
        return loginModel;
    }

    @Before
    public void logIn() {
        // Seeds two children so the spinner has a choice: the first sits at index 0 and the second
        // at index 1.
        new DBHelper(context).addLoginDetails(new ArrayList<>(Arrays.asList(
                student("DS1001", "Aarav Kumar", "V", "A"), student("DS1002", "Diya Kumari", "II", "B"))));
        // Marks the app as logged in, the state a successful login is expected to leave.
        PreferenceManager.saveBooleanForKey(context, "is_login", true);
    }

    @Test
    public void pickChildAndOpenPortalPage() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        Spinner spinner = activity.findViewById(R.id.home_student_spinner);
        assertEquals(2, spinner.getAdapter().getCount());
        // Each entry is expected as name, class and section, each followed by a comma and a space,
        // so the text ends in ", ".
        assertEquals("Aarav Kumar, V, A, ", spinner.getAdapter().getItem(0));
        assertEquals("Diya Kumari, II, B, ", spinner.getAdapter().getItem(1));

        spinner.setSelection(1);
        // Selection callbacks run on the main looper, so it is idled before the saved login id is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DS1002", context.getSharedPreferences(AppURL.FOR_FCM, 0).getString("loginid", ""));

        GridView gridView = activity.findViewById(R.id.home_grid_view);
        String[] names = context.getResources().getStringArray(R.array.grid_array);
        assertEquals(names.length, gridView.getAdapter().getCount());
        assertEquals("Exam Marks", gridView.getAdapter().getItem(1));
        // Position and id 1 is the exam-marks entry, and the expected URL appends ?LoginId=DS1002,
        // which proves the child chosen above reaches the page link.
        gridView.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppURL.HTTP_REQUEST_ACCESS + AppURL.REQUEST_EXAM_MARKS + "?LoginId=DS1002", started.getStringExtra("URL"));
        assertEquals("Exam Marks", started.getStringExtra("TITLE"));
    }

    @Test
    public void logoutClearsLoginAndStudents() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);

        activity.findViewById(R.id.toolbar_logout).performClick();

        assertFalse(PreferenceManager.isLogin(context));
        assertTrue(new DBHelper(context).getDetails().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
