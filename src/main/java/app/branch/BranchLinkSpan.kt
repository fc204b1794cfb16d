package app.branch

import android.graphics.Typeface
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlanix.R
import com.lorlanix.ui.home.fragment.branches.BranchFragment

/**
 * Span for a clickable branch link that draws in the primary color without an underline and
 * forwards clicks to the paired listener's onClick.
 */
class BranchLinkSpan(
    private val fragment: BranchFragment,
    private val link: Pair<String, View.OnClickListener>,
    private val typeface: Typeface
) : ClickableSpan() {

    override fun onClick(view: View) {
        // Clear the selection left on the text by the click
        Selection.setSelection(
            (view as TextView).text as Spannable,
            0
        )
        view.invalidate()
        link.second.onClick(view)
    }

    /**
     * Color and link color are both set so the span keeps the primary color whether or not the
     * paint treats it as a link.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.linkColor = ContextCompat.getColor(fragment.context, R.color.colorPrimary)
        ds.color = ContextCompat.getColor(fragment.context, R.color.colorPrimary)
        ds.typeface = typeface
    }
}
