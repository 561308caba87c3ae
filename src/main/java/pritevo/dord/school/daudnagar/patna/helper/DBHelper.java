/*
 * Stores the logged-in students' details in a single SQLite table, with one row per login ID, and
 * reads them back as LoginModel objects. addLoginDetails writes a batch, getDetails returns every
 * row, and deleteAll empties the table; the table is dropped and rebuilt whenever the database
 * version changes.
 */
package pritevo.dord.school.daudnagar.patna.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pritevo.dord.school.daudnagar.patna.constants.Configuration;
import pritevo.dord.school.daudnagar.patna.model.LoginModel;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "login_details";

    private static final String KEY_LOGIN_ID = "login_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_STUDENT_ID = "student_id";
    private static final String KEY_CLASS = "class";
    private static final String KEY_SECTION = "section";
    private static final String KEY_INSTITUTION_NAME = "inst_name";

    public DBHelper(Context context) {
        // Raising Configuration.DATABASE_VERSION triggers onUpgrade on the next open.
        super(context, Configuration.DATABASE_NAME, null, Configuration.DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the indexes that getDetails reads by position.
        String CREATE_LOGIN_DETAILS_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_LOGIN_ID + " TEXT PRIMARY KEY," + KEY_NAME
                + " TEXT," + KEY_STUDENT_ID + " TEXT," + KEY_CLASS + " TEXT,"
                + KEY_SECTION + " TEXT," + KEY_INSTITUTION_NAME + " TEXT)";
        db.execSQL(CREATE_LOGIN_DETAILS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored login is lost on upgrade; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts one row per model and then closes the connection. A repeated loginId breaks the
     * primary key, so insert returns -1 for that row without throwing, and the rest still go in.
     */
    public void addLoginDetails(ArrayList<LoginModel> loginModelArrayList) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < loginModelArrayList.size(); i++) {

            LoginModel loginModel = loginModelArrayList.get(i);
            ContentValues values = new ContentValues();
            values.put(KEY_LOGIN_ID, loginModel.loginId);
            values.put(KEY_NAME, loginModel.studentName);
            values.put(KEY_STUDENT_ID, loginModel.studentId);
            values.put(KEY_CLASS, loginModel.className);
            values.put(KEY_SECTION, loginModel.sectionName);
            values.put(KEY_INSTITUTION_NAME, loginModel.institutionName);
            // Inserting Row
            db.insert(TABLE_NAME, null, values);
        }
        db.close(); // Closing database connection
    }

    public ArrayList<LoginModel> getDetails() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<LoginModel> loginModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                LoginModel loginModel = new LoginModel();
                // Columns are read by position 0 to 5, matching the CREATE order; a change to the
                // table layout must change these indexes too.
                loginModel.loginId = cursor.getString(0);
                loginModel.studentName = cursor.getString(1);
                loginModel.studentId = cursor.getString(2);
                loginModel.className = cursor.getString(3);
                loginModel.sectionName = cursor.getString(4);
                loginModel.institutionName = cursor.getString(5);
                loginModelArrayList.add(loginModel);
            } while (cursor.moveToNext());
        }
        db.close(); // Closing database connection
        return loginModelArrayList;
    }

    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row; unlike the other methods, this one leaves the
        // connection open.
        db.delete(TABLE_NAME, null, null);
    }

}
