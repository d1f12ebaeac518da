/*
 * Static helpers that turn theme attributes into colors or color state lists. ThemeAttributes does
 * the lookup, and two private helpers read the resulting TypedValue. ColorUtils wrappers add alpha
 * scaling, luminance tests and compositing.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import attrs.ThemeAttributes;

public abstract class ThemeColors {

    /**
     * Scales the color's own alpha rather than replacing it: alpha 255 with 128 gives 128, and
     * alpha 128 with 128 gives 64.
     */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    /**
     * A null from ThemeAttributes.resolve means the attribute is absent, and the default is
     * returned.
     */
    public static int resolveColorOrDefault(Context context, int attr, int defaultColor) {
        TypedValue value = ThemeAttributes.resolve(context, attr);
        return value != null ? resolveTypedValueColor(context, value) : defaultColor;
    }

    public static int resolveColorByName(Context context, int styleAttr, String attributeName) {
        return resolveTypedValueColor(context, ThemeAttributes.resolveRequired(context, styleAttr, attributeName));
    }

    public static int resolveViewColor(View view, int attr) {
        return resolveTypedValueColor(view.getContext(), ThemeAttributes.resolveRequiredForView(view, attr));
    }

    public static int resolveViewColorOrDefault(View view, int attr, int defaultColor) {
        return resolveColorOrDefault(view.getContext(), attr, defaultColor);
    }

    public static ColorStateList resolveColorStateListOrDefault(Context context, int attr, ColorStateList defaultValue) {
        TypedValue value = ThemeAttributes.resolve(context, attr);
        ColorStateList resolved = value != null ? resolveTypedValueColorState(context, value) : null;
        return resolved != null ? resolved : defaultValue;
    }

    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedValue value = ThemeAttributes.resolve(context, attr);
        if (value == null) {
            return null;
        }
        // A resource reference loads as a full state list; an inline value becomes a single-color
        // list, except 0, which yields null.
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }
        return value.data != 0 ? ColorStateList.valueOf(value.data) : null;
    }

    /**
     * 0 is rejected before the luminance test, so fully transparent black never counts as light.
     */
    public static boolean isLightColor(int color) {
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    /**
     * ColorUtils takes the foreground first, so the arguments are swapped.
     */
    public static int compositeColors(int background, int overlay) {
        return ColorUtils.compositeColors(overlay, background);
    }

    /**
     * factor scales the overlay's alpha before compositing: alpha 200 with 0.5 gives 100.
     */
    public static int compositeWithFactor(int background, int overlay, float factor) {
        int adjustedOverlay = ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * factor));
        return compositeColors(background, adjustedOverlay);
    }

    public static int blendViewColors(View view, int backgroundAttr, int overlayAttr, float factor) {
        return compositeWithFactor(
                resolveViewColor(view, backgroundAttr),
                resolveViewColor(view, overlayAttr),
                factor
        );
    }

    /**
     * A nonzero resourceId means the attribute points at a color resource; otherwise data holds
     * the color itself.
     */
    private static int resolveTypedValueColor(Context context, TypedValue value) {
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    private static ColorStateList resolveTypedValueColorState(Context context, TypedValue value) {
        return value.resourceId != 0 ? ContextCompat.getColorStateList(context, value.resourceId) : ColorStateList.valueOf(value.data);
    }
}
