// Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves.
// Told that the video is ready, with the time preparing took in milliseconds.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
