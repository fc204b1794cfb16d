/*
 * Reports the end of a topic subscription task to the debug log, with one line for success and
 * another for failure.
 */
package app.home.observers;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs how the push topic subscription ended.
 */
public final class TaskCompleteListener implements OnCompleteListener<Void> {
    /**
     * It holds no state, so one shared instance serves every subscription task.
     */
    public static final TaskCompleteListener instance = new TaskCompleteListener();

    @Override
    public void onComplete(Task<Void> task) {
        Log.d("TaskCompleteListener", task.isSuccessful() ? "subscribed to topic" : "topic subscription failed");
    }
}
