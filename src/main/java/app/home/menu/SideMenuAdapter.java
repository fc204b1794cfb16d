/*
 * Shows side-menu entries, each with an icon and a title, in a RecyclerView. Each row's selected
 * look comes from a position-keyed boolean map, and taps are reported to a listener. Rows are
 * inflated in onCreateViewHolder, and each holder caches its views and installs one click handler.
 * onBindViewHolder copies the model's icon and title and the position's selection flag into the
 * views. Both the list and the selection map are read live, so after changing either, the affected
 * positions must be rebound before the rows reflect it.
 */
package app.home.menu;

import CustomViews.TextViewRegular;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanix.R;
import com.lorlanix.models.HomeMenuModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.SideMenuViewHolder> {
   public final ArrayList<HomeMenuModel> menuItems;
   /**
    * Keyed by adapter position. A position with no entry reads as false and so shows unselected.
    */
   public final SparseBooleanArray selectedItems;
   /**
    * Invoked only from the holders' click handlers.
    */
   public final SideMenuAdapter.OnSideMenuSelectListener listener;

   public SideMenuAdapter(Context context, ArrayList<HomeMenuModel> modelList, SideMenuAdapter.OnSideMenuSelectListener onItemSelected) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(modelList, "modelList");
      Intrinsics.checkParameterIsNotNull(onItemSelected, "onItemSelected");
      this.menuItems = modelList;
      this.listener = onItemSelected;
      this.selectedItems = new SparseBooleanArray();
   }

   @Override
   public int getItemCount() {
      return this.menuItems.size();
   }

   @Override
   public SideMenuAdapter.SideMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_side_menu, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      return new SideMenuAdapter.SideMenuViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(SideMenuAdapter.SideMenuViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      Object item = this.menuItems.get(position);
      Intrinsics.checkExpressionValueIsNotNull(item, "modelList[position]");
      HomeMenuModel menuModel = (HomeMenuModel)item;
      Integer icon = menuModel.getIcon();
      // A model without an icon throws NullPointerException here.
      if (icon == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      holder.icon.setImageResource(icon);
      holder.title.setText(menuModel.getTitle());
      // The flag is set on both the container and the icon on every bind, so a recycled holder
      // drops the selected state of its previous item.
      holder.container.setSelected(this.selectedItems.get(position));
      holder.icon.setSelected(this.selectedItems.get(position));
   }

   public interface OnSideMenuSelectListener {
      void onItemSelected(int position, HomeMenuModel model);
   }

   public final class SideMenuViewHolder extends RecyclerView.ViewHolder {
      public final ImageView icon;
      public final TextView title;
      public final LinearLayout container;

      public SideMenuViewHolder(View view) {
         super(view);
         Intrinsics.checkParameterIsNotNull(view, "view");
         ImageView iconView = (ImageView)view.findViewById(R.id.iv_side_menu_icon);
         Intrinsics.checkExpressionValueIsNotNull(iconView, "view.iv_side_menu_icon");
         this.icon = iconView;
         TextViewRegular titleView = (TextViewRegular)view.findViewById(R.id.tv_side_menu_title);
         Intrinsics.checkExpressionValueIsNotNull(titleView, "view.tv_side_menu_title");
         this.title = titleView;
         LinearLayout containerView = (LinearLayout)view.findViewById(R.id.ll_side_menu);
         Intrinsics.checkExpressionValueIsNotNull(containerView, "view.ll_side_menu");
         this.container = containerView;
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // Once the holder is unbound, the position is NO_POSITION and indexing the list
               // would throw, so such a tap is ignored.
               int position = SideMenuViewHolder.this.getAdapterPosition();
               if (position == RecyclerView.NO_POSITION) {
                  return;
               }
               Object item = SideMenuAdapter.this.menuItems.get(position);
               Intrinsics.checkExpressionValueIsNotNull(item, "modelList[position]");
               HomeMenuModel model = (HomeMenuModel)item;
               // The selection map is not touched here, so a tap by itself does not change the
               // row's selected look.
               SideMenuAdapter.this.listener.onItemSelected(position, model);
            }
         });
      }
   }
}
