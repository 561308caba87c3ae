/*
 * Robolectric tests that start the app from its launcher intent and log in against a SchoolPortal
 * HTTP server started fresh for each test. They cover where launch leads, the new-user page, a
 * good login that stores students and registers the device token, a password with URL-reserved
 * characters, and errors for blank fields, a wrong password and an unreachable server. Server
 * answers arrive after the click returns, so they are awaited with idleUntil.
 */
package pritevo.dord.school.daudnagar.patna.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import portal.SchoolPortal;
import pritevo.dord.school.daudnagar.patna.R;
import pritevo.dord.school.daudnagar.patna.constants.AppURL;
import pritevo.dord.school.daudnagar.patna.constants.PreferenceManager;
import pritevo.dord.school.daudnagar.patna.helper.DBHelper;
import pritevo.dord.school.daudnagar.patna.model.LoginModel;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SchoolPortal portal;

    @Before
    public void startPortal() throws Exception {
        portal = new SchoolPortal();
    }

    @After
    public void stopPortal() {
        // Releases port 80 so the next test's portal can bind it again.
        portal.stop();
    }

    /** Starts the app as Android does: the manifest's launcher activity. */
    private Activity launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Turns the launcher's class name into an Activity class; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the views can be found at once.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private Activity logIn(String userId, String password) throws Exception {
        Activity activity = launch();
        ((EditText) activity.findViewById(R.id.login_userId)).setText(userId);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // Returns right after the click, so any server answer arrives later and must be awaited
        // with idleUntil.
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks before each wait and polls at most 100 times, 50 ms apart (about five seconds),
        // idling the main looper so that results posted from worker threads get handled.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startShowsLoginScreenWithLastLoginId() throws Exception {
        PreferenceManager.saveLoginId("9876543210", context);

        Activity activity = launch();

        assertTrue(activity instanceof LoginActivity);
        assertEquals("9876543210", ((EditText) activity.findViewById(R.id.login_userId)).getText().toString());
    }

    @Test
    public void startWhenLoggedInGoesStraightToHome() throws Exception {
        PreferenceManager.saveBooleanForKey(context, "is_login", true);

        Activity activity = launch();

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newUserButtonOpensRequestAccessPage() throws Exception {
        Activity activity = launch();

        activity.findViewById(R.id.login_new_user).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppURL.HTTP_NEW_ACCESS, started.getStringExtra("URL"));
        assertEquals("Request Access", started.getStringExtra("TITLE"));
    }

    @Test
    public void goodLoginStoresStudentsAndRegistersDevice() throws Exception {
        Activity activity = logIn("9876543210", "dord2024");
        // Registration for DS1001 is the portal's sid=16 request, so seeing it means the login has
        // finished; register records only login ids found among the accounts' students.
        idleUntil(() -> portal.devices.containsKey("DS1001"));

        ArrayList<LoginModel> students = new DBHelper(context).getDetails();
        assertEquals(2, students.size());
        assertEquals("Aarav Kumar", students.get(0).studentName);
        assertEquals("DS1002", students.get(1).loginId);
        assertTrue(PreferenceManager.isLogin(context));
        assertEquals("9876543210", PreferenceManager.getLastLoginId(context));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), portal.devices.get("DS1001"));
        // No log line may contain the device token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(portal.devices.get("DS1001"))));
    }

    @Test
    public void passwordWithReservedCharactersLogsIn() throws Exception {
        // An unescaped & would split the password into a new query pair and # would start a
        // fragment; the portal splits on & and URL-decodes, so this works only if the password is
        // percent-encoded.
        logIn("9123456780", "sch&ol#1");
        idleUntil(() -> portal.devices.containsKey("DS1003"));

        assertEquals("Rohan Singh", new DBHelper(context).getDetails().get(0).studentName);
    }

    @Test
    public void loginErrors() throws Exception {
        Activity activity = logIn("", "dord2024");
        assertEquals("Invalid username", ((EditText) activity.findViewById(R.id.login_userId)).getError().toString());
        activity = logIn("9876543210", "");
        assertEquals("Enter password", ((EditText) activity.findViewById(R.id.login_password)).getError().toString());
        // Waits and idles, then expects no toast: blank fields should stop the login before any
        // server answer could show one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());

        activity = logIn("9876543210", "wrong");
        // The portal answers a wrong password with ServiceStatus 102, and the app is expected to
        // show a toast and clear both fields.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.login_userId)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.login_password)).getText().toString());

        portal.stop();
        // Clears the earlier toast so idleUntil cannot pass on it; with the portal stopped, the
        // request fails to connect.
        ShadowToast.reset();
        logIn("9876543210", "dord2024");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(false, PreferenceManager.isLogin(context));
    }
}
