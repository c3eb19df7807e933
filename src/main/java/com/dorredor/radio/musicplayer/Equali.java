/*
 * Holds audio-effect objects and flags for which effects are available as static fields, shared
 * process-wide with any class; nothing here creates them, so they start null and false.
 */
package com.dorredor.radio.musicplayer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

public class Equali {
    public static PresetReverb pReverb;
    public static BassBoost bassBoost;
    public static Virtualizer virtualizer;
    public static Equalizer equalizer;
    public static LoudnessEnhancer loudnessEnhancer;
    public static boolean hasEnvReverb;
    public static boolean hasPresetReverb;
    public static boolean hasBassBoost;
    public static boolean hasVirtualizer;
    public static boolean hasEQ;
    public static boolean hasLoundnessEnhancer;
}
