// Stand-in for a connectivity-listener holder library (kept under its minified name e.d.a): one shared instance with the app context and weak listener references.
package e.d;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class a {
    /** Lock for creating the shared instance. */
    public static final Object c = new Object();
    /** The shared instance. */
    public static volatile a d;
    /** The application context. */
    public final WeakReference<Context> a;
    /** Registered listeners. */
    public final List<WeakReference<Object>> b = new ArrayList<>();

    public a(Context context) {
        this.a = new WeakReference<>(context.getApplicationContext());
    }
}
