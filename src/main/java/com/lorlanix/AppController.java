/*
 * Application subclass that creates the shared ConnectivityChecker at process start and constructs
 * AppPreferences with the application context. When the system reports low memory, it clears and
 * removes every weak listener reference the checker holds. The checker lives in a static field
 * that onCreate sets, so onLowMemory depends on onCreate having run first.
 */
package com.lorlanix;

import android.app.Application;

import connectivity.ConnectivityChecker;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Double-checked creation locked on ConnectivityChecker.LOCK, so only one shared instance
        // exists even if two threads get here at once.
        if (ConnectivityChecker.instance == null) {
            synchronized (ConnectivityChecker.LOCK) {
                if (ConnectivityChecker.instance == null) {
                    ConnectivityChecker.instance = new ConnectivityChecker(this);
                }
            }
        }
        // The new object is not kept anywhere, so any effect it has comes from its constructor.
        new prefs.AppPreferences(this);
    }

    /**
     * release the active elements from the
     * memory
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The checker is normally already set by onCreate, so this only fails if that creation
        // never ran.
        if (ConnectivityChecker.instance == null) {
            throw new IllegalStateException("call init(Context) in your application class before calling getInstance()");
        }
        ConnectivityChecker instance = ConnectivityChecker.instance;
        List<WeakReference<Object>> references = instance.listeners;
        if (references != null) {
            // Removing through the iterator avoids a ConcurrentModificationException. Null entries
            // are dropped too, so the list ends empty.
            Iterator<WeakReference<Object>> iterator = references.iterator();
            while (iterator.hasNext()) {
                WeakReference<Object> reference = iterator.next();
                if (reference != null) {
                    reference.clear();
                }
                iterator.remove();
            }
        }
    }
}
