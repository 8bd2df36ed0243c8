// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves.
// Base of the results the gallery delivers.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public abstract class BaseResultEvent {
}
