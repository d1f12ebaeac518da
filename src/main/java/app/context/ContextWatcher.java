package app.context;

import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

public final class ContextWatcher {
    /**
     * A copy-on-write set lets attach iterate while listeners are being added. Adding a listener
     * twice has no effect.
     */
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
    private volatile Context context;

    /**
     * @param listener listener whose onContextAvailable method gets called when
     *                 the context becomes available
     */
    public final void addListener(ContextListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Context context;
        // A late listener gets the current context at once. It is then registered, so later attach
        // calls reach it as well.
        if ((context = this.context) != null) {
            listener.onContextAvailable(context);
        }

        this.listeners.add(listener);
    }

    /**
     * This clears the context from this object.
     * No listener is notified.
     */
    public final void clear() {
        // Listeners stay registered, so the next attach notifies them again.
        this.context = null;
    }

    /**
     * Stores the context and passes it to every registered listener.
     */
    public final void attach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        Iterator<ContextListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ContextListener listener = iterator.next();
            listener.onContextAvailable(context);
        }
    }
}
