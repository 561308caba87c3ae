/*
 * Declares a constants class that has no members.
 */
package pritevo.dord.school.daudnagar.patna.constants;

public class AppConstant {}
