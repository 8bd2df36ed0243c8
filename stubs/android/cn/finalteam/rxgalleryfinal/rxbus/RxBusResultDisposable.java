// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves.
// Receives the gallery's result: onNext hands it to onEvent (an exception there goes to onError,
// which logs it); onComplete follows.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import io.reactivex.observers.DisposableObserver;

public abstract class RxBusResultDisposable<T extends BaseResultEvent> extends DisposableObserver<T> {

    protected abstract void onEvent(T t) throws Exception;

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxGalleryFinal", "result handling failed", e);
    }

    @Override
    public void onComplete() {
    }
}
