/*
 * Wraps two SharedPreferences files. The login file holds the session flag, login ID and student
 * details; the app file holds only the last ID typed at login. The generic save and get helpers
 * all use the login file. clearLogin empties the login file and deletes every stored database row
 * but leaves the app file, so the login screen can still pre-fill the last ID after logout.
 */
package pritevo.dord.school.daudnagar.patna.constants;

import android.content.Context;
import android.content.SharedPreferences;

import pritevo.dord.school.daudnagar.patna.helper.DBHelper;
import pritevo.dord.school.daudnagar.patna.model.LoginModel;

public class PreferenceManager {

    private static final String SHARED_PREFERENCES_LOGIN_FILE = "PriteVoLoginPref";
    /**
     * Kept as a separate file so its LOGIN_ID value outlives clearLogin.
     */
    private static final String SHARED_PREFERENCES_APP_FILE = "PriteVoAppPref";
    public static final String LOGIN_ID = "login_id";
    public static final String IS_LOGIN = "is_login";
    public static final String STUDENT_ID = "student_id";
    public static final String STUDENT_NAME = "student_name";
    public static final String STUDENT_CLASS = "class_name";
    public static final String STUDENT_SECTION = "section_name";
    public static final String STUDENT_INSTITUTION = "institution_name";

    /**
     * apply writes in the background. A reader in the same process sees the new value at once, but
     * the disk write may finish later.
     */
    public static void saveStringForKey(Context context, String key, String data)
    {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.apply();
    }

    /**
     * The third argument is the default returned when the key is absent.
     */
    public static String getStringForKey(Context context, String key, String data)
    {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        return prefs.getString(key, data);
    }

    @SuppressWarnings("SameParameterValue")
    public static void saveBooleanForKey(Context context, String key, boolean data)
    {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    @SuppressWarnings("SameParameterValue")
    public static boolean getBooleanForKey(Context context, String key, boolean data)
    {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE,Context.MODE_PRIVATE);
        return prefs.getBoolean(key, data);
    }

    /**
     * Reads LOGIN_ID from the login file. getLastLoginId reads the same key from the app file, so
     * the two values can differ.
     */
    public static String getLoginId(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE).getString(LOGIN_ID, "");
    }

    public static boolean isLogin(Context context) {
        // Defaults to false, so a fresh install or a cleared login file counts as logged out.
        return context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE).getBoolean(IS_LOGIN, false);
    }

    public static String getLastLoginId(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_APP_FILE, Context.MODE_PRIVATE).getString(LOGIN_ID, "");
    }

    /**
     * Writes the flag and every student field from one model in a single apply, so they land
     * together.
     */
    public static void saveLogin(LoginModel loginModel, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(LOGIN_ID, loginModel.loginId);
        editor.putString(STUDENT_ID, loginModel.studentId);
        editor.putString(STUDENT_NAME, loginModel.studentName);
        editor.putString(STUDENT_CLASS, loginModel.className);
        editor.putString(STUDENT_SECTION, loginModel.sectionName);
        editor.putString(STUDENT_INSTITUTION, loginModel.institutionName);
        editor.apply();
    }

    /**
     * Stores the ID in the app file only; the login flag is untouched.
     */
    public static void saveLoginId(String loginId, Context context) {
        SharedPreferences sharedPreferencesHistory = context.getSharedPreferences(SHARED_PREFERENCES_APP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesHistory.edit();
        editor.putString(LOGIN_ID, loginId);
        editor.apply();
    }


    public static void clearLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_LOGIN_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear removes every key in the login file, not only IS_LOGIN.
        editor.clear();
        editor.apply();
        // The database rows go too, so HomeActivity finds no students until the next login.
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.deleteAll();
    }
}
