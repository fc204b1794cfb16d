package app.notification.adapter;

import CustomViews.TextViewBold;
import CustomViews.TextViewRegular;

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

/**
 * RecyclerView adapter for notifications, showing an image, title, message and formatted date per
 * row.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<NotificationModel> notifications;
    public final OnNotificationClickListener onItemClick;

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView message;
        public final TextView date;

        /**
         * The casts require row_notification to use TextViewBold for the title and TextViewRegular
         * for message and date.
         */
        public NotificationViewHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_notification_img);
            this.image = imageView;
            TextViewBold bold = (TextViewBold) view.findViewById(R.id.tv_notification_title);
            this.title = bold;
            TextViewRegular regular = (TextViewRegular) view.findViewById(R.id.tv_notification_message);
            this.message = regular;
            TextViewRegular regular2 = (TextViewRegular) view.findViewById(R.id.tv_notification_date);
            this.date = regular2;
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
                    // No null check, so the click listener must be non-null.
                    NotificationAdapter.this.onItemClick.onItemClick(adapterPosition, notificationModel);
                }
            });
        }
    }

    public interface OnNotificationClickListener {
        void onItemClick(int position, NotificationModel notificationModel);
    }

    /**
     * The list is kept by reference; the owner mutates it and calls notifyDataSetChanged.
     */
    public NotificationAdapter(Context context2, ArrayList<NotificationModel> arrayList, OnNotificationClickListener onNotificationClickListener) {
        this.context = context2;
        this.notifications = arrayList;
        this.onItemClick = onNotificationClickListener;
    }

    @Override
    public final int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        NotificationModel notificationModel = this.notifications.get(i);
        // The image field is appended to a fixed upload path, so a null image becomes the text
        // "null" in the URL; the logo shows while loading and on failure.
        Glide.with(this.context).load(new StringBuilder("https://www.freight-portal.example/uploads/notifications/").append(notificationModel.getImage()).toString()).placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(holder.image);
        holder.title.setText(notificationModel.getTitle());
        holder.message.setText(notificationModel.getMessage());
        TextView textView = holder.date;
        String created_at = notificationModel.getCreated_at();
        // The raw created_at string goes through formatDateTime before display.
        textView.setText(UtilActivity.formatDateTime(created_at));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, viewGroup, false);
        return new NotificationViewHolder(inflate);
    }
}
