/*
 * Turns the comma-separated media property into file Uris, attaches a printing listener to the
 * activity's player as soon as the activity is created, then drives the main looper until playback
 * ends or fails. The listener and the final line share the urls list, so its order must match the
 * player's item indices.
 */
package com.lib.exoplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Player;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test: it opens the player screen on the files named by
 * -Dmedia=a.wav,b.wav, as the app opens it with a "url" list, and prints what it plays.
 * Robolectric is the host.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStart {

    @Test
    public void play() throws Exception {
        // Defaults to the empty string, so a missing property fails the next assertion instead of
        // throwing here.
        String media = System.getProperty("media", "");
        assertFalse("Name the media files: -Dmedia=a.wav,b.wav", media.isEmpty());
        ArrayList<Uri> urls = new ArrayList<>();
        for (String path : media.split(",")) {
            // Relative paths are resolved against the working directory, so a.wav becomes an
            // absolute file Uri.
            urls.add(Uri.fromFile(new File(path).getAbsoluteFile()));
        }
        Player.Listener printer = new Player.Listener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                // Prints only while playing, and only when playback starts or resumes or the item
                // switches, so other events stay silent.
                if (player.isPlaying() && events.containsAny(Player.EVENT_IS_PLAYING_CHANGED, Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                    int index = player.getCurrentMediaItemIndex();
                    // The index is shown counting from 1, so the first of two files prints as item
                    // 1 of 2.
                    System.out.println("Playing item " + (index + 1) + " of " + urls.size() + ": " + urls.get(index)
                            + ", duration " + player.getDuration() + " ms, position " + player.getCurrentPosition() + " ms");
                }
            }
        };
        // Under Robolectric files play through quickly: the printer listens from the moment the
        // screen is created, before the main looper delivers any of the player's events.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Runs after onCreate returns, for every activity this app creates, so the cast holds
            // only while PlayerActivity is the only activity launched.
            public void onActivityPostCreated(Activity activity, Bundle state) {
                ((PlayerActivity) activity).getPlayer().addListener(printer);
            }
            // The remaining callbacks are required by the interface and do nothing.
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putParcelableArrayListExtra("url", urls);
        // setup() drives the activity through create, start and resume before get() returns it.
        Player player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get().getPlayer();
        // Fails if neither the ended state nor an error appears within the ten seconds that await
        // allows.
        assertTrue(TestMedia.await(() -> player.getPlaybackState() == Player.STATE_ENDED || player.getPlayerError() != null));
        System.out.println(player.getPlayerError() != null ? "Error: " + player.getPlayerError()
                : "Ended at item " + (player.getCurrentMediaItemIndex() + 1) + ", position " + player.getCurrentPosition() + " ms");
    }
}
