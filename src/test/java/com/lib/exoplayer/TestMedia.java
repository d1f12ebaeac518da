/*
 * Writes a 44-byte RIFF header and a sine tone into one little-endian buffer, saves it as a file
 * and returns its Uri, while await advances Robolectric's main looper in 10 ms steps so that
 * player events get delivered.
 */
package com.lib.exoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Makes WAV files for the player to play, and waits on the main looper. */
final class TestMedia {

    /** A mono 16-bit 8 kHz WAV file of a 440 Hz tone. */
    static Uri wav(File dir, String name, int seconds) throws IOException {
        int rate = 8000;
        int samples = rate * seconds;
        // Each 16-bit sample takes 2 bytes after the 44-byte header: 3 s gives 24000 samples and a
        // 48044-byte file.
        ByteBuffer data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes; the format chunk gives PCM, one
        // channel, the rate, a byte rate of rate*2 and 2-byte frames of 16 bits.
        data.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // An amplitude of 8000 stays well inside the signed 16-bit range.
            data.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return Uri.fromFile(file);
    }

    /** A 3 s "first.wav" and a 60 s "second.wav". */
    static ArrayList<Uri> twoItems(File dir) throws IOException {
        ArrayList<Uri> urls = new ArrayList<>();
        urls.add(wav(dir, "first.wav", 3));
        urls.add(wav(dir, "second.wav", 60));
        return urls;
    }

    /** Runs the main looper, with its clock, until the condition holds, for ten seconds at most. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 1000 steps of 10 ms give the ten seconds of looper time, and the real sleep lets other
        // threads run between steps.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
