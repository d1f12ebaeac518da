/*
 * Runs PlayerActivity under Robolectric on TestMedia's two-item list. open builds the screen from
 * a url list, an index and a position. drag sends a down and 40 evenly spaced moves to the decor
 * view so they reach the gesture overlay, and lift ends the gesture. The tests cover the start
 * item and position and the volume, brightness and seek gestures.
 */
package com.lib.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<PlayerActivity> open(int index, int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putParcelableArrayListExtra("url", TestMedia.twoItems(folder.getRoot()))
                .putExtra("index", index).putExtra("playbackPosition", position);
        // setup runs create, start and resume, so the player is built and the screen is showing.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    /** Drags a finger over the screen in small moves, without lifting it. */
    private static void drag(PlayerActivity activity, float x0, float y0, float x1, float y1) {
        View screen = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // All events share one down time, so they form a single gesture; no up is sent, so tests
        // can inspect the panels mid-drag.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 40; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 40, y0 + (y1 - y0) * i / 40, 0));
        }
    }

    private static void lift(PlayerActivity activity) {
        long now = SystemClock.uptimeMillis();
        // The base overlay's up handling reads only its mode, not the position, so 0, 0 is enough.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsListFromIndexAndPosition() throws Exception {
        // Under Robolectric the audio plays through quickly: what reaches the audio track shows
        // where it started. From the 2 s of the 60 s second item, 58 s are played.
        AtomicLong playedMs = new AtomicLong();
        ShadowAudioTrack.addAudioDataListener((track, data, format) ->
                playedMs.addAndGet(data.length * 1000L / (format.getSampleRate() * format.getChannelCount() * 2)));
        ExoPlayer player = open(1, 2000).get().getPlayer();
        assertTrue(TestMedia.await(() -> player.getPlaybackState() == Player.STATE_ENDED));
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertEquals(58000, playedMs.get(), 100);
    }

    @Test
    public void verticalDragOnRightHalfChangesVolume() throws Exception {
        PlayerActivity activity = open(0, 0).get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // x 260 lies on the right half, and moving up 220 pixels gives a positive dy, so the
        // volume rises above 3.
        drag(activity, 260, 320, 260, 100);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(volume > 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gesture_overlay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.volume_layout).getVisibility());
        assertEquals("Volume", text(activity, R.id.title_text));
        assertEquals("" + volume, text(activity, R.id.value_text));
    }

    @Test
    public void verticalDragOnLeftHalfChangesBrightnessWhichIsKept() throws Exception {
        ActivityController<PlayerActivity> controller = open(0, 0);
        PlayerActivity activity = controller.get();
        // 0.9 is what the screen starts at before any brightness has been saved.
        assertEquals(0.9f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // Starting on the left half and moving down gives a negative dy, so brightness falls.
        drag(activity, 60, 100, 60, 330);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 0.3f && brightness < 0.6f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brightness_layout).getVisibility());
        assertEquals(Math.round(brightness * 100) + "", text(activity, R.id.value_text));
        lift(activity);
        // Destroying the screen stores the brightness, and the next screen opened must start at
        // it.
        controller.pause().stop().destroy();

        assertEquals(brightness, open(0, 0).get().getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void horizontalDragPausesAndSeeksByShownOffsetThenResumes() throws Exception {
        PlayerActivity activity = open(1, 0).get();
        ExoPlayer player = activity.getPlayer();
        // Waits for the second item to end, so the player sits at its 60 s end before the drag.
        assertTrue(TestMedia.await(() -> player.getPlaybackState() == Player.STATE_ENDED));
        // A 100-pixel drag to the left is horizontal, so it seeks back whichever half it starts
        // on.
        drag(activity, 280, 320, 180, 320);
        assertFalse(player.getPlayWhenReady());
        assertEquals("[-00:31]", text(activity, R.id.seek_delta_text));
        // The shown offset and position agree: 60 s minus 31 s is 29 s, and the player is already
        // there before the finger lifts.
        assertEquals("00:29", text(activity, R.id.position_text));
        assertEquals(29000, player.getCurrentPosition());
        lift(activity);
        assertTrue(player.getPlayWhenReady());
        // One second of main-looper time lets the overlay's hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.gesture_overlay).getVisibility());
    }
}
