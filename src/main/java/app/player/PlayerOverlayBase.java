/*
 * Reads one gesture at a time and turns it into whole-unit calls on the three abstract adjust
 * methods a subclass supplies. ACTION_DOWN resets the per-gesture fields. The first ACTION_MOVE
 * past the slop fixes the mode and its range, and later moves pass on steps. ACTION_UP or
 * ACTION_CANCEL ends the gesture. onShow and onHide bracket a recognised drag so the subclass can
 * show and hide its panels.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a drag on the player into adjust calls: vertical on the right half changes the volume,
 * vertical on the left half the brightness, horizontal seeks. Up and right are positive. Only
 * whole units are handed on, so a slow drag still gets there; a tap is a click.
 */
public abstract class PlayerOverlayBase extends View {

    // What a drag over the whole width or height is worth.
    private static final float SEEK_SECONDS_PER_WIDTH = 100;
    private static final float BRIGHTNESS_PERCENT_PER_HEIGHT = 100;

    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int SEEK = 3;

    protected Context context;

    private final int touchSlop;
    private int mode = NONE;
    /**
     * Units for a full-width or full-height drag, set together with the mode.
     */
    private float range;
    private float downX;
    private float downY;
    /**
     * Whole units already passed on during this gesture.
     */
    private int handedOn;

    public PlayerOverlayBase(Context context) {
        super(context);
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract void adjustVolume(float delta);

    protected abstract void adjustBrightness(float delta);

    protected abstract void adjustSeek(float delta);

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void cancelAnimation(View view) {
        view.animate().cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dy is flipped so that moving up is positive.
        float dx = event.getX() - downX;
        float dy = downY - event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mode = NONE;
                handedOn = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                        return true;
                    }
                    // The larger axis wins, and a tie goes vertical; the half comes from the down
                    // point, not the current one.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mode = SEEK;
                        range = SEEK_SECONDS_PER_WIDTH;
                    } else if (downX > getWidth() / 2f) {
                        mode = VOLUME;
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        range = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    } else {
                        mode = BRIGHTNESS;
                        range = BRIGHTNESS_PERCENT_PER_HEIGHT;
                    }
                    onShow();
                }
                // The cast truncates toward zero: range 15, height 300 and dy 50 give 2.5, so 2
                // units; dy 70 later gives 3, a step of 1.
                int units = (int) (mode == SEEK ? dx / getWidth() * range : dy / getHeight() * range);
                // Passing only the difference makes the steps sum to the current units, so
                // dragging back yields negative steps.
                int step = units - handedOn;
                if (step != 0) {
                    handedOn = units;
                    if (mode == VOLUME) {
                        adjustVolume(step);
                    } else if (mode == BRIGHTNESS) {
                        adjustBrightness(step);
                    } else {
                        adjustSeek(step);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An ACTION_UP with no drag is a tap and becomes a click; a cancelled tap does
                // nothing.
                if (mode != NONE) {
                    mode = NONE;
                    onHide();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                // Returning true for every action, ACTION_DOWN included, keeps the rest of the
                // gesture coming to this view.
                return true;
        }
    }
}
