// Stand-in for a connectivity-listener holder library: one shared instance with the app context and weak listener references.
package connectivity;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ConnectivityChecker {
    /** Lock for creating the shared instance. */
    public static final Object LOCK = new Object();
    /** The shared instance. */
    public static volatile ConnectivityChecker instance;
    /** The application context. */
    public final WeakReference<Context> context;
    /** Registered listeners. */
    public final List<WeakReference<Object>> listeners = new ArrayList<>();

    public ConnectivityChecker(Context context) {
        this.context = new WeakReference<>(context.getApplicationContext());
    }
}
