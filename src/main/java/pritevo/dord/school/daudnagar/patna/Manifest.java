/*
 * Holds the app's C2D_MESSAGE permission name as a single string constant.
 */
package pritevo.dord.school.daudnagar.patna;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="pritevo.dord.school.daudnagar.patna.permission.C2D_MESSAGE";
  }
}
