/*
 * Handles a notifications API response for NotificationFragment. It hides the progress bar and
 * shows the list first. When the responce flag is true, it replaces the fragment's notification
 * list with the Gson-parsed data and refreshes the adapter. When the flag is false, it shows the
 * response message as a toast. It reads and changes the fragment's rootView, notifications list
 * and adapter directly, so the fragment must have set all three before a response arrives.
 */
package app.notification;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UtilActivity;
import app.model.ApiResponse;

import com.lorlanix.R;
import com.lorlanix.ui.home.fragment.notification.NotificationFragment;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;

public final class NotificationObserver<T> implements Observer<ApiResponse> {
    public final NotificationFragment fragment;

    public NotificationObserver(NotificationFragment notificationFragment) {
        this.fragment = notificationFragment;
    }

    @Override
    public final void onChanged(ApiResponse apiResponse) {
        NotificationFragment notificationFragment = this.fragment;
        View rootView = notificationFragment.rootView;
        ProgressBar progressBar = rootView.findViewById(R.id.pb_notification);
        // These run even when the response is null, so
        // the spinner never stays up.
        progressBar.setVisibility(View.GONE);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_notification);
        recyclerView.setVisibility(View.VISIBLE);
        if (apiResponse != null) {
            // The flag is unboxed on the next line, so any non-null response that reaches here
            // must carry a non-null flag.
            Boolean responce = apiResponse.getResponce();
            if (responce.booleanValue()) {
                // Clearing first makes the list hold only the latest response rather than adding
                // to earlier results.
                notificationFragment.notifications.clear();
                Gson gson = new Gson();
                Type type = new NotificationListToken().getType();
                // The data field holds the JSON list; the token's type makes Gson build
                // NotificationModel objects, which the raw Collection cast lets addAll accept.
                notificationFragment.notifications.addAll((Collection) gson.fromJson(apiResponse.data, type));
                notificationFragment.notificationAdapter.notifyDataSetChanged();
            } else {
                UtilActivity.showToast(notificationFragment.contexts, apiResponse.getMessage());
            }
        }
    }
}
