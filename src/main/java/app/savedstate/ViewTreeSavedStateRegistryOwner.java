/*
 * Stores a registry owner as a tag on a view under ViewTreeIds.viewTagId. A null view fails the
 * parameter check, while a null owner is stored as given.
 */
package app.savedstate;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTreeSavedStateRegistryOwner {
    public static final void setViewTreeOwner(View view, SavedStateRegistryOwner registryOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewTreeIds.viewTagId, registryOwner);
    }
}
