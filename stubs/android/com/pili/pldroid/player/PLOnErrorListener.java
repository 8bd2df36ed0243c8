// Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves.
// Told that playback failed, with the player's error code; the return value is not used here.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
