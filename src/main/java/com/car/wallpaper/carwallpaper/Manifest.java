/*
 * Holds the C2D_MESSAGE permission name for this package as a string constant.
 */
package com.car.wallpaper.carwallpaper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.car.wallpaper.carwallpaper.permission.C2D_MESSAGE";
    }
}
