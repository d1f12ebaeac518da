/*
 * Tests ThemeColors against a Material Light theme. It covers theme lookups that return a colour,
 * fall back to a default, or throw an IllegalArgumentException naming the attribute or view class.
 * It also covers the colour arithmetic for alpha, compositing and lightness.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material_Light);

    @Test
    public void themeAttributesResolveOrFallBack() {
        // Material sets an accent colour; no theme sets strokeColor.
        int accent = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent}).getColor(0, Color.RED);
        // This proves the theme really sets the accent, so the equal results below do not come
        // from the RED fallback.
        assertTrue(accent != Color.RED);
        assertEquals(accent, ThemeColors.resolveColorOrDefault(context, android.R.attr.colorAccent, Color.RED));
        assertEquals(accent, ThemeColors.resolveViewColor(new View(context), android.R.attr.colorAccent));
        assertEquals(Color.RED, ThemeColors.resolveColorOrDefault(context, android.R.attr.strokeColor, Color.RED));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> ThemeColors.resolveColorByName(context, android.R.attr.strokeColor, "strokeColor"));
        assertTrue(error.getMessage().contains("strokeColor"));
        error = assertThrows(IllegalArgumentException.class,
                () -> ThemeColors.resolveViewColor(new View(context), android.R.attr.strokeColor));
        // For a view, the message carries the view's class name instead of an attribute name.
        assertTrue(error.getMessage().contains("android.view.View"));
    }

    @Test
    public void alphaCompositingAndLightness() {
        // The existing alpha 0x80 (128), scaled by 128, comes out at 64, about half.
        assertEquals(64, Color.alpha(ThemeColors.withAlpha(0x80FF0000, 128)));
        // The second colour is drawn over the first: fully transparent it leaves blue, and opaque
        // it replaces blue with red.
        assertEquals(0xFF0000FF, ThemeColors.compositeColors(0xFF0000FF, 0x00FF0000));
        assertEquals(0xFFFF0000, ThemeColors.compositeColors(0xFF0000FF, 0xFFFF0000));
        // A factor of 0.5 matches compositing red with alpha 0x80 over blue.
        assertEquals(ThemeColors.compositeColors(Color.BLUE, 0x80FF0000), ThemeColors.compositeWithFactor(Color.BLUE, Color.RED, 0.5f));
        assertTrue(ThemeColors.isLightColor(Color.WHITE));
        assertFalse(ThemeColors.isLightColor(Color.BLACK));
        // 0 is transparent black and counts as not light.
        assertFalse(ThemeColors.isLightColor(0));
    }
}
