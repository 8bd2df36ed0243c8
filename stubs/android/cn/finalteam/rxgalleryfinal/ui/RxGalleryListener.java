// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves.
// Holds the checked-listener the picker screen reports to.
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

public class RxGalleryListener {
    private static final RxGalleryListener INSTANCE = new RxGalleryListener();

    private IMultiImageCheckedListener multiImageCheckedListener;

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public void setMultiImageCheckedListener(IMultiImageCheckedListener listener) {
        multiImageCheckedListener = listener;
    }

    IMultiImageCheckedListener getMultiImageCheckedListener() {
        return multiImageCheckedListener;
    }
}
