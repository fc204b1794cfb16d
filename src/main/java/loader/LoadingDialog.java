package loader;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request is on its way; callers show it and dismiss (or hide) it when the
 * reply arrives.
 */
public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        // A bare ProgressBar is the whole content, with no message and no layout resource.
        setContentView(new ProgressBar(context));
    }
}
