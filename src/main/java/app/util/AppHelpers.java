/*
 * Stateless static helpers that build strings by concatenation or StringBuilder appends, write
 * Android log lines, create empty LiveData, and fill TextInputLayout errors from string resources.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.lorlanix.ui.home.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Type;
import java.util.HashMap;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

public class AppHelpers {

    /**
     * Returns (a - b) * f + offset; for example a=3, b=1, f=0.5, offset=2 gives 3.
     */
    public static float lerp(float a, float b, float f, float offset) {
        return (a - b) * f + offset;
    }

    /**
     * Logs the prefix followed by the map's toString at debug level. The map is not used
     * otherwise, and the returned LiveData holds no value until one is set.
     */
    public static <T> MutableLiveData<T> logAndCreate(String prefix, HashMap params, String tag) {
        Log.d(tag, prefix + params);
        return new MutableLiveData<>();
    }

    public static String concat(String x, String y) {
        return x + y;
    }

    public static String concat3(String x, String y, String z) {
        return x + y + z;
    }

    public static String concatType(String prefix, Type y) {
        return prefix + y;
    }

    /**
     * Mutates the caller's builder, so the result includes its earlier contents; for example, sb
     * "x" with i=5 and s="y" returns "x5y".
     */
    public static String appendIntAndString(StringBuilder sb, int i, String s) {
        sb.append(i);
        sb.append(s);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * The parser's position description comes first, so s reads as a suffix to it.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String s) {
        sb.append(parser.getPositionDescription());
        sb.append(s);
        return sb.toString();
    }

    public static StringBuilder startBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder()
                .append(prefix)
                .append(value)
                .append(suffix);
    }

    public static StringBuilder newBuilderTwo(String a, String b) {
        return new StringBuilder()
                .append(a)
                .append(b);
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        return new StringBuilder()
                .append(a)
                .append(b)
                .append(c);
    }

    /**
     * Capacity only presizes the builder. logMethodName is the tag and the message is
     * classSimple+methodName; for example, "A", "run" and "tag" log "Arun" under "tag".
     */
    public static void logWarning(int capacity, String classSimple, String methodName, String logMethodName) {
        Log.w(
                logMethodName,
                new StringBuilder(capacity)
                        .append(classSimple)
                        .append(methodName)
                        .toString()
        );
    }

    /**
     * Here methodName is the tag and is not part of the message, which is classSimple+sep1+sep2.
     */
    public static void logWarningMulti(int capacity, String classSimple, String sep1, String sep2, String methodName) {
        Log.w(
                methodName,
                new StringBuilder(capacity)
                        .append(classSimple)
                        .append(sep1)
                        .append(sep2)
                        .toString()
        );
    }

    /**
     * The flag is applied first, then the message is looked up and set whatever hasError is.
     */
    public static void setFieldError(TextInputLayout layout, boolean hasError, Context ctx, int errorStringRes) {
        layout.setErrorEnabled(hasError);
        layout.setError(ctx.getResources().getString(errorStringRes));
    }

    /**
     * Kotlin's check throws with lineNo in its message if the resource lookup returns null.
     */
    public static String getStringChecked(MainActivity ctx, int resId, String lineNo) {
        String s = ctx.getResources().getString(resId);
        Intrinsics.checkExpressionValueIsNotNull(s, lineNo);
        return s;
    }

    /**
     * The simple name is written twice around mid; for String.class, "-" and "!" it appends
     * "String-String!".
     */
    public static String appendSimpleNames(Class clazz, StringBuilder sb, String mid, String suffix) {
        sb.append(clazz.getSimpleName());
        sb.append(mid);
        sb.append(clazz.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Concatenation runs left to right, so the ints become text: "a", 1, "b", 2 gives "a1b2".
     */
    public static String concatIntsAndStrings(String prefix, int value, String suffix, int anotherNumber) {
        return prefix + value + suffix + anotherNumber;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    /**
     * Uses the fragment's toString, and a null prefix or fragment becomes "null".
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

}
