package app.docket

import androidx.lifecycle.Observer
import app.model.ApiResponse
import app.util.UtilActivity
import com.lorlanix.ui.home.MainActivity

/**
 * Observer for the reset-docket request result; dismisses the dialog first, then toasts the server
 * message.
 */
class MainResultCallback<T>(resetDocketObserver: ResetDocketObserver<*>, dialog: loader.LoadingDialog):
    Observer<T> {

    private val host = resetDocketObserver
    private val dialog = dialog

    override fun onChanged(t: T?) {
        val loginResponse = t as ApiResponse?
        dialog.dismiss()

        if (loginResponse != null) {
            // Throws if responce or message is null; only a true responce closes the screen.
            if (loginResponse.responce!!) {
                UtilActivity.showToast(
                    host.fragment.requireContext(),
                    loginResponse.message!!
                )
                (host.fragment.requireContext() as MainActivity).onBackPressed()
            } else {
                UtilActivity.showToast(
                    host.fragment.requireContext(),
                    loginResponse.message!!
                )
            }
        }
    }
}
