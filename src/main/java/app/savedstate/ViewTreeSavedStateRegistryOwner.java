package app.savedstate;

import android.view.View;

import p9.g_2;

public abstract class ViewTreeSavedStateRegistryOwner {
    public static final void setViewTreeOwner(View setViewTreeSavedStateRegistryOwner, SavedStateRegistryOwner registryOwner) {
        g_2.e(setViewTreeSavedStateRegistryOwner, "<this>");
        // Stores the owner as a view tag keyed by viewTagId, so it must be read back with that
        // same key.
        setViewTreeSavedStateRegistryOwner.setTag(ViewTreeIds.viewTagId, registryOwner);
    }
}
