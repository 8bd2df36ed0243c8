/*
 * Runs one long scenario over the video backup against the test server. One clip is uploaded, and
 * the picker then rejects both an oversized second clip and a second choice. The preview streams
 * the clip from the local server, shares its name with a link, and records each download in the
 * download database. A download answered with a server error is kept in the transfer table, and a
 * download whose screen is torn down while it is still running is also recorded. Deleting the clip
 * closes the preview and leaves the list with only its upload row.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.addMedia;
import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.pick;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.ui.home.Backup.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.ui.other.VideoPreviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.URI;

/** The video backup: its folder, upload, playback, share, download and delete. */
@RunWith(RobolectricTestRunner.class)
public class VideoBackupTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void videoIsUploadedPlayedSharedDownloadedAndDeleted() throws Exception {
        // Every source gets a 5000 ms clip with no preparation delay, so the shadow player has
        // media info for the streamed path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Backup backup = new Backup(R.id.ll_video, "默认视频");
        assertEquals("视频备份", ((TextView) backup.folders.findViewById(R.id.tv_title)).getText().toString());
        PhotoListActivity list = backup.upload("默认视频", "生日.mp4");
        RecyclerView rows = list.findViewById(R.id.rcl_photo);
        // The clip is one byte over the limit: 500 × 1024 × 1024 + 1 = 524288001 bytes.
        addMedia("长片.mp4", 500L * 1024 * 1024 + 1);
        tap(list, R.id.re_update);
        answerDialog("未连接wifi是否继续上传", "是");
        // Choosing both clips produces two toasts: one for the limit of a single video, and one
        // for the long clip exceeding 500M.
        pick(list, "长片.mp4", "生日.mp4");
        toast("你最多只能选择1个视频");
        toast("视频不能大于500M");

        row(rows, "生日.mp4").performClick();
        VideoPreviewActivity player = next(list, VideoPreviewActivity.class);
        assertEquals("生日.mp4", ((TextView) player.findViewById(R.id.tv_header_center)).getText().toString());
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.videoview_view)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        assertTrue(shadow.getVideoPath().startsWith("http://127.0.0.1:"));
        // The prepared callback is fired by hand so the screen's own listener runs, and that
        // listener must start playback.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        tap(player, R.id.tv_header_right);
        assertEquals("取消", ((TextView) player.findViewById(R.id.tv_header_right)).getText().toString());
        assertTrue(player.findViewById(R.id.ll_share_down).isShown());
        tap(player, R.id.re_share);
        // Sharing goes through a chooser, so the actual send intent is the one carried in the
        // chooser's EXTRA_INTENT.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("生日.mp4\nhttp://127.0.0.1:"));

        tap(player, R.id.re_download);
        answerDialog("是否下载视频?", "是");
        toast("保存完成");
        String phone = UserInfo.getInstance(player).getPhone();
        DownLoadDBManager db = DownLoadDBManager.getInstance(player);
        waitFor(() -> db.queryAllDownload(phone).size() == 1);
        DownloadDateBean done = db.queryAllDownload(phone).get(0);
        // Status, type 2, name and the 2048 bytes written to disk are joined into one string, so a
        // single failed assertion shows all four values.
        assertEquals("完成 2 生日.mp4 2048", done.getDownloadStatus() + " " + done.getType() + " "
                + done.getFileName() + " " + new File(done.getFilePath()).length());

        // An error answer is no video: the download is stored as failed.
        String path = URI.create(shadow.getVideoPath()).getRawPath();
        ArchivesServer.failing(path, true);
        tap(player, R.id.re_download);
        answerDialog("是否下载视频?", "是");
        waitFor(() -> db.queryTransfer(phone).size() == 1);
        ArchivesServer.failing(path, false);
        // The failed row carries status "1", where the finished download above carries "完成".
        assertEquals("1", db.queryTransfer(phone).get(0).getDownloadStatus());

        // A download still running when the screen is left is stored when it ends.
        row(rows, "生日.mp4").performClick();
        // A second preview is built from the intent the list started, so the test can pause, stop
        // and destroy it itself.
        ActivityController<VideoPreviewActivity> left = Robolectric.buildActivity(VideoPreviewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AppTestSupport.answerLater(() -> {
            tap(left.get(), R.id.re_download);
            answerDialog("是否下载视频?", "是");
        }, () -> left.pause().stop().destroy(), "HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\nmp4!");
        // A count of 3 means this download was stored after the earlier finished one and the
        // failed one.
        waitFor(() -> db.queryAllDownload(phone).size() == 3);

        // The first preview is still open, so the deletion is made there; the preview finishes and
        // the emptied list falls back to its upload row.
        tap(player, R.id.re_del);
        answerDialog("确定删除?", "是");
        waitFor(player::isFinishing);
        waitFor(() -> visibleTexts(rows).contains("上传视频"));
    }
}
