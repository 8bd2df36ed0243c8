/*
 * Tests the photo backup folder screen. It covers making a folder through the name dialog, where
 * an empty name is refused. It checks that the default album refuses deletion, then opens and
 * deletes a folder of the user's own. It also covers the folder list's retry of a failed next
 * page. The server starts once per class, and every test builds a new Backup on the photo
 * shortcut.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.scrollToEnd;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.ui.home.Backup.toast;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.server.ArchivesServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoBackUpActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void photoFolderIsMadeOpenedAndDeleted() {
        Backup backup = new Backup(R.id.ll_img, "默认相册");
        PhotoBackUpActivity screen = backup.folders;
        RecyclerView grid = backup.grid;
        assertEquals("照片备份", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // The title bar's right button opens the name dialog. Pressing OK with the field empty
        // shows "不能为空" and keeps the dialog, so the same dialog is filled and confirmed next.
        tap(screen, R.id.iv_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        toast("不能为空");
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("旅行");
        dialog.findViewById(R.id.tv_ok).performClick();
        toast("创建成功");
        waitFor(() -> row(grid, "旅行") != null);
        // A new folder's row shows its name, then its picture count as its second text.
        assertEquals("0张", visibleTexts(row(grid, "旅行")).get(1));

        row(grid, "默认相册").performLongClick();
        toast("系统文件夹,不能删除");

        PhotoListActivity list = backup.open("旅行");
        assertEquals("旅行", ((TextView) list.findViewById(R.id.tv_dirname)).getText().toString());

        // The folder grid still answers after the picture list was opened over it. A long press on
        // the user folder asks and then removes its row.
        row(grid, "旅行").performLongClick();
        answerDialog("是否删除文件夹", "是");
        toast("删除成功");
        waitFor(() -> row(grid, "旅行") == null);
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnRetry() {
        Backup backup = new Backup(R.id.ll_img, "默认相册");
        ApiService api = Api.getInstance(backup.folders, Api.TIME_OUT).getApiService();
        // Thirty folders are made through the API, and one more is made through the screen so its
        // list reloads. The list then shows "旅行" on its first page. With the folder list request
        // failing, scrolling to the end brings up the retry row. 相册1 appearing after the retry
        // shows the failed page was asked for again.
        for (int i = 1; i <= 30; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "相册" + i);
            map.put("type", "1");
            api.crearDir(map).blockingFirst();
        }
        // one more through the screen, which then shows the first page of them
        tap(backup.folders, R.id.iv_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("旅行");
        dialog.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> row(backup.grid, "旅行") != null);
        ArchivesServer.failing("/api/userFolder/folderList", true);
        scrollToEnd(backup.grid);
        waitFor(() -> visibleTexts(backup.grid).contains("加载失败，点击重试"));
        ArchivesServer.failing("/api/userFolder/folderList", false);
        row(backup.grid, "加载失败，点击重试").performClick();
        waitFor(() -> row(backup.grid, "相册1") != null);
    }
}
