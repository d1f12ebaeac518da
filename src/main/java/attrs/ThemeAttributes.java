/*
 * Looks up theme attribute values. Its variants throw an IllegalArgumentException naming the
 * attribute or the view class when the theme has no value.
 */
package attrs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeAttributes {

    /**
     * Returns the theme's value for attr, or null when the theme doesn't set it.
     */
    public static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows resource references to the value they end at.
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    public static TypedValue resolveRequired(Context context, int attr, String attributeName) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            throw new IllegalArgumentException("The theme sets no value for " + attributeName);
        }
        return value;
    }

    public static TypedValue resolveRequiredForView(View view, int attr) {
        // The view's canonical class name stands in as the name in the error message.
        return resolveRequired(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
