// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1), which no registry serves.
// The headless fragment that asks the system for permissions and hands each answer back to the
// request that asked (request codes 1..255, as FragmentActivity allows).
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface Answer {
        void granted(boolean granted);
    }

    private final SparseArray<Answer> pending = new SparseArray<>();
    private int lastCode;

    void request(String[] permissions, Answer answer) {
        lastCode = lastCode % 255 + 1;
        pending.put(lastCode, answer);
        requestPermissions(permissions, lastCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Answer answer = pending.get(requestCode);
        if (answer == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer.granted(granted);
    }
}
