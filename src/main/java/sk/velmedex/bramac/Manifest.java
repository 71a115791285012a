/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package sk.velmedex.bramac;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="sk.velmedex.bramac.permission.C2D_MESSAGE";
    }
}
