/*
 * Gives the test equalizer what a device reports by itself: a level range, a starting band level
 * and a preset count come from getDefaultParameter when nothing has been set. native_setParameter
 * turns a preset choice into five band-level writes before storing the preset itself. Both read
 * the parameter id from the first four bytes of the parameter array, using AudioEffect's own byte
 * helpers.
 */
package com.dorredor.radio.musicplayer;

import static android.media.audiofx.AudioEffect.byteArrayToInt;
import static android.media.audiofx.AudioEffect.byteArrayToShort;
import static android.media.audiofx.AudioEffect.concatArrays;
import static android.media.audiofx.AudioEffect.intToByteArray;
import static android.media.audiofx.AudioEffect.shortToByteArray;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.util.Optional;

/**
 * The device's equalizer, the host's part: Robolectric's equalizer keeps the values the app sets
 * but has no answer for what a device reports by itself. This one answers as a common device
 * does: five bands with levels from -1500 to 1500 mB, each at 0 until set, and ten presets
 * (Normal, Classical, Dance, Flat, Folk, Heavy Metal, Hip Hop, Jazz, Pop, Rock) that set the five
 * levels. Registered for the tests and the start example in robolectric.properties.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {

    /**
     * One row per preset, in preset-index order; each row holds the five band levels in mB, band 0
     * first.
     */
    private static final short[][] PRESETS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0},
            {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // Only the leading int is read, so a band-level query with any band index behind it gets
        // the same answer.
        switch (byteArrayToInt(parameter.array())) {
            case Equalizer.PARAM_LEVEL_RANGE:
                // Two shorts back to back, minimum first: -1500 then 1500.
                return Optional.of(ByteBuffer.wrap(concatArrays(shortToByteArray((short) -1500), shortToByteArray((short) 1500))));
            case Equalizer.PARAM_BAND_LEVEL:
                // Reached only when the band was never set, so every band starts at 0 until the
                // app or a preset writes it.
                return Optional.of(ByteBuffer.wrap(shortToByteArray((short) 0)));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return Optional.of(ByteBuffer.wrap(shortToByteArray((short) PRESETS.length)));
            default:
                return super.getDefaultParameter(parameter);
        }
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        // A preset index outside 0 to 9 throws ArrayIndexOutOfBoundsException before anything is
        // stored.
        if (byteArrayToInt(param) == Equalizer.PARAM_CURRENT_PRESET) {
            short[] levels = PRESETS[byteArrayToShort(value)];
            for (int band = 0; band < levels.length; band++) {
                // The sizes are 8 for two ints (parameter id, band index) and 2 for one short
                // level; preset 3, for example, writes 0 to bands 0 through 4.
                super.native_setParameter(8, concatArrays(intToByteArray(Equalizer.PARAM_BAND_LEVEL), intToByteArray(band)),
                        2, shortToByteArray(levels[band]));
            }
        }
        // Stored last, so the preset is kept as current along with the levels it set.
        return super.native_setParameter(psize, param, vsize, value);
    }
}
