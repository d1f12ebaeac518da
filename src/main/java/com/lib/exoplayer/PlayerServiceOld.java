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

import app.player.b0_2;
import app.player.e0_2;

import java.io.File;
import java.util.ArrayList;

import k5.m_2;

import l3.d2_2;
import l3.e4_2;
import l3.p3_2;

import l5.x_2;

public class PlayerServiceOld extends Service {
    public Context context;

    private e4_2 player;
    private x_2 notificationManager;
    private ArrayList urlList;
    private Uri currentUri;
    private int startIndex = 0;
    private long startPosition = 0;

    // Drops the first character and a four-character extension.
    private String trimName(String name) {
        try {
            // For example "Xtrack.mp3" gives "track". A name of four characters or fewer throws,
            // so "" is returned; a five-character name also gives "".
            return name.substring(1, name.length() - 4);
        } catch (Exception ex) {
            return "";
        }
    }

    private String getDisplayName(int pos) {
        try {
            Uri uri = (Uri) urlList.get(pos);
            // Only the first row's DISPLAY_NAME is used. An empty cursor, a missing column or any
            // other exception makes the name "".
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                return name;
            } else {
                // With no cursor, the name comes from the file path and goes through trimName.
                String name = e0_2.b(this, uri);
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
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification adapter and listener read this field, so it must be set before the
        // first start command.
        context = this;
        m_2 config = new m_2(this);
        config.e0(config.D().t0());
        player = new e4_2.a_2(this).b(config).a();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.r(null);
        player.a();
        player = null;
    }

    private final x_2.e_2 notificationAdapter = new x_2.e_2() {
        @Override
        public PendingIntent a(p3_2 player) {
            Intent intent = new Intent(context, PlayerActivity.class);
            // The list is passed back so that tapping the notification reopens PlayerActivity on
            // the same items.
            intent.putParcelableArrayListExtra("url", urlList);
            intent.putExtra("index", player.j0());
            intent.putExtra("playbackPosition", player.j0());
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so the extras always reflect
            // the latest call.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        @Override
        public String c(p3_2 player) {
            return "";
        }

        @Override
        public String d(p3_2 player) {
            // The title is the display name of the urlList entry at the index the player reports.
            return getDisplayName(player.C());
        }

        @Override
        public String b(p3_2 player) {
            return "";
        }

        @Override
        public Bitmap e(p3_2 player, x_2.b_2 callback) {
            // A frame is extracted on every call, and it comes from the media itself.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(context, (Uri) urlList.get(player.C()));
            Bitmap bmp = mediaMetadataRetriever.getFrameAtTime();
            return bmp;
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, leaves the player untouched.
        if (intent != null) {
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SEND)) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                currentUri = uri;
            } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                currentUri = intent.getData();
            } else {
                // SEND and VIEW keep the previous urlList, so currentUri plays only while urlList
                // is null.
                urlList = intent.getParcelableArrayListExtra("url");
            }
            startIndex = intent.getIntExtra("index", 0);
            startPosition = intent.getIntExtra("playbackPosition", 0);

            if (urlList == null) {
                d2_2 mediaItem = d2_2.e(currentUri);
                player.w0(mediaItem);
            } else {
                player.o();
                for (int i = 0; i < urlList.size(); i++) {
                    d2_2 mediaItem = d2_2.e((Uri) urlList.get(i));
                    player.u(mediaItem);
                }
            }
            player.G(true);
            player.l(startIndex, startPosition);
            player.d0();
            notificationManager = new x_2.c_2(context, 123, "My_channel_id", notificationAdapter)
                    .c(b0_2.c)
                    .e(new x_2.g_2() {
                        @Override
                        public void a(int notificationId, Notification notification, boolean ongoing) {
                            // Below API 26 the service is never moved to the foreground.
                            if (Build.VERSION.SDK_INT < 26) {
                                return;
                            }
                            startForeground(1, notification);
                        }

                        @Override
                        public void b(int notificationId, boolean dismissedByUser) {
                            // Removing the notification stops the service.
                            stopSelf();
                        }
                    }).a();

            notificationManager.s(true);
            notificationManager.r(player);
        }
        // After being killed, the service may be recreated and called with a null intent.
        return START_STICKY;
    }
}
