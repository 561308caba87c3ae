/*
 * Collects string constants shared across the app: service base addresses, the login-ID query
 * fragment, fixed request values, result codes, the FCM preferences file name and request-type
 * keys.
 */
package pritevo.dord.school.daudnagar.patna.constants;

public class AppURL {

    public static final String HTTP_LOGIN = "https://app.portal.example/MobileApp/User/Service?";
    /**
     * HomeActivity appends a url_array entry to this base, then HTTP_LOGIN_ID plus the selected
     * ID.
     */
    public static final String HTTP_REQUEST_ACCESS = "https://app.portal.example/mw/user/";
    public static final String HTTP_NEW_ACCESS = "https://app.portal.example/mw/user/requestaccess?";
    /**
     * Starts with "?", so it must follow a path that has no query string of its own.
     */
    public static final String HTTP_LOGIN_ID="?LoginId=";
    public static final String INST_Id="1380";
    public static final String SID_GCM="16";

    public static final String SID_LOGIN="1";
    public static final String SUCCESS_CODE="100";
    public static final String FAILURE_CODE="102";
    /**
     * Name of the preferences file in which HomeActivity stores the selected login ID under
     * "loginid".
     */
    public static final String FOR_FCM="FCM_STUD_LOGIN";
    public static final String REQUEST_HOMEWORK="homework";
    public static final String REQUEST_EXAM_MARKS="exammarks";
    public static final String REQUEST_PROFILE="profile";
    public static final String REQUEST_BUS_LOCATION="buslocation";
    public static final String REQUEST_ANNOUNCEMENT="announcement";
    public static final String REQUEST_COMMENTS="comments";
    public static final String REQUEST_WRITE_TO_SCHOOL="writetoschool";
    public static final String REQUEST_NOTICE_BOARDS="noticeboard";
    public static final String REQUEST_ANNUAL_CALENDAR="annualcalendar";
    public static final String REQUEST_FEES_DETAILS="feesdetails";
    public static final String REQUEST_ATTENDANCE="attendance";
    public static final String REQUEST_SETTING="settings";
}
