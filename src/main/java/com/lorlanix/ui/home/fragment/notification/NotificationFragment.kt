/*
 * Lists the user's notifications and opens the detail screen for the one tapped. Each time the
 * view is created, it clears the app's status-bar notifications and wires the RecyclerView to an
 * adapter over `notifications`. It then requests the notifications for the stored user_id from the
 * view model. The reply is observed by NotificationObserver, which receives this fragment and is
 * bound to the view lifecycle, so no updates reach a destroyed view.
 */
package com.lorlanix.ui.home.fragment.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notification.NotificationObserver
import app.notification.NotificationViewModel
import app.notification.adapter.NotificationAdapter
import com.lorlanix.R
import com.lorlanix.models.NotificationModel
import com.lorlanix.ui.home.MainActivity
import com.google.gson.Gson
import prefs.AppPreferences

class NotificationFragment : Fragment() {
    lateinit var contexts: Context
    lateinit var rootView: View
    lateinit var notificationAdapter: NotificationAdapter
    @JvmField val notifications = arrayListOf<NotificationModel>()
    lateinit var notificationViewModel: NotificationViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        contexts = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoping the view model to this fragment returns the same instance when the view is
        // recreated, as long as the fragment itself lives.
        notificationViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]

        rootView = inflater.inflate(R.layout.fragment_notification, container, false)

        val notificationManager = contexts.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Opening the list removes every notification this app has posted, whether or not it
        // appears in the list.
        notificationManager.cancelAll()

        notificationAdapter = NotificationAdapter(contexts, notifications, object : NotificationAdapter.OnNotificationClickListener {
            override fun onItemClick(position: Int, notificationModel: NotificationModel) {
                val bundle = Bundle()
                bundle.putSerializable("notificationData", notificationModel)

                (contexts as MainActivity).navController.navigate(R.id.nav_notification_detail, bundle)
            }
        })

        rootView.findViewById<RecyclerView>(R.id.rv_notification).layoutManager = LinearLayoutManager(contexts)
        rootView.findViewById<RecyclerView>(R.id.rv_notification).adapter = notificationAdapter

        // Falls back to an empty user id when none is stored. The !! on sharedPreferences throws
        // if the store has not been set up.
        val userId = AppPreferences.Store.sharedPreferences!!.getString("user_id", "")

        val details = HashMap<String, Any>()
        details["user_id"] = userId!!

        rootView.findViewById<ProgressBar>(R.id.pb_notification).visibility = VISIBLE
        // The list stays hidden until the reply arrives; NotificationObserver then hides the spinner
        // and shows the list.
        rootView.findViewById<RecyclerView>(R.id.rv_notification).visibility = GONE

        val data = notificationViewModel.messages.getNotification(details)

        data.observe(viewLifecycleOwner, NotificationObserver<Any>(this))

        return rootView
    }

    override fun onDetach() {
        super.onDetach()

    }
}
