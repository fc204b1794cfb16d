/*
 * Button that, when inflated from layout XML, loads the regular TTF font from the app's assets and
 * applies it as its typeface.
 */
package CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public final class ButtonRegular extends AppCompatButton {

    public ButtonRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/TREBUC_Regular.TTF"));
    }
}
