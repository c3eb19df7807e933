// Stand-in for ExoPlayer r1's PlayerControl (no registry serves ExoPlayer r1): a plain type, since
// RadiophonyService only declares a field of it.
package com.google.android.exoplayer.util;

public class PlayerControl {
}
