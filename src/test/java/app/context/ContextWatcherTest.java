/*
 * Checks three things about ContextWatcher. A listener added before attach is told when attach
 * comes, and one added after attach is told at once. After clear, a new attach tells both
 * listeners again, so clear keeps the listeners.
 */
package app.context;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextWatcherTest {

    @Test
    public void earlyAndLateListenersGetContextAndAgainAfterClear() {
        Context context = RuntimeEnvironment.getApplication();
        ContextWatcher watcher = new ContextWatcher();
        List<String> heard = new ArrayList<>();
        watcher.addListener(c -> heard.add("early"));
        watcher.attach(context);
        watcher.addListener(c -> heard.add("late"));
        assertEquals(List.of("early", "late"), heard);

        heard.clear();
        watcher.clear();
        watcher.attach(context);
        assertEquals(List.of("early", "late"), heard);
    }
}
