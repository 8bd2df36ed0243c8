// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1), which no registry serves.
// request() emits one Boolean, then completes, on the main thread: true at once when every
// permission is already granted; otherwise the system is asked through a headless support
// fragment and the answer is true only if all were granted. Never emits an error.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.unsafeCreate(subscriber -> {
            if (allGranted(permissions)) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            fragment().request(permissions, granted -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(granted);
                    subscriber.onCompleted();
                }
            });
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
