/*
 * Binds a list of NotificationModel items to RecyclerView rows. onCreateViewHolder inflates
 * row_notification, and each view holder caches its image, title, message and date views.
 * onBindViewHolder fills those views, loading the image through Glide and formatting the creation
 * time. The constructor stores the list reference as given, so whoever changes that list must then
 * call a notify method. A row tap passes its position and model to the OnNotificationClickListener
 * supplied at construction.
 */
package app.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanix.R;
import com.lorlanix.models.NotificationModel;

import com.bumptech.glide.Glide;

import app.util.UtilActivity;

import java.util.ArrayList;

public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<NotificationModel> notifications;
    /**
     * Called on every row tap without a null check, so it must be non-null.
     */
    public final OnNotificationClickListener onItemClick;

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView message;
        public final TextView date;

        public NotificationViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.iv_notification_img);
            this.title = view.findViewById(R.id.tv_notification_title);
            this.message = view.findViewById(R.id.tv_notification_message);
            this.date = view.findViewById(R.id.tv_notification_date);
            // Each holder gets one listener when it is created; because holders are recycled, the
            // listener looks up the position at tap time instead of keeping one here.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // Reads the position at click time; it is NO_POSITION (-1) between a removal
                    // and the next layout, and such a tap is ignored.
                    int adapterPosition = NotificationViewHolder.this.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    NotificationModel notificationModel = NotificationAdapter.this.notifications.get(adapterPosition);
                    NotificationAdapter.this.onItemClick.onItemClick(adapterPosition, notificationModel);
                }
            });
        }
    }

    public interface OnNotificationClickListener {
        void onItemClick(int position, NotificationModel notificationModel);
    }

    public NotificationAdapter(Context context, ArrayList<NotificationModel> notifications, OnNotificationClickListener onItemClick) {
        this.context = context;
        this.notifications = notifications;
        this.onItemClick = onItemClick;
    }

    @Override
    public final int getItemCount() {
        // The row count follows the list's current size, so the RecyclerView only sees changes
        // after a notify call.
        return this.notifications.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        NotificationModel notificationModel = this.notifications.get(position);
        // The model's image name is appended to a fixed upload base address; the app logo shows
        // while the image loads and again if the load fails.
        Glide.with(this.context).load(new StringBuilder("https://www.freight-portal.example/uploads/notifications/").append(notificationModel.getImage()).toString()).placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(holder.image);
        holder.title.setText(notificationModel.getTitle());
        holder.message.setText(notificationModel.getMessage());
        holder.date.setText(UtilActivity.formatDateTime(notificationModel.getCreated_at()));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new NotificationViewHolder(itemView);
    }
}
