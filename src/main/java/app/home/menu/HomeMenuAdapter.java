/*
 * Shows menu entries, each with an icon and a title, in a RecyclerView and reports taps to a
 * listener with the tapped position and model. onCreateViewHolder inflates a row, and the holder
 * finds its three views once and installs the click handler. onBindViewHolder then fills those
 * views from the model at each position. The adapter keeps the caller's list object itself rather
 * than a copy. Any change to that list must be followed by a RecyclerView notify call so that the
 * item count and the rows stay in step.
 */
package app.home.menu;

import CustomViews.TextViewRegular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UtilActivity;

import com.lorlanix.R;
import com.lorlanix.models.HomeMenuModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder> {
   public final Context context;
   public final ArrayList<HomeMenuModel> menuItems;
   /**
    * Called only from each holder's click handler, never during binding.
    */
   public final HomeMenuAdapter.OnMenuClickListener listener;

   public HomeMenuAdapter(Context context, ArrayList<HomeMenuModel> modelList, HomeMenuAdapter.OnMenuClickListener onItemClick) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(modelList, "modelList");
      Intrinsics.checkParameterIsNotNull(onItemClick, "onItemClick");
      this.context = context;
      this.menuItems = modelList;
      this.listener = onItemClick;
   }

   @Override
   public int getItemCount() {
      return this.menuItems.size();
   }

   @Override
   public HomeMenuAdapter.HomeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because RecyclerView adds the row to the parent itself.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_menu, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      return new HomeMenuAdapter.HomeMenuViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(HomeMenuAdapter.HomeMenuViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      Object item = this.menuItems.get(position);
      Intrinsics.checkExpressionValueIsNotNull(item, "modelList[position]");
      HomeMenuModel menuModel = (HomeMenuModel)item;
      Integer icon = menuModel.getIcon();
      // A model with no icon makes binding throw NullPointerException, so every item must carry an
      // icon resource id.
      if (icon == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      holder.icon.setImageResource(icon);
      holder.title.setText(menuModel.getTitle());
      // alternate the side padding between odd and even items
      if(position%2 == 1) {
         // Odd positions (1, 3, …) get 10 dp of right padding and even positions (0, 2, …) get 10
         // dp of left padding. Both branches set all four sides, which clears padding a recycled
         // holder kept from the position it showed before.
         holder.container.setPadding(0, 0, UtilActivity.dpToPx(this.context, 10.0F), 0);
      } else {
         holder.container.setPadding(UtilActivity.dpToPx(this.context, 10.0F), 0, 0, 0);
      }

   }

   /**
    * Receives the adapter position at the time of the tap and the model at that index.
    */
   public interface OnMenuClickListener {
      void onItemClick(int position, HomeMenuModel model);
   }

   /**
    * An inner class rather than a static one, so its click handler can read the adapter's list and
    * listener.
    */
   public final class HomeMenuViewHolder extends RecyclerView.ViewHolder {
      public final ImageView icon;
      public final TextView title;
      public final LinearLayout container;

      public HomeMenuViewHolder(View view) {
         super(view);
         Intrinsics.checkParameterIsNotNull(view, "view");
         ImageView iconView = (ImageView)view.findViewById(R.id.iv_home_menu_icon);
         Intrinsics.checkExpressionValueIsNotNull(iconView, "view.iv_home_menu_icon");
         this.icon = iconView;
         TextViewRegular titleView = (TextViewRegular)view.findViewById(R.id.tv_home_menu_title);
         Intrinsics.checkExpressionValueIsNotNull(titleView, "view.tv_home_menu_title");
         this.title = titleView;
         LinearLayout containerView = (LinearLayout)view.findViewById(R.id.ll_home_menu);
         Intrinsics.checkExpressionValueIsNotNull(containerView, "view.ll_home_menu");
         this.container = containerView;
         // Set once per holder, not per bind. The position is read at tap time, so the handler
         // follows the item currently bound to this holder.
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // If the holder is no longer bound, this index may be invalid and the list lookup
               // below would throw, so such a tap is ignored.
               int position = HomeMenuViewHolder.this.getAdapterPosition();
               if (position == RecyclerView.NO_POSITION) {
                  return;
               }
               Object item = HomeMenuAdapter.this.menuItems.get(position);
               Intrinsics.checkExpressionValueIsNotNull(item, "modelList[position]");
               HomeMenuModel model = (HomeMenuModel)item;
               // The position passed on matches the index the model was read from.
               HomeMenuAdapter.this.listener.onItemClick(position, model);
            }
         });
      }
   }
}
