// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix), which no registry serves.
// Told the outcome of patch loading.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
