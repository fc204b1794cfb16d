/*
 * Styles a clickable text span in the app's primary color with the given typeface and no
 * underline. On a tap it clears the text's selection and passes the tapped view to the listener
 * held as the pair's second element. The pair's first element is not read here.
 */
package app.main

import android.graphics.Typeface
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorlanix.R
import com.lorlanix.ui.home.fragment.HomeFragment

class TypefaceLinkSpan(private val fragment: HomeFragment, val listener: Pair<String, View.OnClickListener>, private val typeface: Typeface) : ClickableSpan() {
    override fun onClick(view: View) {
        val textView: TextView = view as TextView
        val text: CharSequence = textView.text
        // Moving the selection to index 0 drops any highlight left on the tapped link. The cast
        // throws if the TextView does not hold Spannable text.
        Selection.setSelection(text as Spannable, 0)
        textView.invalidate()

        val onClickListener: View.OnClickListener = listener.second
        onClickListener.onClick(view)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.linkColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        ds.color = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        ds.typeface = typeface
    }
}
