/*
 * Stores and reads a brightness integer in a private SharedPreferences file; reads fall back to 90
 * when nothing has been saved.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PlayerPrefs {

    public static final String KEY_BRIGHTNESS = "KEY_BRIGHTNESS";
    public static final String PREF_NAME = "Player_Settings_Pref";

    /**
     * 获取亮度值
     */
    public static int getBrightness(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_BRIGHTNESS, 90);
    }

    /**
     * apply writes to disk in the background, so later reads see the value at once even before it
     * is persisted.
     */
    public static void setBrightness(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_BRIGHTNESS, value);
        editor.apply();
    }

}
