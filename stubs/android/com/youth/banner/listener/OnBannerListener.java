// Stand-in for the Banner library (com.youth.banner), which no registry serves.
// Told the 0-based index of the image the user tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
