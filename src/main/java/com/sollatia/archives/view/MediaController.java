/*
 * Builds its own row in code, a play/pause label and a seek bar, and serves as the player's
 * controller. The player supplies its control through setMediaPlayer, places the bar with
 * setAnchorView, and calls show or hide. The bar starts gone, and each show first refreshes the
 * label and the position.
 */
package com.sollatia.archives.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

/**
 * The playback bar laid over the bottom of the video: play/pause and a seek bar.
 */
public class MediaController extends LinearLayout implements IMediaController {
    /**
     * The seek bar's scale: positions map to thousandths of the duration.
     */
    private static final int MAX = 1000;
    private final TextView tvPlay;
    private final SeekBar seekBar;
    private MediaPlayerControl player;

    public MediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#99000000"));
        setVisibility(GONE);
        tvPlay = new TextView(context);
        tvPlay.setTextColor(Color.WHITE);
        tvPlay.setPadding(24, 16, 24, 16);
        tvPlay.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            update();
        });
        addView(tvPlay);
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek; the setProgress call in update also reaches this
                // listener and must not seek back.
                if (fromUser) {
                    // Multiplying before dividing keeps precision: at 600 of 1000 on a 90000 ms
                    // video, 90000 * 600 / 1000 seeks to 54000 ms.
                    player.seekTo(player.getDuration() * progress / MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void setAnchorView(View view) {
        // Takes the bar out of any earlier parent first, since a view can have only one; the
        // anchor must be a ViewGroup, and the bar sits at its bottom at full width.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ((ViewGroup) view).addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void show() {
        update();
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private void update() {
        if (player == null) {
            return;
        }
        // The label shows the state the player is in now, so after a tap it offers the opposite
        // action.
        tvPlay.setText(player.isPlaying() ? "暂停" : "播放");
        long duration = player.getDuration();
        // Uses the same scale as seeking: 54000 ms of 90000 gives 600, and a zero or unknown
        // duration shows 0 instead of dividing by it.
        seekBar.setProgress(duration > 0 ? (int) (player.getCurrentPosition() * MAX / duration) : 0);
    }
}
