/*
 * Defines constants for a project number and for a database name and version.
 */
package pritevo.dord.school.daudnagar.patna.constants;

public class Configuration {
    public static final String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";
    public static final String DATABASE_NAME = "parents_alarm_login";
    public static final int DATABASE_VERSION = 1;
}
