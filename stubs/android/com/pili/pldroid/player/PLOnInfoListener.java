// Stand-in for the PLDroid player (com.pili.pldroid.player), which no registry serves.
// Told about playback events (what, extra); what 200 means the source was opened.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
