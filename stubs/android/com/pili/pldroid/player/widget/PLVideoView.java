// Stand-in for the PLDroid player's PLVideoView (com.pili.pldroid.player), which no registry serves.
// A FrameLayout around Android's VideoView (its only child) that plays the given path. When the
// VideoView is prepared: the buffering indicator is hidden, onInfo(200, 0) (source opened) and
// onPrepared(ms) are sent, the controller gets the player and playback starts. The VideoView's
// other info codes, errors and completion are passed on. The video is always fitted inside the view.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

public class PLVideoView extends FrameLayout {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private static final int MEDIA_INFO_CONNECTED = 200;

    private final VideoView videoView;
    private final IMediaController.MediaPlayerControl control = new Control();
    private IMediaController controller;
    private View bufferingIndicator;
    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;
    private long openedAt;
    private boolean prepared;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> onVideoPrepared());
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (bufferingIndicator != null) {
                if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferingIndicator.setVisibility(VISIBLE);
                } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    bufferingIndicator.setVisibility(GONE);
                }
            }
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }
            return true;
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            showBuffering(false);
            if (errorListener != null) {
                errorListener.onError(what);
            }
            return true;
        });
        videoView.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
    }

    public void setVideoPath(String path) {
        prepared = false;
        openedAt = SystemClock.elapsedRealtime();
        showBuffering(true);
        videoView.setVideoPath(path);
    }

    public void setMediaController(IMediaController controller) {
        if (this.controller != null && this.controller != controller) {
            this.controller.hide();
        }
        this.controller = controller;
        attachController();
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
        showBuffering(!prepared);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * The ratio is ignored in this stub, which always fits the video inside the view; the real
     * PLVideoView scales the video to the chosen aspect-ratio mode.
     */
    public void setDisplayAspectRatio(int ratio) {
    }

    public void stopPlayback() {
        prepared = false;
        videoView.stopPlayback();
    }

    private void onVideoPrepared() {
        prepared = true;
        showBuffering(false);
        attachController();
        if (infoListener != null) {
            infoListener.onInfo(MEDIA_INFO_CONNECTED, 0);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - openedAt));
        }
        videoView.start();
    }

    private void attachController() {
        if (controller != null) {
            controller.setMediaPlayer(control);
            controller.setAnchorView(this);
            controller.setEnabled(prepared);
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private class Control implements IMediaController.MediaPlayerControl {
        @Override
        public void start() {
            videoView.start();
        }

        @Override
        public void pause() {
            videoView.pause();
        }

        @Override
        public long getDuration() {
            return videoView.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return videoView.getCurrentPosition();
        }

        @Override
        public void seekTo(long position) {
            videoView.seekTo((int) position);
        }

        @Override
        public boolean isPlaying() {
            return videoView.isPlaying();
        }
    }
}
