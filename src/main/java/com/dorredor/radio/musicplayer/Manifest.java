/*
 * Holds a single permission name string, exposed as Manifest.permission.C2D_MESSAGE.
 */
package com.dorredor.radio.musicplayer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.com.equalizer.radioworld.permission.C2D_MESSAGE";
    }
}
