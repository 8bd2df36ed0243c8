// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves.
// Told by the picker when an item is checked or unchecked, and when a check is refused because
// maxSize items are already checked.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IMultiImageCheckedListener {
    void selectedImg(Object t, boolean isChecked);

    void selectedImgMax(Object t, boolean isChecked, int maxSize);
}
