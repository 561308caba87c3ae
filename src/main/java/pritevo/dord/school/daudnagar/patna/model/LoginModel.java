/*
 * Plain public fields for one student's login and class details, with no logic.
 */
package pritevo.dord.school.daudnagar.patna.model;

public class LoginModel {
    public String loginId;
    public String studentId;
    public String studentName;
    public String className;
    public String sectionName;
    public String institutionName;
}
