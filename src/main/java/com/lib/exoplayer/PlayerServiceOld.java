/*
 * Plays either a single URI or a list of URIs through an ExoPlayer and shows a media notification
 * for it. onCreate builds the player with video capped at SD. Each start command replaces what is
 * playing: a SEND or VIEW intent sets currentUri alone, and any other intent supplies a "url"
 * list. The player then seeks to the requested index and position, and a new notification manager
 * is attached to it. The notification adapter reads the current item through playingList() to get
 * the title, the large icon and a tap intent that reopens PlayerActivity at the same point.
 */
package com.lib.exoplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;

import app.player.UriPaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public class PlayerServiceOld extends Service {
    /**
     * Set to the service itself in onCreate, so the adapter and the notification builder can only
     * use it after onCreate has run.
     */
    public Context context;

    private ExoPlayer player;
    private PlayerNotificationManager notificationManager;
    private ArrayList<Uri> urlList;
    private Uri currentUri;
    /**
     * Filled from the "index" and "playbackPosition" extras, which default to 0, and passed to
     * seekTo.
     */
    private int startIndex = 0;
    private long startPosition = 0;

    // Drops a four-character extension.
    private String trimName(String name) {
        try {
            // For example "track.mp3" gives "track". A name of fewer than four characters throws,
            // so "" is returned; a four-character name also gives "".
            return name.substring(0, name.length() - 4);
        } catch (Exception ex) {
            return "";
        }
    }

    // What the player plays: urlList, or currentUri alone while urlList is null.
    private ArrayList<Uri> playingList() {
        if (urlList != null) {
            return urlList;
        }
        ArrayList<Uri> list = new ArrayList<>();
        list.add(currentUri);
        return list;
    }

    /**
     * For item pos, uses the DISPLAY_NAME column when the content resolver returns a cursor.
     * Otherwise it takes the file name from UriPaths with the extension trimmed, so
     * "/music/song.mp3" gives "song". Any exception, including an out-of-range pos, gives "".
     */
    private String getDisplayName(int pos) {
        try {
            Uri uri = playingList().get(pos);
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                cursor.close();
                return name;
            } else {
                String name = UriPaths.getPath(this, uri);
                name = new File(name).getName();
                name = trimName(name);
                return name;
            }
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd());
        player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            // Detaches the notification manager from the player before the player is released and
            // cleared.
            notificationManager.setPlayer(null);
        }
        player.release();
        player = null;
    }

    private final PlayerNotificationManager.MediaDescriptionAdapter notificationAdapter = new PlayerNotificationManager.MediaDescriptionAdapter() {
        @Override
        public PendingIntent createCurrentContentIntent(Player player) {
            // The tap intent carries the playlist, item index and position, so PlayerActivity
            // resumes where the service is. The position is cast to int to match getIntExtra on
            // the receiving side.
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putParcelableArrayListExtra("url", playingList());
            intent.putExtra("index", player.getCurrentMediaItemIndex());
            intent.putExtra("playbackPosition", (int) player.getCurrentPosition());
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
            // so the extras reflect the current state.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        @Override
        public String getCurrentContentText(Player player) {
            return "";
        }

        @Override
        public String getCurrentContentTitle(Player player) {
            return getDisplayName(player.getCurrentMediaItemIndex());
        }

        @Override
        public String getCurrentSubText(Player player) {
            return "";
        }

        @Override
        public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
            // Decodes a frame from the current item synchronously and returns it directly, so the
            // callback is not used.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(context, playingList().get(player.getCurrentMediaItemIndex()));
            Bitmap bmp = mediaMetadataRetriever.getFrameAtTime();
            // On failure, release is ignored because the frame has already been decoded.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException ex) {
            }
            return bmp;
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SEND)) {
                // SEND carries the URI in EXTRA_STREAM, while VIEW carries it as the intent data.
                currentUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                urlList = null;
            } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                currentUri = intent.getData();
                urlList = null;
            } else {
                // SEND and VIEW drop the previous urlList, so currentUri plays alone.
                urlList = intent.getParcelableArrayListExtra("url");
            }
            startIndex = intent.getIntExtra("index", 0);
            startPosition = intent.getIntExtra("playbackPosition", 0);

            if (urlList == null) {
                MediaItem mediaItem = MediaItem.fromUri(currentUri);
                player.setMediaItem(mediaItem);
            } else {
                // The queue is cleared and then refilled in list order, so player indices match
                // urlList for seekTo and getDisplayName.
                player.clearMediaItems();
                for (int i = 0; i < urlList.size(); i++) {
                    MediaItem mediaItem = MediaItem.fromUri(urlList.get(i));
                    player.addMediaItem(mediaItem);
                }
            }
            // Seeking before prepare starts playback at the chosen item and position once the
            // player is ready.
            player.setPlayWhenReady(true);
            player.seekTo(startIndex, startPosition);
            player.prepare();
            notificationManager = new PlayerNotificationManager.Builder(context, 123, "My_channel_id", notificationAdapter)
                    .setChannelNameResourceId(R.string.playback_channel_name)
                    .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
                        @Override
                        public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                            // Below API 26 the service is not moved to the foreground.
                            if (Build.VERSION.SDK_INT < 26) {
                                return;
                            }
                            startForeground(1, notification);
                        }

                        @Override
                        public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                            // Cancelling the notification, including through the stop action
                            // enabled below, stops the service.
                            stopSelf();
                        }
                    }).build();

            notificationManager.setUseStopAction(true);
            notificationManager.setPlayer(player);
        }
        // START_STICKY lets the system recreate the service with a null intent, and the null check
        // above then leaves the player untouched.
        return START_STICKY;
    }
}
