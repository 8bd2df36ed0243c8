// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves.
// Which image library draws the thumbnails; the picker here always uses Glide.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    /**
     * Only GLIDE here; RxGalleryFinal offers more loaders.
     */
    GLIDE
}
