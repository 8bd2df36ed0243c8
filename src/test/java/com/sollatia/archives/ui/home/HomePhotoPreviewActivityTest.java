/*
 * Exercises the full-screen preview of backed-up pictures. It uses three pictures put into the
 * default album through Backup. The test swipes, deletes, shares and downloads, covering a
 * download declined, one completed, one failing through a dead proxy, and one outliving its
 * screen. Finally it deletes down to an empty folder. Downloads are checked through
 * DownLoadDBManager rows for the logged-in phone, and a shown ProgressDialog counts as a download
 * in progress. The server starts once per class, while Backup gives a fresh process.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.ui.home.Backup.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.db.DownLoadDBManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePhotoPreviewActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Joins the position indicator and the caption with a space, for example "2/3 b.jpg".
     */
    private static String shown(HomePhotoPreviewActivity preview) {
        return ((TextView) preview.findViewById(R.id.indicator)).getText() + " "
                + ((TextView) preview.findViewById(R.id.tv_bottom_content)).getText();
    }

    /**
     * True only while some ProgressDialog that was shown is still showing.
     */
    private static boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Off Wi-Fi with the Wi-Fi-only setting on (the default): both questions. */
    private static void download(HomePhotoPreviewActivity preview, String button) {
        tap(preview, R.id.re_download);
        answerDialog("当前不是wifi环境是否继续?", "是");
        answerDialog("是否下载本图?", button);
    }

    @Test
    public void previewSwipesSharesDownloadsAndDeletesToTheLastPhoto() throws Exception {
        PhotoListActivity list = new Backup(R.id.ll_img, "默认相册").upload("默认相册", "a.jpg", "b.jpg", "c.jpg");
        RecyclerView rows = list.findViewById(R.id.rcl_photo);
        row(rows, "b.jpg").performClick();
        HomePhotoPreviewActivity preview = next(list, HomePhotoPreviewActivity.class);
        // The preview lists the pictures newest first: c.jpg, b.jpg, a.jpg. Opening b.jpg
        // therefore shows 2/3, and moving to item 0 shows "1/3 c.jpg". Deleting c.jpg leaves b.jpg
        // at the front as "1/2".
        assertEquals("2/3 b.jpg", shown(preview));
        ((ViewPager) preview.findViewById(R.id.vp_iamge_scale)).setCurrentItem(0);
        assertEquals("1/3 c.jpg", shown(preview));
        tap(preview, R.id.re_del);
        answerDialog("确定删除?", "是");
        waitFor(() -> row(rows, "c.jpg") == null);
        assertEquals("1/2 b.jpg", shown(preview));

        tap(preview, R.id.re_share);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("b.jpg\nhttp://127.0.0.1:"));

        download(preview, "否");
        // Declining the second question must start no download, so no progress dialog may appear.
        assertTrue(!waiting());
        download(preview, "是");
        toast("下载完成");
        String phone = UserInfo.getInstance(preview).getPhone();
        DownLoadDBManager db = DownLoadDBManager.getInstance(preview);
        waitFor(() -> db.queryAllDownload(phone).size() == 1);
        DownloadDateBean done = db.queryAllDownload(phone).get(0);
        // The single completed row must carry type 1 and the name b.jpg. Its file on disk must be
        // exactly the 2048 bytes that Backup uploaded.
        assertEquals("完成 1 b.jpg 2048", done.getDownloadStatus() + " " + done.getType() + " "
                + done.getFileName() + " " + new File(done.getFilePath()).length());

        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + closed);
        try {
            download(preview, "是");
            waitFor(() -> db.queryTransfer(phone).size() == 1 && !waiting());
            assertEquals("1", db.queryTransfer(phone).get(0).getDownloadStatus());
        } finally {
            // The proxy settings are cleared even when an assertion fails, so later steps and
            // tests reach the server directly.
            System.clearProperty("http.nonProxyHosts");
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        // A download still running when the screen is left is stored when it ends.
        row(rows, "a.jpg").performClick();
        // The second preview is built from the list's started intent so its lifecycle can be
        // driven by hand. The download begins, the screen is paused, stopped and destroyed, and a
        // 4-byte answer is served. The download count reaching 3 shows that this download was
        // still stored.
        ActivityController<HomePhotoPreviewActivity> left = Robolectric.buildActivity(HomePhotoPreviewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AppTestSupport.answerLater(() -> download(left.get(), "是"), () -> left.pause().stop().destroy(),
                "HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\njpeg");
        waitFor(() -> db.queryAllDownload(phone).size() == 3);

        tap(preview, R.id.re_del);
        answerDialog("确定删除?", "是");
        waitFor(() -> row(rows, "b.jpg") == null);
        assertEquals("1/1 a.jpg", shown(preview));
        // Deleting the last picture closes the preview, and the empty folder then shows its upload
        // entry again.
        tap(preview, R.id.re_del);
        answerDialog("确定删除?", "是");
        waitFor(preview::isFinishing);
        waitFor(() -> visibleTexts(rows).contains("上传照片"));
    }
}
