/*
 * Holds the steps the photo and video backup tests share. The constructor resets the process, logs
 * in a new user, grants storage and camera permissions and builds MainActivity. It then taps the
 * given shortcut and keeps the folder screen and its grid. open() goes from that grid into a
 * folder's picture list. upload() builds on open() to put named pictures into an empty folder
 * through the picker. The static helpers run the upload service by hand and wait for toasts.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.addMedia;
import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.pick;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.service.PhotoService;
import com.sollatia.archives.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The steps the backup tests share: a new user from the start to the photo or video backup
 * (the home shortcut), a folder of it, and an upload into an empty folder off Wi-Fi (or of many
 * pictures at once).
 */
final class Backup {
    /**
     * The folder screen reached through the shortcut. Every list opened by open() is started from
     * it.
     */
    final PhotoBackUpActivity folders;
    /**
     * The folder list of that screen. Rows are found in it by their visible text through row().
     */
    final RecyclerView grid;

    /**
     * shortcut is a view id on MainActivity, such as R.id.ll_img. The constructor returns only
     * once a row showing firstFolder is present, so later steps start on a loaded folder list.
     */
    Backup(int shortcut, String firstFolder) {
        AppTestSupport.freshProcess();
        AppTestSupport.loginNewUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(shortcut).performClick();
        folders = next(main, PhotoBackUpActivity.class);
        grid = folders.findViewById(R.id.rcl_dir);
        waitFor(() -> row(grid, firstFolder) != null);
    }

    /**
     * row() gives null when no row shows that text, so an unknown folder name throws a
     * NullPointerException here instead of opening anything.
     */
    PhotoListActivity open(String folder) {
        row(grid, folder).performClick();
        return next(folders, PhotoListActivity.class);
    }

    /**
     * Each name is added as a 2048-byte media file before the folder opens. The upload entry is
     * looked up inside the picture list itself and must be on screen, which holds in an empty
     * folder. The off-Wi-Fi question is answered yes, the names are picked, and the upload service
     * is run by hand. The method returns only when every name has a row.
     */
    PhotoListActivity upload(String folder, String... names) {
        for (String name : names) {
            addMedia(name, 2048);
        }
        PhotoListActivity list = open(folder);
        RecyclerView rows = list.findViewById(R.id.rcl_photo);
        waitFor(() -> rows.findViewById(R.id.ll_update) != null && rows.findViewById(R.id.ll_update).isShown());
        tap(list, R.id.ll_update);
        answerDialog("未连接wifi是否继续上传", "是");
        pick(list, names);
        toast("文件后台上传中,请稍候");
        runUpload();
        for (String name : names) {
            waitFor(() -> row(rows, name) != null);
        }
        return list;
    }

    /**
     * Puts count pictures (prefix1.jpg, prefix2.jpg, ...) into the list's folder at once through the
     * upload service, as a pick beyond the picker's nine would; the list reloads when it ends.
     */
    static void uploadMany(PhotoListActivity list, String prefix, int count) {
        ArrayList<MediaBean> images = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            MediaBean image = new MediaBean();
            image.setTitle(prefix + i + ".jpg");
            image.setOriginalPath(addMedia(image.getTitle(), 100).getPath());
            images.add(image);
        }
        // pid is copied from the list's own intent, 0 if absent, so the pictures go into the
        // folder that list shows. For example, prefix "p" with count 31 adds p1.jpg to p31.jpg,
        // each of 100 bytes.
        AppTestSupport.runService(new Intent(list, PhotoService.class).putExtra("type", 2)
                .putExtra("pid", list.getIntent().getIntExtra("pid", 0)).putParcelableArrayListExtra("images", images));
    }

    /** Runs the upload service the app started, as the system would. */
    static void runUpload() {
        AppTestSupport.runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Waits until the app has shown that toast (later ones may cover it). */
    static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }
}
