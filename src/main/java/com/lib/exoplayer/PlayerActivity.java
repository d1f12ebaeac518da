/*
 * Sets up the player screen in onCreate: it stops background playback, applies the saved
 * brightness, attaches an ExoPlayer and the gesture overlay, and queues and starts the media the
 * intent names. The background button passes playback to PlayerServiceOld and closes the screen.
 * onDestroy stores the brightness and releases the player.
 */
package com.lib.exoplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import app.player.PlayerGestureOverlay;
import app.player.PlayerPrefs;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.ArrayList;

/**
 * The player screen. It plays what opened it: ACTION_VIEW's data, ACTION_SEND's EXTRA_STREAM, or
 * the "url" list from "index" at "playbackPosition" (ms).
 */
public class PlayerActivity extends Activity {

    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One player plays at a time: the screen takes over from background playback.
        stopService(new Intent(this, PlayerServiceOld.class));
        setContentView(R.layout.activity_player);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Brightness is kept as a whole percent; dividing by 100 gives the window's 0 to 1 scale,
        // so 90 becomes 0.9.
        lp.screenBrightness = PlayerPrefs.getBrightness(this) / 100.0f;
        getWindow().setAttributes(lp);

        player = new ExoPlayer.Builder(this).build();
        StyledPlayerView playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);

        // The overlay lies under the controls, so their buttons still get taps; other taps
        // toggle the controls.
        PlayerGestureOverlay gestureOverlay = new PlayerGestureOverlay(this);
        // A tap that the overlay turns into a click reaches the player view as its own click.
        gestureOverlay.setOnClickListener(v -> playerView.performClick());
        playerView.getOverlayFrameLayout().addView(gestureOverlay);

        findViewById(R.id.background_button).setOnClickListener(v -> playInBackground());

        Intent intent = getIntent();
        ArrayList<Uri> urls;
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            urls = new ArrayList<>();
            urls.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            urls = new ArrayList<>();
            urls.add(intent.getData());
        } else {
            urls = intent.getParcelableArrayListExtra("url");
        }
        // With no "url" extra the list is null and the player gets no items, yet the seek below
        // still runs.
        if (urls != null) {
            for (Uri uri : urls) {
                player.addMediaItem(MediaItem.fromUri(uri));
            }
        }
        player.seekTo(intent.getIntExtra("index", 0), intent.getIntExtra("playbackPosition", 0));
        player.setPlayWhenReady(true);
        player.prepare();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Hands what opened the screen, at the current item and position, to PlayerServiceOld.
     */
    private void playInBackground() {
        // Copying the intent keeps its action, data and extras, so the service sees the same
        // media; only index and playbackPosition are overwritten with where playback stands now.
        Intent service = new Intent(getIntent())
                .setClass(this, PlayerServiceOld.class)
                .putExtra("index", player.getCurrentMediaItemIndex())
                .putExtra("playbackPosition", (int) player.getCurrentPosition());
        startService(service);
        // finish leads to onDestroy, which releases this player; the service was started first,
        // with the position already read.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stored as a whole percent, so 0.43 becomes 43.
        PlayerPrefs.setBrightness(this, Math.round(getWindow().getAttributes().screenBrightness * 100));
        player.release();
    }
}
