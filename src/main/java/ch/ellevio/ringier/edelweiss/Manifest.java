/*
 * Exposes the package's custom C2D_MESSAGE permission name as a constant.
 */
package ch.ellevio.ringier.edelweiss;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="ch.ellevio.ringier.edelweiss.permission.C2D_MESSAGE";
    }
}
