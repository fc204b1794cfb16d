/*
 * Closes the loading dialog on every emitted value and reads it as an ApiResponse; a non-null one
 * has its message toasted, and a true responce also backs out through the host fragment's context
 * cast to Activity.
 */
package app.feedback

import android.app.Activity
import androidx.lifecycle.Observer
import app.model.ApiResponse
import app.util.UtilActivity

class FeedBackResultObserver<T>(feedBackObserver: FeedBackObserver<*>, dialog: loader.LoadingDialog) : Observer<T> {
    private val host = feedBackObserver
    private val dialog = dialog

    override fun onChanged(t: T?) {
        val response = t as ApiResponse?
        dialog.dismiss()
        // A null value leaves the dismissal as the only effect.
        if (response != null) {
            if (response.responce!!) {
                UtilActivity.showToast(
                    host.fragment.requireContext(),
                    response.message!!
                )
                (host.fragment.requireContext() as Activity).onBackPressed()
            } else {
                UtilActivity.showToast(
                    host.fragment.requireContext(),
                    response.message!!
                )
            }
        }
    }

}
