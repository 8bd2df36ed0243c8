/*
 * Tests a backup folder's picture list. It covers uploading into the default album and the
 * automatic folders that group pictures by day and by place. It tests edit mode with sharing,
 * moving and deleting ticked pictures, and the refusal of bad picks. It checks that uploads that
 * fail are kept as transfer rows, and that a failed next page is asked for again. The server
 * starts once per class, and before each test a new Backup on the photo shortcut gives a fresh
 * process and user.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.addMedia;
import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.pick;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.scrollToEnd;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.ui.home.Backup.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.server.ArchivesServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {
    /**
     * Rebuilt before every test, so its folder screen and grid belong to that test's process only.
     */
    private Backup backup;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void photoBackup() {
        backup = new Backup(R.id.ll_img, "默认相册");
    }

    @Test
    public void picturesAreUploadedListedAndGroupedByDayAndPlace() {
        PhotoListActivity list = backup.upload("默认相册", "海边.jpg", "山顶.png");
        // Backup uploads 2048 bytes per picture, which the row shows as "2.00KB".
        assertEquals("2.00KB", visibleTexts(row(list.findViewById(R.id.rcl_photo), "海边.jpg")).get(1));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        PhotoListActivity byDay = backup.open("时间相册");
        // The day folder is headed by today's date in yyyy-MM-dd. As a folder the system fills, it
        // refuses uploads with a toast.
        waitFor(() -> visibleTexts(byDay.findViewById(R.id.rcl_photo)).size() >= 5);
        assertEquals(today, visibleTexts(byDay.findViewById(R.id.rcl_photo)).get(0));
        tap(byDay, R.id.re_update);
        toast("系统自动整理文件夹,不能上传");

        PhotoListActivity byPlace = backup.open("地点相册");
        waitFor(() -> visibleTexts(byPlace.findViewById(R.id.rcl_photo)).size() >= 6);
        // The place folder starts with its place header, then the date, then the newest upload.
        // That is why 山顶.png comes before 海边.jpg.
        assertEquals(Arrays.asList("未知地点", today, "山顶.png"), visibleTexts(byPlace.findViewById(R.id.rcl_photo)).subList(0, 3));
    }

    private static void tick(RecyclerView rows, String name) {
        // Clicks the tick box in the named row. Clicking it again unticks it, as with b.jpg below.
        row(rows, name).findViewById(R.id.checkbox_photo).performClick();
    }

    private static String text(PhotoListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void editModeSharesMovesAndDeletesTheTickedPictures() {
        PhotoListActivity list = backup.upload("默认相册", "a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg", "f.jpg", "g.jpg", "h.jpg", "i.jpg");
        RecyclerView rows = list.findViewById(R.id.rcl_photo);
        tap(list, R.id.tv_set);
        // Entering edit mode turns the button into "取消". With nothing ticked, delete, move and
        // share each refuse with their own toast.
        assertEquals("取消", text(list, R.id.tv_set));
        tap(list, R.id.re_del);
        toast("请选择要删除的文件");
        tap(list, R.id.re_move);
        toast("请选择要移动的文件");
        tap(list, R.id.re_share);
        toast("请至少选择一张图片");

        tick(rows, "a.jpg");
        tick(rows, "b.jpg");
        assertEquals("已选择2张", text(list, R.id.tv_count));
        tap(list, R.id.re_share);
        // Sharing allows one picture only. After b.jpg is unticked, the share text starts with
        // a.jpg and its link on the local server.
        toast("图片只能分享一张");
        tick(rows, "b.jpg");
        tap(list, R.id.re_share);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("a.jpg\nhttp://127.0.0.1:"));

        tap(list, R.id.re_move);
        answerDialog("选择文件夹", "确定");
        toast("移动成功");
        waitFor(() -> row(rows, "a.jpg") == null);
        // A confirmed move removes a.jpg from this folder and resets the ticked count to 0.
        assertEquals("已选择0张", text(list, R.id.tv_count));

        // The top photo stays the ticked one after scrolling to the end and back.
        tick(rows, "i.jpg");
        row(rows, "b.jpg");
        row(rows, "i.jpg");
        assertEquals("已选择1张", text(list, R.id.tv_count));
        tap(list, R.id.re_del);
        answerDialog("是否删除文件?", "是");
        toast("删除成功");
        waitFor(() -> row(rows, "i.jpg") == null);

        // Clears the toasts already shown, so the next wait for "删除成功" needs a new toast and is
        // not satisfied by the earlier deletion.
        ShadowToast.reset();
        row(rows, "c.jpg").performLongClick();
        answerDialog("是否删除?", "是");
        toast("删除成功");
        waitFor(() -> row(rows, "c.jpg") == null);
    }

    @Test
    public void badPicksAreRefusedAndFailedUploadsStayForRetry() {
        addMedia("动图.gif", 100);
        // One byte over 50 MB is enough to be refused, and ten pictures are one more than the
        // picker allows.
        addMedia("大图.jpg", 50L * 1024 * 1024 + 1);
        String[] ten = new String[10];
        for (int i = 0; i < ten.length; i++) {
            ten[i] = "p" + i + ".jpg";
            addMedia(ten[i], 100);
        }
        tap(backup.folders, R.id.iv_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("旅行");
        dialog.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> row(backup.grid, "旅行") != null);
        PhotoListActivity list = backup.open("旅行");
        waitFor(() -> visibleTexts(list.findViewById(R.id.rcl_photo)).contains("上传照片"));
        // Each pick is paired with the refusal at the same index, and every pick goes through the
        // upload button and the off-Wi-Fi question again.
        String[][] picks = {{"动图.gif"}, {"大图.jpg"}, ten};
        String[] refusals = {"暂不支持gif动图", "图片不能大于50M", "你最多只能选择9张图片"};
        for (int i = 0; i < picks.length; i++) {
            tap(list, R.id.re_update);
            answerDialog("未连接wifi是否继续上传", "是");
            pick(list, picks[i]);
            toast(refusals[i]);
        }
        toast("文件后台上传中,请稍候");

        // The folder is deleted before the upload service runs, so the upload fails. Nine transfer
        // rows are left, the first being p8.jpg with status "0" and type "2".
        row(backup.grid, "旅行").performLongClick();
        answerDialog("是否删除文件夹", "是");
        toast("删除成功");
        Backup.runUpload();
        toast("上传失败");
        List<DownloadDateBean> rows = DownLoadDBManager.getInstance(list)
                .queryTransfer(UserInfo.getInstance(list).getPhone());
        assertEquals(9, rows.size());
        assertEquals(Arrays.asList("p8.jpg", "0", "2"),
                Arrays.asList(rows.get(0).getFileTitle(), rows.get(0).getDownloadStatus(), rows.get(0).getType()));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnRetry() {
        PhotoListActivity list = backup.open("默认相册");
        RecyclerView rows = list.findViewById(R.id.rcl_photo);
        // Thirty-one pictures go in at once, bypassing the nine-picture picker. The list shows
        // them newest first, so p31.jpg comes at the top. p1.jpg appearing after the retry shows
        // that the page which failed at the end of the list was asked for again.
        Backup.uploadMany(list, "p", 31);
        waitFor(() -> row(rows, "p31.jpg") != null);
        ArchivesServer.failing("/api/userFolder/fileList", true);
        scrollToEnd(rows);
        waitFor(() -> visibleTexts(rows).contains("加载失败，点击重试"));
        ArchivesServer.failing("/api/userFolder/fileList", false);
        row(rows, "加载失败，点击重试").performClick();
        waitFor(() -> row(rows, "p1.jpg") != null);
    }
}
