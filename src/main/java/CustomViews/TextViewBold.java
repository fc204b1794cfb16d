/*
 * Text view that applies a bold asset font when constructed and can paint its text with a linear
 * colour gradient sized to the text it currently holds.
 */
package CustomViews;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextViewBold extends AppCompatTextView {
    public TextViewBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/TREBUC_Bold.TTF"));
    }

    /**
     * The gradient runs from (0,0) to (measured text width, text size), so call this after setting
     * the text: for 120 px of text at size 40, it spans (0,0) to (120,40). With null positions the
     * colours are spread evenly, and CLAMP repeats the edge colours beyond that span.
     */
    public final void setShader(int[] gradientList) {
        TextPaint paint = getPaint();
        float measureText = paint.measureText(getText().toString());
        float textSize = getTextSize();
        paint.setShader(new LinearGradient(0.0f, 0.0f, measureText, textSize, gradientList, null, Shader.TileMode.CLAMP));
    }
}
