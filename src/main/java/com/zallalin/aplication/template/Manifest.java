/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.zallalin.aplication.template;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.SlideshowMakerWithMusicUltra.permission.C2D_MESSAGE";
    }
}
