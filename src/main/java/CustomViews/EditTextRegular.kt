/*
 * An EditText that uses an asset font and paints its String tag as a fixed prefix in front of the
 * typed text. onMeasure measures the prefix once, records the original compound padding and widens
 * the start-side padding by the prefix width: right padding when the default locale language is
 * Arabic, left padding otherwise. onDraw then paints the tag in the primary colour either at that
 * recorded offset or against the right edge.
 */
package CustomViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.lorlanix.R
import java.util.Locale

class EditTextRegular : AppCompatEditText {

    var contexts: Context? = null
    var textWidth = 0f
    /**
     * -1 means the prefix has not been measured yet; once onMeasure replaces it, later measure
     * passes skip the padding step, so the width is added only once. onDraw also uses it as the x
     * position for non-Arabic locales.
     */
    internal var mOriginalLeftPadding = -1f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        contexts = context
        initialize()
    }


    private fun initialize() {
        // contexts is set in the constructor just before this call, so the !! cannot fail here.
        val tf = Typeface.createFromAsset(contexts!!.assets, "fonts/TREBUC_Regular.TTF")
        typeface = tf
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (tag != null) {
            val paint = paint
            if (contexts != null) {
                paint.color = ContextCompat.getColor(contexts!!, R.color.colorPrimary)
            }
            // The tag must be a String; any other tag type throws ClassCastException here and in
            // onMeasure.
            val prefix = tag as String
            val locale = Locale.getDefault()
            if (locale.language.equals("ar", ignoreCase = true)) {
                // Arabic layout: the prefix sits against the right edge at x = width - textWidth,
                // on the baseline of the first line returned by getLineBounds.
                canvas.drawText(
                    prefix,
                    width - textWidth,
                    getLineBounds(0, null).toFloat(),
                    paint
                )
            } else canvas.drawText(
                prefix,
                mOriginalLeftPadding,
                getLineBounds(0, null).toFloat(),
                paint
            )
        }
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (tag != null && mOriginalLeftPadding == -1f) {
            val prefix = tag as String
            // getTextWidths gives one width per character and the loop sums them: for widths 10,
            // 12 and 12 the total is 34, so the left padding becomes compoundPaddingLeft + 34.
            val arrayWidth = FloatArray(prefix.length)
            paint.getTextWidths(prefix, arrayWidth)
            textWidth = 0f
            for (a in arrayWidth)
                textWidth += a;
            val locale = Locale.getDefault()
            if (locale.language.equals("ar", ignoreCase = true)) {
                mOriginalLeftPadding = compoundPaddingRight.toFloat()
                setPadding(paddingLeft, paddingTop, (mOriginalLeftPadding + textWidth).toInt(), paddingBottom)
            } else {
                mOriginalLeftPadding = compoundPaddingLeft.toFloat()
                setPadding((mOriginalLeftPadding + textWidth).toInt(), paddingTop, paddingRight, paddingBottom)
            }
        }
    }

}
