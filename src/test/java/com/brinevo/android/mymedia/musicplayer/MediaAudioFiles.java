/*
 * Builds small PCM WAV files for the music tests and registers each one with Robolectric's shadow
 * media player, so that MediaPlayer can "prepare" the file even though no real decoding happens.
 */
package com.brinevo.android.mymedia.musicplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Writes small real audio files (PCM WAV, half a second of silence) for the media tests. */
public final class MediaAudioFiles {
    private MediaAudioFiles() {
    }

    public static File wav(File dir, String name) throws IOException {
        int rate = 8000;
        // 8000 samples a second times half a second is 4000 samples, at 2 bytes each for 16-bit
        // mono, which makes 8000 bytes of zeroed data.
        int dataSize = rate / 2 * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 44 + 8000 - 8 = 36 + 8000.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // The fmt chunk is 16 bytes long: format 1 (PCM), 1 channel, the rate, a byte rate of
        // rate*2, a block align of 2 and 16 bits per sample, all little-endian as WAV requires.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataSize);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        // Robolectric cannot decode audio: the shadow player is told the file's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }
}
