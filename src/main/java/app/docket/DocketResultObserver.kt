/*
 * Reacts to each emitted value by closing the loading dialog, then, for a non-null ApiResponse,
 * toasting its message; when responce is true it also calls onBackPressed on the host fragment's
 * context, which must be a MainActivity.
 */
package app.docket

import androidx.lifecycle.Observer
import app.model.ApiResponse
import app.util.UtilActivity
import com.lorlanix.ui.home.MainActivity

class DocketResultObserver<T>(resetDocketObserver: ResetDocketObserver<*>, dialog: loader.LoadingDialog):
    Observer<T> {

    private val host = resetDocketObserver
    private val dialog = dialog

    override fun onChanged(t: T?) {
        val response = t as ApiResponse?
        dialog.dismiss()

        // A null value only closes the dialog; no toast is shown.
        if (response != null) {
            if (response.responce!!) {
                UtilActivity.showToast(
                    host.fragment.requireContext(),
                    response.message!!
                )
                (host.fragment.requireContext() as MainActivity).onBackPressed()
            } else {
                UtilActivity.showToast(
                    host.fragment.requireContext(),
                    response.message!!
                )
            }
        }
    }
}
