/*
 * Shows a full-screen, transparent-backed festival dialog whose image comes from a JSON object
 * saved in shared preferences. Construction hides the soft keyboard, reads the stored JSON and
 * loads its image through Glide into the dialog's image view; the progress bar is hidden when the
 * image is ready, while a failed load dismisses the dialog. Touches outside the dialog do not
 * cancel it, and the close button dismisses it.
 */
package app.ui.festival

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import com.lorlanix.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.json.JSONObject
import prefs.AppPreferences

class FestivalDialog(val contexts: Context) : AlertDialog(contexts) {

    init {
        this.setCanceledOnTouchOutside(false)
        val dialogView: View =
            layoutInflater.inflate(R.layout.dialog_festival, null)
        this.setView(dialogView)
        try {
            // Window layout and background are set inside a try block, so a null window only logs
            // the exception instead of stopping construction.
            this.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val imm = (contexts as Activity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view a fresh, unattached View stands in, and its window token is
            // null.
            imm.hideSoftInputFromWindow(((contexts as Activity).currentFocus
                ?: View(contexts))
                    .windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val preferences: SharedPreferences = AppPreferences.Store.sharedPreferences!!
        // The value stored under fastival must be valid JSON with an image field; an empty or
        // missing value makes the JSONObject constructor or getString throw from this dialog's
        // constructor.
        val festivalJson: String = preferences.getString("fastival","")!!
        val festival  =JSONObject(festivalJson)

        val builder: RequestBuilder<Drawable> = Glide.with(contexts).load("https://www.freightco.example/portal/uploads/notifications/" + festival.getString("image"))
        builder.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ):Boolean {
                this@FestivalDialog.dismiss()
                // Returning false lets Glide continue its default handling after the dialog is
                // dismissed; the same return in onResourceReady lets Glide set the drawable into
                // the image view.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                val pbFestival = dialogView.findViewById<ProgressBar>(R.id.pb_festival)
                pbFestival.visibility = View.GONE
                return false
            }
        }).into(dialogView.findViewById<ImageView>(R.id.iv_festival))

        dialogView.findViewById<ImageView>(R.id.iv_festival_close).setOnClickListener {
            this@FestivalDialog.dismiss()
        }

    }
}
