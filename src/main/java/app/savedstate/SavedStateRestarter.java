/*
 * Wires a SavedStateRegistry to an owner's lifecycle and drives its restore and save.
 * performAttach must run while the owner is still INITIALIZED; it adds a Recreator observer and
 * attaches the registry to the lifecycle. performRestore attaches first if that has not happened,
 * and it must run before the owner reaches STARTED. performSave writes the registry's state into
 * the given bundle.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SavedStateRestarter {
    public static final Companion Companion = new Companion(null);
    private final SavedStateRegistryOwner owner;
    private final SavedStateRegistry registry;
    /**
     * Set once performAttach completes, so that performRestore skips a second attach.
     */
    private boolean isRestored;

    private SavedStateRestarter(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public static final SavedStateRestarter create(SavedStateRegistryOwner owner) {
        return Companion.create(owner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.registry;
    }

    public final void performAttach() {
        Lifecycle lifecycle = owner.getLifecycle();
        // Any state past INITIALIZED, CREATED for example, is rejected before anything is
        // registered.
        boolean initialized = lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED;
        if (!initialized) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        registry.performAttach$savedstate_release(lifecycle);
        isRestored = true;
    }

    public final void performRestore(Bundle savedState) {
        if (!isRestored) {
            performAttach();
        }

        Lifecycle lifecycle = owner.getLifecycle();

        // Restoring is allowed only while the owner is INITIALIZED or CREATED; STARTED and RESUMED
        // throw.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
        }

        registry.performRestore$savedstate_release(savedState);
    }

    public final void performSave(Bundle outBundle) {
        Intrinsics.checkNotNullParameter(outBundle, "outBundle");
        registry.performSave(outBundle);
    }

    /**
     * The marker is ignored; it only sets this constructor apart from the private one, so that
     * Companion.create can reach it.
     */
    public SavedStateRestarter(SavedStateRegistryOwner owner, DefaultConstructorMarker marker) {
        this(owner);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final SavedStateRestarter create(SavedStateRegistryOwner owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            return new SavedStateRestarter(owner, null);
        }
    }
}
