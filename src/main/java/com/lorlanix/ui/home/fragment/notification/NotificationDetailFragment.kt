/*
 * Shows one notification in full, using the model that the list screen's click handler serializes
 * into the arguments under "notificationData". The model's image, title, message and formatted
 * creation date fill the views, and the image falls back to the app logo while loading or when
 * loading fails.
 */
package com.lorlanix.ui.home.fragment.notification

import CustomViews.TextViewBold
import CustomViews.TextViewRegular
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.util.UtilActivity
import com.bumptech.glide.Glide
import com.lorlanix.R
import com.lorlanix.models.NotificationModel

class NotificationDetailFragment : Fragment() {

    /**
     * Set in onAttach, which runs before onCreateView, so Glide below always finds it initialized.
     */
    lateinit var contexts: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)

        contexts = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_notification_detail, container, false)
        
        // requireArguments throws if the fragment was opened without a bundle, and a missing or
        // null "notificationData" entry makes the cast to a non-null type fail.
        val notificationModel: NotificationModel = requireArguments().getSerializable("notificationData") as NotificationModel

        // The image URL is a fixed remote upload path with the model's image name appended.
        Glide.with(contexts)
                .load("https://www.freight-app.example/trackdroid/uploads/notifications/" + notificationModel.image)
                .placeholder(R.drawable.ic_logo)
                .error(R.drawable.ic_logo)
                .into(view.findViewById<ImageView>(R.id.iv_notification_detail_img))

        view.findViewById<TextViewBold>(R.id.tv_notification_detail_title).text = notificationModel.title
        view.findViewById<TextViewRegular>(R.id.tv_notification_detail_message).text = notificationModel.message
        // created_at!! throws if the model carries no creation date, so every notification shown
        // here must have one.
        view.findViewById<TextViewRegular>(R.id.tv_notification_detail_date).text = UtilActivity.formatDateTime(notificationModel.created_at!!)

        return view
    }

    override fun onDetach() {
        super.onDetach()

    }
}
