/*
 * Drives an on-screen overlay that reacts to gesture hooks from PlayerOverlayBase by changing the
 * music stream volume, the window brightness or the playback position, and shows the current value
 * in views found in the host activity. onAttachedToWindow must run first, since it looks up every
 * view and reads the maximum volume. Volume and brightness share the info group, while seeking
 * uses the seek group. Each adjust method returns early while the other mode's group is visible,
 * so a gesture stays in one mode until fadeOutView hides both groups. Seek state lives in three
 * fields that onHide resets after resuming playback.
 */
package app.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lib.exoplayer.PlayerActivity;

import com.google.android.exoplayer2.Player;

public class PlayerGestureOverlay extends PlayerOverlayBase {

    private AudioManager audioManager;
    private View volumeGroup;
    private View brightnessGroup;
    private View infoGroup;
    private View overlayRoot;
    private View seekGroup;

    private ProgressBar volumeBar;
    private ProgressBar brightnessBar;
    private ImageView volumeIcon;

    private TextView titleText;
    private TextView valueText;
    private TextView positionText;
    private TextView seekDeltaText;

    /**
     * Upper limit of the music stream, read in onAttachedToWindow and used both as the volume bar
     * maximum and as the inclusive bound for new volumes.
     */
    private int maxVolume;

    /**
     * Accumulated seek distance in seconds, relative to seekStartPosition; it is multiplied by
     * 1000 to get milliseconds.
     */
    float seekOffset = 0;
    /**
     * Set once a seek step has paused the player, so onHide knows to resume playback.
     */
    boolean seeking;
    /**
     * Playback position in milliseconds captured at the first seek step; 0 means it has not been
     * captured yet.
     */
    long seekStartPosition = 0;

