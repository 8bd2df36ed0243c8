// Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves.
// The playback controls a PLVideoView drives: once the video is prepared the view hands over the
// player to control and its own view as the anchor.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();
    }
}
