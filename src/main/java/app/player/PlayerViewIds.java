/*
 * Constant ids of the player layout's gesture panels: the overlay itself, the volume and
 * brightness panels with their progress bars and icon, the info panel's title and value texts, and
 * the seek panel's position and offset texts.
 */
package app.player;

import com.lib.exoplayer.R;

public abstract class PlayerViewIds {

    public static final int gestureOverlay = R.id.gesture_overlay;
    public static final int volumeLayout = R.id.volume_layout;
    public static final int volumeProgress = R.id.volume_progress;
    public static final int volumeIcon = R.id.volume_icon;
    public static final int brightnessLayout = R.id.brightness_layout;
    public static final int brightnessProgress = R.id.brightness_progress;
    public static final int infoLayout = R.id.info_layout;
    public static final int titleText = R.id.title_text;
    public static final int valueText = R.id.value_text;
    public static final int seekLayout = R.id.seek_layout;
    public static final int positionText = R.id.position_text;
    public static final int seekDeltaText = R.id.seek_delta_text;

}
