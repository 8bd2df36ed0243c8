// Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves.
// Told that playback reached the end.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
