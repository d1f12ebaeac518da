/*
 * Constant ids of the volume-on and volume-off icon drawables.
 */
package app.player;

import com.lib.exoplayer.R;

public abstract class PlayerDrawables {

    public static final int volumeOn = R.drawable.ic_volume_on;
    public static final int volumeOff = R.drawable.ic_volume_off;

}
