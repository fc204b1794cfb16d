/*
 * Lists GSTModel rows in a RecyclerView, showing each title with share, view and download buttons.
 * onCreateViewHolder inflates row_gst. Each GstViewHolder is the click listener for its own three
 * buttons and maps the tapped view's id to onShare, onView or onDownload. Each callback receives
 * the current position and model. The list is kept by reference, so its owner must notify the
 * adapter after changing it.
 */
package app.permission;

import CustomViews.TextViewRegular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanix.R;
import com.lorlanix.models.GSTModel;

import java.util.ArrayList;

public final class GstAdapter
  extends RecyclerView.Adapter
{
  public final ArrayList<GSTModel> gstList;
  /**
   * May be null; every call site checks it before use, so with a null listener the buttons do
   * nothing.
   */
  public final GstAdapter.OnGstClickListener listener;
  
  public GstAdapter(Context context, ArrayList<GSTModel> modelList, GstAdapter.OnGstClickListener listener)
  {
    super();
    this.gstList = modelList;
    this.listener = listener;
  }
  
  @Override
  public int getItemCount()
  {
    return this.gstList.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    GstAdapter.GstViewHolder gstHolder = (GstAdapter.GstViewHolder) holder;
    // Only the title is bound per row; the three button views keep whatever the layout gives them.
    GSTModel model = this.gstList.get(position);
    gstHolder.title.setText(model.getTitle());
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gst, parent, false);
    return new GstAdapter.GstViewHolder(itemView);
  }
  
  public final class GstViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    public final TextView title;
    public final TextView share;
    public final TextView view;
    public final TextView download;
    
    public GstViewHolder(View rowView)
    {
      super(rowView);
      // The views are found as TextViewRegular and stored as TextView, so the layout must use that
      // type for these ids or the cast fails with ClassCastException.
      TextViewRegular titleText = rowView.findViewById(R.id.tv_gst_title);
      this.title = titleText;
      TextViewRegular shareText = rowView.findViewById(R.id.tv_gst_share);
      this.share = shareText;
      TextViewRegular viewText = rowView.findViewById(R.id.tv_gst_view);
      this.view = viewText;
      TextViewRegular downloadText = rowView.findViewById(R.id.tv_gst_download);
      this.download = downloadText;
      // Tapping the row itself only looks up the item; the actions sit on the three buttons.
      rowView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View clickedView)
        {
          // getAdapterPosition can be NO_POSITION (-1) while a layout is pending, which would make
          // the get below throw, so such a tap is ignored.
          int position = GstViewHolder.this.getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          GSTModel model = GstAdapter.this.gstList.get(position);
        }
      });
      // All three buttons share the holder's single onClick, which tells them apart by view id.
      this.share.setOnClickListener(this);
      this.view.setOnClickListener(this);
      this.download.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View clickedView)
    {
      // Reading the position at tap time means a recycled holder reports its current row;
      // NO_POSITION means a layout is pending, and the tap is dropped.
      int position = getAdapterPosition();
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      // Looked up once here and passed to whichever callback matches the id.
      GSTModel model = GstAdapter.this.gstList.get(position);
      // Boxing the id lets a null view fall through every branch below.
      Integer id;
      if (clickedView != null) {
        id = Integer.valueOf(clickedView.getId());
      } else {
        id = null;
      }
      if ((id != null) && (id.intValue() == R.id.tv_gst_share))
      {
        GstAdapter.OnGstClickListener clickListener = GstAdapter.this.listener;
        if (clickListener != null) {
          clickListener.onShare(position, model);
        }
      }
      else if ((id != null) && (id.intValue() == R.id.tv_gst_view))
      {
        GstAdapter.OnGstClickListener clickListener = GstAdapter.this.listener;
        if (clickListener != null) {
          clickListener.onView(position, model);
        }
      }
      else if ((id != null) && (id.intValue() == R.id.tv_gst_download))
      {
        GstAdapter.OnGstClickListener clickListener = GstAdapter.this.listener;
        if (clickListener != null) {
          clickListener.onDownload(position, model);
        }
      }
    }
  }
  
  /**
   * Each method receives the adapter position at the time of the tap and the model at that
   * position.
   */
  public static interface OnGstClickListener
  {
    public abstract void onDownload(int position, GSTModel model);
    
    public abstract void onShare(int position, GSTModel model);
    
    public abstract void onView(int position, GSTModel model);
  }
}
