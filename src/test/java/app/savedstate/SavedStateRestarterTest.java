/*
 * Tests SavedStateRestarter through an Owner that pairs a LifecycleRegistry with a restarter and
 * exposes the restarter's registry. It checks that a save from one owner restores into a fresh
 * one. It also checks the lifecycle states at which attach and restore refuse to run, and that the
 * view-tree helper stores the owner as a view tag.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedStateRestarterTest {

    static class Owner implements SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        /**
         * Field initializers run top to bottom, so lifecycle already exists when this owner is
         * passed to create.
         */
        final SavedStateRestarter restarter = SavedStateRestarter.create(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return restarter.getSavedStateRegistry();
        }
    }

    @Test
    public void stateSavedFromOneOwnerIsRestoredIntoTheNext() {
        Owner first = new Owner();
        first.restarter.performAttach();
        first.restarter.performRestore(null);
        first.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        Bundle state = new Bundle();
        state.putString("title", "clip");
        // The provider is registered once the owner is resumed; performSave below asks it for the
        // bundle kept under "player".
        first.getSavedStateRegistry().registerSavedStateProvider("player", () -> state);
        Bundle saved = new Bundle();
        first.restarter.performSave(saved);

        Owner next = new Owner();
        // Restore runs while the new owner is still INITIALIZED, before it moves to CREATED and
        // the key is read.
        next.restarter.performRestore(saved);
        next.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertEquals("clip", next.getSavedStateRegistry().consumeRestoredStateForKey("player").getString("title"));
    }

    @Test
    public void attachAfterInitializedAndRestoreAtStartedThrow() {
        Owner late = new Owner();
        // Moving to CREATED without attaching first makes the later attach fail.
        late.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertThrows(IllegalStateException.class, late.restarter::performAttach);

        Owner started = new Owner();
        // The first restore at INITIALIZED is allowed; the same call once STARTED throws with the
        // state in its message.
        started.restarter.performRestore(null);
        started.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> started.restarter.performRestore(null));
        assertEquals("performRestore cannot be called when owner is STARTED", error.getMessage());
    }

    @Test
    public void viewTagHoldsTheOwner() {
        View view = new View(RuntimeEnvironment.getApplication());
        Owner owner = new Owner();
        ViewTreeSavedStateRegistryOwner.setViewTreeOwner(view, owner);
        assertSame(owner, view.getTag(ViewTreeIds.viewTagId));
    }
}
