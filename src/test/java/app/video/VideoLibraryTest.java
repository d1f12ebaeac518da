/*
 * Tests the video model classes. It covers the name, date and size comparators in both directions,
 * the parcel round trip of a VideoFolder with its VideoItem list, and the SharedPreferences-backed
 * PrivateVideoPrefs list, pin and view settings. The two helpers build items with fixed fields and
 * sort a shared three-item list, returning the names in order.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {

    /**
     * Path, name and file uri all derive from the name, so items differ only by name, date and
     * size.
     */
    private static VideoItem item(String name, long date, long size) {
        VideoItem item = new VideoItem("/videos/" + name);
        item.setName(name);
        item.setDate(date);
        item.setSize(size);
        item.setUri(Uri.parse("file:///videos/" + name));
        return item;
    }

    private static String sorted(Comparator comparator) {
        // Dates are b 3, c 1, a 2 and sizes b 1, c 2, a 3, so each key gives a different order.
        List<VideoItem> items = new ArrayList<>(Arrays.asList(item("b", 3, 1), item("c", 1, 2), item("a", 2, 3)));
        items.sort(comparator);
        StringBuilder names = new StringBuilder();
        for (VideoItem item : items) {
            names.append(item.getName());
        }
        return names.toString();
    }

    @Test
    public void comparatorsSortAscendingAndDescending() {
        // The constructor flag true means descending. By date ascending, c (1), a (2), b (3) gives
        // cab; by size ascending, b (1), c (2), a (3) gives bca.
        assertEquals("abc", sorted(new NameComparator(false)));
        assertEquals("cba", sorted(new NameComparator(true)));
        assertEquals("cab", sorted(new DateComparator(false)));
        assertEquals("bac", sorted(new DateComparator(true)));
        assertEquals("bca", sorted(new SizeComparator(false)));
        assertEquals("acb", sorted(new SizeComparator(true)));
    }

    @Test
    public void videoAndFolderComeBackFromParcel() {
        VideoItem video = item("clip.mp4", 1700000000000L, 12345);
        // The flag is set before parcelling yet expected false afterwards: the selected flag does
        // not survive the round trip.
        video.setSelected(true);
        VideoFolder folder = new VideoFolder();
        folder.setFolderName("Movies");
        folder.addVideo(video);
        folder.addVideo(item("other.mp4", 5, 6));

        Parcel parcel = Parcel.obtain();
        folder.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoFolder copy = VideoFolder.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Movies", copy.getFolderName());
        assertEquals(2, copy.getVideoCount());
        // clip.mp4 was added first but is read back at index 1.
        VideoItem back = copy.getVideos().get(1);
        assertEquals("clip.mp4", back.getName());
        // A long value beyond int range must come back unchanged.
        assertEquals(1700000000000L, back.getDate());
        assertEquals(12345, back.getSize());
        assertEquals(Uri.parse("file:///videos/clip.mp4"), back.getUri());
        assertFalse(back.isSelected());
    }

    @Test
    public void privateVideosPinAndViewSettingsAreStored() {
        Context context = RuntimeEnvironment.getApplication();
        PrivateVideoPrefs.addPrivateVideo(context, "content://media/1");
        PrivateVideoPrefs.addPrivateVideo(context, "content://media/2");
        // Adding the same uri twice keeps both entries in order, and removing takes out only the
        // first match.
        PrivateVideoPrefs.addPrivateVideo(context, "content://media/1");
        assertEquals(List.of("content://media/1", "content://media/2", "content://media/1"), PrivateVideoPrefs.getPrivateVideos(context));
        PrivateVideoPrefs.removePrivateVideo(context, "content://media/1");
        assertEquals(List.of("content://media/2", "content://media/1"), PrivateVideoPrefs.getPrivateVideos(context));
        PrivateVideoPrefs.removePrivateVideo(context, "content://media/2");
        PrivateVideoPrefs.removePrivateVideo(context, "content://media/1");
        assertEquals(List.of(), PrivateVideoPrefs.getPrivateVideos(context));
        // Once the list is empty, the key is removed from Settings_Pref rather than stored empty.
        assertNull(context.getSharedPreferences("Settings_Pref", Context.MODE_PRIVATE).getString("KEY_PRIVATE_VIDEO_LIST", null));

        assertNull(PrivateVideoPrefs.getPin(context));
        PrivateVideoPrefs.setPin(context, "1234");
        assertEquals("1234", PrivateVideoPrefs.getPin(context));

        // These are the defaults before anything is set: sort type 1, sort order 0, list style 1.
        assertEquals(1, PrivateVideoPrefs.getSortType(context));
        assertEquals(0, PrivateVideoPrefs.getSortOrder(context));
        assertEquals(1, PrivateVideoPrefs.getListStyle(context));
        PrivateVideoPrefs.setSortType(context, 2);
        PrivateVideoPrefs.setSortOrder(context, 1);
        PrivateVideoPrefs.setListStyle(context, 0);
        assertEquals(2, PrivateVideoPrefs.getSortType(context));
        assertEquals(1, PrivateVideoPrefs.getSortOrder(context));
        assertEquals(0, PrivateVideoPrefs.getListStyle(context));
    }
}