    public PlayerGestureOverlay(Context context) {
        super(context);
        initAudioManager();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and pads each to two digits, leaving
     * hours out when zero: 3,725,000 ms gives "01:02:05", and 65,000 ms gives "01:05".
     */
    private String formatTime(long durationMs) {

        StringBuffer buf = new StringBuffer();

        int hours = (int) (durationMs / (60 * 60 * 1000));
        int minutes = (int) (durationMs % (60 * 60 * 1000) / (60 * 1000));
        int seconds = (int) (durationMs % (60 * 1000) / 1000);

        if (hours > 0) {
            buf.append(String.format("%02d", hours));
            buf.append(":");
        }
        buf.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        return buf.toString();
    }

    private void initAudioManager() {
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Walks the ContextWrapper chain through base contexts until it meets an Activity, and returns
     * null when the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    /**
     * Clamps the step to -2..2 and truncates the sum to an int, so with volume 5 a delta of 1.7
     * gives 6, while 0.9 leaves it at 5. A result outside 0..maxVolume changes nothing, and the
     * text keeps showing the old volume.
     */
    @Override
    protected void adjustVolume(float deltaY) {

        if (seekGroup.getVisibility() == View.VISIBLE) {
            return;
        }

        if (deltaY > 2) {
            deltaY = 2;
        }

        if (deltaY < -2) {
            deltaY = -2;
        }

        brightnessGroup.setVisibility(View.INVISIBLE);
        seekGroup.setVisibility(View.INVISIBLE);

        volumeGroup.setVisibility(View.VISIBLE);
        infoGroup.setVisibility(View.VISIBLE);
        cancelAnimation(this.overlayRoot);

        overlayRoot.setVisibility(View.VISIBLE);

        // 获取当前音量
        int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // 根据拖动距离增减音量
        int newVolume = (int) (oldVolume + deltaY);

        titleText.setText("Volume");
        valueText.setText("" + (oldVolume));

        // 确保音量值在有效范围内
        if (newVolume >= 0 && newVolume <= maxVolume) {
            // 设置新音量并更新进度条
            volumeBar.setProgress(newVolume);
            valueText.setText(newVolume + "");

            // 调整媒体播放的音量
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            volumeIcon.setImageResource(newVolume == 0 ? PlayerDrawables.volumeOff : PlayerDrawables.volumeOn);
        }

    }


    @Override
    protected void onShow() {
        super.onShow();

    }

    /**
     * Needs the host activity to be a PlayerActivity once a seek has happened. Playback paused by
     * adjustSeek resumes here, and the seek state is cleared so the next seek captures a fresh
     * start position.
     */
    @Override
    protected void onHide() {
        super.onHide();
        if (this.seeking) {

            Player pc = ((PlayerActivity) getActivity()).getPlayer();

            pc.play();
            this.seeking = false;
            this.seekStartPosition = 0;
        }
        // Cleared even when no seek happened, so a later seek starts from a zero offset.
        this.seekOffset = 0;

        fadeOutView(overlayRoot);
    }

    /**
     * Waits 400 ms and fades over 200 ms, then sets the view GONE and restores full alpha so the
     * next show starts opaque. Hiding the info and seek groups at the end lets either mode take
     * the next gesture.
     */
    protected void fadeOutView(View view) {

        cancelAnimation(view);

        view.animate().alpha(0.0f).setDuration(200).setStartDelay(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
                infoGroup.setVisibility(View.INVISIBLE);
                seekGroup.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Looks up every view through the host activity rather than among this view's children; with
     * no activity it returns before any field is set, and the adjust methods need those fields.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (getActivity() == null) {
            return;
        }

        this.overlayRoot = this.getActivity().findViewById(PlayerViewIds.gestureOverlay);
        this.volumeBar = this.getActivity().findViewById(PlayerViewIds.volumeProgress);
        this.brightnessBar = this.getActivity().findViewById(PlayerViewIds.brightnessProgress);

        this.volumeGroup = this.getActivity().findViewById(PlayerViewIds.volumeLayout);
        this.brightnessGroup = this.getActivity().findViewById(PlayerViewIds.brightnessLayout);
        this.infoGroup = this.getActivity().findViewById(PlayerViewIds.infoLayout);

        this.titleText = this.getActivity().findViewById(PlayerViewIds.titleText);
        this.valueText = this.getActivity().findViewById(PlayerViewIds.valueText);

        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.volumeIcon = this.getActivity().findViewById(PlayerViewIds.volumeIcon);

        this.seekGroup = this.getActivity().findViewById(PlayerViewIds.seekLayout);
        this.positionText = this.getActivity().findViewById(PlayerViewIds.positionText);
        this.seekDeltaText = this.getActivity().findViewById(PlayerViewIds.seekDeltaText);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        this.volumeBar.setMax(maxVolume);
        this.volumeBar.setProgress(currentVolume);

        // Brightness is handled as a percentage, so the bar runs 0..100.
        this.brightnessBar.setMax(100);

        this.seekGroup.setVisibility(INVISIBLE);
        this.infoGroup.setVisibility(INVISIBLE);

    }

    /**
     * Reads the window brightness override as a percentage (0.5 gives 50), applies the step, and
     * writes only the window attribute, not the system setting. The result must be in 1..100, so 0
     * is never applied and a step past either end is ignored.
     */
    @Override
    protected void adjustBrightness(float delta) {
        if (seekGroup.getVisibility() == View.VISIBLE) {
            return;
        }

        brightnessGroup.setVisibility(View.VISIBLE);
        infoGroup.setVisibility(View.VISIBLE);
        volumeGroup.setVisibility(View.INVISIBLE);
        seekGroup.setVisibility(View.INVISIBLE);
        cancelAnimation(overlayRoot);
        overlayRoot.setVisibility(View.VISIBLE);
        titleText.setText("Brightness");

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        int currentBrightness = (int) (lp.screenBrightness * 100);
        // For example, a system level of 128 gives 12800/255 = 50 after integer division; when the
        // setting can't be read, the default 255 gives 100.
        if (lp.screenBrightness < 0) {
            // With no override (-1) the window follows the system level, which is 0..255.
            currentBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
        }
        brightnessBar.setProgress(currentBrightness);
        valueText.setText("" + currentBrightness);

        int newBrightness = (int) (currentBrightness + delta);
        if (newBrightness > 0 && newBrightness <= 100) {
            brightnessBar.setProgress(newBrightness);
            valueText.setText("" + newBrightness);
            lp.screenBrightness = newBrightness / 100.0f;
            getActivity().getWindow().setAttributes(lp);
        }

    }

    /**
     * Treats delta as seconds and accepts it only if the target, start plus accumulated offset in
     * milliseconds, stays within 0..duration; otherwise the step is dropped and the offset is
     * unchanged. Example: start 10,000 ms, offset 5 and delta 2 give 17,000 ms and the label
     * "[+00:07]". Every accepted step pauses the player and seeks; onHide resumes it.
     */
    @Override
    protected void adjustSeek(float delta) {
        if (infoGroup.getVisibility() == View.VISIBLE) {
            return;
        }

        Player pc = ((PlayerActivity) getActivity()).getPlayer();

        // Only the first step of a seek gesture captures the start position; later steps add to
        // seekOffset against it.
        if (this.seekStartPosition == 0) {
            this.seekStartPosition = pc.getCurrentPosition();
        }

        brightnessGroup.setVisibility(View.INVISIBLE);
        infoGroup.setVisibility(View.INVISIBLE);
        volumeGroup.setVisibility(View.INVISIBLE);
        seekGroup.setVisibility(View.VISIBLE);
        cancelAnimation(overlayRoot);
        overlayRoot.setVisibility(View.VISIBLE);

        // 目标位置须在 0 与总时长之间
        if (((this.seekStartPosition + ((this.seekOffset + delta) * 1000.0f)) >= 0)
                && ((this.seekStartPosition + ((this.seekOffset + delta) * 1000.0f)) <= pc.getDuration())) {

            this.seekOffset += delta;

            // A zero offset, as after +2 then -2, shows a minus sign.
            String strDelta = "[" +
                    (seekOffset > 0 ? "+" : "-") +
                    formatTime((long) (Math.abs(this.seekOffset) * 1000)) + "]";
            this.seekDeltaText.setText(strDelta);

            seeking = true;

            pc.pause();
            long newPosition = this.seekStartPosition + (long) (this.seekOffset * 1000);
            pc.seekTo(newPosition);
            this.positionText.setText(formatTime(newPosition));

        }
    }
}
