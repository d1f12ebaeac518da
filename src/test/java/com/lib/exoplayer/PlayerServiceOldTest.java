/*
 * Tests PlayerServiceOld and the hand-over to it from PlayerActivity. start creates the service,
 * delivers one start command and idles the main looper so that work the service posts has run.
 * notification and contentIntent read the first posted notification and the intent its tap would
 * send. The tests cover the hand-over, the ongoing notification and its reopen intent, ACTION_VIEW
 * starts, a restart with no intent, and stopping when the notification is removed.
 */
package com.lib.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceOldTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerServiceOld start(Intent intent) {
        // Flags 0 and start id 1, as for a first, normal start.
        PlayerServiceOld service = Robolectric.buildService(PlayerServiceOld.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static Intent contentIntent() {
        return shadowOf(notification().contentIntent).getSavedIntent();
    }

    @Test
    public void backgroundControlHandsListIndexAndPositionToService() throws Exception {
        ArrayList<Uri> urls = TestMedia.twoItems(folder.getRoot());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putParcelableArrayListExtra("url", urls).putExtra("index", 1).putExtra("playbackPosition", 2000);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, open).create().get();
        // The activity is only created, and onCreate has already stopped any running background
        // service.
        assertEquals(PlayerServiceOld.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());

        activity.findViewById(R.id.background_button).performClick();
        // The service must get the same list plus the index and position the player stands at,
        // here still the ones the screen was opened with.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(PlayerServiceOld.class.getName(), started.getComponent().getClassName());
        assertEquals(urls, started.getParcelableArrayListExtra("url"));
        assertEquals(1, started.getIntExtra("index", -1));
        assertEquals(2000, started.getIntExtra("playbackPosition", -1));
        assertTrue(activity.isFinishing());

        start(started);
        // Starting the service with the handed-over intent shows the item at index 1.
        assertEquals("second", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void playsFromIndexWithOngoingNotificationThatReopensPlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerServiceOld.class)
                .putParcelableArrayListExtra("url", TestMedia.twoItems(folder.getRoot()))
                .putExtra("index", 1).putExtra("playbackPosition", 2000);
        PlayerServiceOld service = start(intent);

        Notification notification = notification();
        assertEquals("second", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification is ongoing, and the service runs in the foreground.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Tapping it reopens PlayerActivity at the service's current item and position.
        Intent reopen = contentIntent();
        assertEquals(PlayerActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(1, reopen.getIntExtra("index", -1));
        assertEquals(2000, reopen.getIntExtra("playbackPosition", -1));

        // It plays on to the end of the second item.
        assertTrue(TestMedia.await(() -> contentIntent().getIntExtra("playbackPosition", -1) == 60000));
        assertEquals(1, contentIntent().getIntExtra("index", -1));
    }

    @Test
    public void startedWithViewDataPlaysItAndReopensPlayerOnIt() throws Exception {
        Uri clip = TestMedia.wav(folder.getRoot(), "clip.wav", 5);
        // A bare ACTION_VIEW uri is enough; the title comes out as clip for clip.wav.
        start(new Intent(Intent.ACTION_VIEW, clip).setClass(RuntimeEnvironment.getApplication(), PlayerServiceOld.class));
        assertEquals("clip", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The reopen intent carries the viewed uri as a one-item url list.
        assertEquals(List.of(clip), contentIntent().getParcelableArrayListExtra("url"));
    }

    @Test
    public void viewAfterListPlaysTheViewedItem() throws Exception {
        ServiceController<PlayerServiceOld> controller = Robolectric.buildService(PlayerServiceOld.class,
                new Intent().putParcelableArrayListExtra("url", TestMedia.twoItems(folder.getRoot()))).create().startCommand(0, 1);
        Uri clip = TestMedia.wav(folder.getRoot(), "clip.wav", 5);
        // A second start command, with id 2, on the same running service replaces the list with
        // the viewed clip.
        controller.withIntent(new Intent(Intent.ACTION_VIEW, clip)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("clip", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(List.of(clip), contentIntent().getParcelableArrayListExtra("url"));
    }

    @Test
    public void destroyedAfterStickyRestartWithoutIntent() {
        ServiceController<PlayerServiceOld> controller = Robolectric.buildService(PlayerServiceOld.class).create();
        // The test passes if neither the null-intent start, as a sticky restart delivers, nor the
        // later destroy throws.
        controller.get().onStartCommand(null, 0, 1);
        controller.destroy();
    }

    @Test
    public void removingNotificationStopsService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerServiceOld.class)
                .putParcelableArrayListExtra("url", TestMedia.twoItems(folder.getRoot()));
        PlayerServiceOld service = start(intent);
        // Sending the delete intent is what the system does when the notification is dismissed.
        notification().deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The service stops itself rather than being stopped from outside.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
