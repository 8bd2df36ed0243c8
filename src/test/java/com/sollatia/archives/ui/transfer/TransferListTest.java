/*
 * Exercises the transfer list's three tabs (in progress, finished downloads, and the server's
 * upload log) by running the app's DownLoadService and PhotoService on intents built here, then
 * reading what each tab shows. The server starts once for the class, and each test begins from a
 * fresh process with LegacyMediaStore registered. Downloads are made to fail by pointing external
 * storage at a missing folder, and pages are made to fail by switching a server path to failing.
 * Private helpers turn a tab and a row name into views, texts and statuses, and
 * deleteSinglyAndInEditMode holds the delete checks that all three tabs share.
 */
package com.sollatia.archives.ui.transfer;

import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.runService;
import static com.sollatia.archives.AppTestSupport.scrollToEnd;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.bean.DirListBean;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.bean.event.EventBusLogin;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.service.DownLoadService;
import com.sollatia.archives.service.PhotoService;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 传输中, 下载, 上传: the transfer list opened from the 我的 tab, after transfers made
 * through the app's DownLoadService and PhotoService.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferListTest {
    /**
     * The Robolectric application; service intents, file storage and the started-service queue all
     * go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void fresh() {
        AppTestSupport.freshProcess();
        // Registered after freshProcess in every test, so each test's services find this provider
        // under the media store authority.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * The media store as a phone shows it to this app (target API 28): it takes the file path
     * (_data), which Robolectric's fake refuses as Android does for apps targeting 29 and up.
     */
    public static class LegacyMediaStore extends AppTestSupport.TestProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns id 1 appended to the given uri, whatever the values, so
            // repeated saves all get the same uri.
            return ContentUris.withAppendedId(uri, 1);
        }
    }

    @Test
    public void transferringRetriesAFailedDownloadAndAFailedUpload() throws Exception {
        String phone = AppTestSupport.loginNewUser();
        ApiService api = Api.getInstance(app, Api.TIME_OUT).getApiService();
        // photoFolder calls the API, so it has to run while the session is still open.
        int pid = photoFolder(api);
        // The session ends on the server, so the upload fails.
        api.logout().blockingFirst();
        runService(upload(pid, "sea.jpg"));
        // The server has no such file: its error answer is a failed download, not a saved file.
        runService(download("none.png"));
        // The card is out while the download runs, so it fails.
        File card = Environment.getExternalStorageDirectory();
        // card keeps the real path, so it can be restored later and searched for saved files.
        ShadowEnvironment.setExternalStorageDirectory(new File(card, "out").toPath());
        runService(download("1.png"));
        runService(download("2.png"));
        // A fresh login on the login screen opens a session again, which the tab loads need after
        // the logout above.
        TransferListActivity list = logIn(phone);
        waitFor(() -> texts(list, 0).containsAll(asList("sea.jpg", "none.png", "1.png", "2.png")));
        // The filter matches any file name starting with none, so a save under a changed extension
        // would be caught too.
        assertEquals(0, card.list((dir, file) -> file.startsWith("none")).length);
        // Tab 2 is read from the server's upload log, so an upload that failed must not appear
        // there.
        assertFalse(texts(list, 2).contains("sea.jpg"));
        // The failed photo upload is drawn from its file, not as a video.
        ImageView thumb = row(list, 0, "sea.jpg").findViewById(R.id.iv_photo);
        // A row drawn as a video gets video_icon as its resource; a thumbnail decoded from the
        // file does not.
        assertNotEquals(R.drawable.video_icon, shadowOf(thumb.getDrawable()).getCreatedFromResId());

        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        // With storage back on the real card and write permission granted, the retried downloads
        // can save.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two retries in a row, handed to the one running service: each file under its own name.
        List<Intent> retries = new ArrayList<>();
        for (String name : asList("1.png", "2.png")) {
            // Each retry asks twice, first whether to download again and then because the network
            // is not wifi; the intent it starts is kept and not run yet.
            row(list, 0, name).performClick();
            answerDialog("是否重新下载本文件?", "是");
            answerDialog("当前不是wifi环境是否继续?", "是");
            retries.add(shadowOf(app).getNextStartedService());
            // The row leaves the in-progress tab as soon as its retry starts, before any service
            // has run it.
            waitFor(() -> !texts(list, 0).contains(name));
        }
        // One service instance handles both kept intents in order by calling onHandleIntent
        // directly, as a single running IntentService would handle queued work.
        DownLoadService service = Robolectric.buildIntentService(DownLoadService.class).create().get();
        for (Intent retry : retries) {
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, retry));
        }
        waitFor(() -> "完成".equals(shown(list, 1, "1.png")) && "完成".equals(shown(list, 1, "2.png")));
        for (String name : asList("1", "2")) {
            // Exactly one .jpg per name shows that each retry saved its own file and the second
            // did not overwrite the first.
            assertEquals(1, card.list((dir, file) -> file.startsWith(name) && file.endsWith(".jpg")).length);
        }

        row(list, 0, "sea.jpg").performClick();
        answerDialog("是否重新上传本文件?", "是");
        // The wifi question is kept open and answered only after a new failed download lands in
        // the list.
        AlertDialog wifi = question("当前不是wifi环境是否继续?");
        // A download fails while the question is open; the reload puts it on top.
        ShadowEnvironment.setExternalStorageDirectory(new File(card, "out").toPath());
        runService(download("3.png"));
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        waitFor(() -> texts(list, 0).contains("3.png"));
        // Its positive button starts the upload; the intent it started is then run by runService.
        click(wifi.getButton(DialogInterface.BUTTON_POSITIVE));
        runService(shadowOf(app).getNextStartedService());
        // A successful upload leaves the in-progress tab and appears in the server log tab.
        waitFor(() -> !texts(list, 0).contains("sea.jpg") && texts(list, 2).contains("sea.jpg"));
    }

    /**
     * Downloads fail while storage points at out, so all three stay in the in-progress tab with
     * status 1. New rows for the delete checks arrive the same way, as more failed downloads of
     * 1.png's url under the given name.
     */
    @Test
    public void transferringDeletesSinglyAndInEditMode() throws Exception {
        AppTestSupport.loginNewUser();
        File card = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageDirectory(new File(card, "out").toPath());
        for (String name : asList("3.png", "2.png", "1.png")) {
            runService(download(name));
        }
        TransferListActivity list = open();
        waitFor(() -> "1".equals(shown(list, 0, "1.png")) && "1".equals(shown(list, 0, "2.png"))
                && "1".equals(shown(list, 0, "3.png")));
        deleteSinglyAndInEditMode(list, 0, name -> runService(download("1.png").putExtra("file_name", name)),
                "1.png", "2.png", "3.png");
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
    }

    /**
     * With storage left as it is, the downloads succeed: they reach the finished tab with status
     * 完成, and none stays in progress. Arriving rows are more successful downloads of 1.png under
     * the given name.
     */
    @Test
    public void downloadsListsTheFinishedDownloadsAndDeletesThem() throws Exception {
        AppTestSupport.loginNewUser();
        for (String name : asList("3.png", "2.png", "1.png")) {
            runService(download(name));
        }
        TransferListActivity list = open();
        waitFor(() -> "完成".equals(shown(list, 1, "1.png")) && "完成".equals(shown(list, 1, "2.png"))
                && "完成".equals(shown(list, 1, "3.png")));
        assertTrue(Collections.disjoint(texts(list, 0), asList("1.png", "2.png", "3.png")));
        deleteSinglyAndInEditMode(list, 1, name -> runService(download("1.png").putExtra("file_name", name)),
                "1.png", "2.png", "3.png");
    }

    /**
     * Rows arrive in the upload tab as new uploads of that name. The checked exception from upload
     * is wrapped because Consumer cannot throw it.
     */
    @Test
    public void uploadsListsTheServerLogAndDeletesFromIt() throws Exception {
        AppTestSupport.loginNewUser();
        int pid = photoFolder(Api.getInstance(app, Api.TIME_OUT).getApiService());
        runService(upload(pid, "c.jpg", "b.jpg", "a.jpg"));
        TransferListActivity list = open();
        waitFor(() -> texts(list, 2).containsAll(asList("a.jpg", "b.jpg", "c.jpg")));
        assertTrue(Collections.disjoint(texts(list, 0), asList("a.jpg", "b.jpg", "c.jpg")));
        deleteSinglyAndInEditMode(list, 2, name -> {
            try {
                runService(upload(pid, name));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "a.jpg", "b.jpg", "c.jpg");
    }

    /**
     * In edit mode, a failed next page is asked for again on retry, and its last row can be
     * ticked and deleted.
     */
    @Test
    public void uploadsAskAgainForAFailedNextPage() throws Exception {
        // 22 uploads make the log longer than its first page, so p1, the first one uploaded,
        // appears only on a later page.
        AppTestSupport.loginNewUser();
        String[] names = new String[22];
        for (int i = 0; i < names.length; i++) {
            names[i] = "p" + (i + 1) + ".jpg";
        }
        runService(upload(photoFolder(Api.getInstance(app, Api.TIME_OUT).getApiService()), names));
        TransferListActivity list = open();
        RecyclerView rows = page(list, 2).findViewById(R.id.rcl_download);
        waitFor(() -> texts(list, 2).contains("p22.jpg"));
        // Edit mode is switched on before the failure, so the retry and the delete both happen
        // with the checkboxes shown.
        click(list.findViewById(R.id.tv_edit));
        ArchivesServer.failing("/api/transmission/upLogList", true);
        scrollToEnd(rows);
        waitFor(() -> AppTestSupport.row(rows, "加载失败，点击重试") != null);
        ArchivesServer.failing("/api/transmission/upLogList", false);
        AppTestSupport.row(rows, "加载失败，点击重试").performClick();
        // At least 23 items and a row for p1 mean the retried page arrived in edit mode.
        waitFor(() -> rows.getAdapter().getItemCount() >= 23 && AppTestSupport.row(rows, "p1.jpg") != null);

        row(list, 2, "p1.jpg").findViewById(R.id.checkbox_photo).performClick();
        click(page(list, 2).findViewById(R.id.re_del));
        answerDialog("是否删除?", "是");
        // The list reloads from its first page (20 rows and the footer, fewer than the 23 before);
        // it may already have loaded the rest, as it stands at its end.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getAdapter().getItemCount() < 23);
        scrollToEnd(rows);
        // p2 showing after scrolling to the end shows the reload went past its first page, and p1
        // must no longer be there.
        waitFor(() -> AppTestSupport.row(rows, "p2.jpg") != null);
        assertNull(AppTestSupport.row(rows, "p1.jpg"));
    }

    @Test
    public void closingTheListWhileItReloadsLeavesNoAnswerBehind() {
        AppTestSupport.loginNewUser();
        List<Throwable> errors = new ArrayList<>();
        // RxJava sends errors that no observer can take to this handler, so an answer reaching a
        // destroyed list would end up in errors.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<TransferListActivity> screen = Robolectric.buildActivity(TransferListActivity.class).setup();
            // A login reloads all three tabs; the list is closed before any answer is back.
            EventBus.getDefault().post(new EventBusLogin(true));
            screen.pause().stop().destroy();
            // One second of wall-clock time is allowed for the three tabs' answers to come back
            // before the error list is checked.
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // The handler is global, so it is cleared even when the test fails; otherwise it would
            // collect later tests' errors.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /**
     * A long press deletes the top row, also when a row arrives while it asks; in edit mode 删除
     * takes the ticked row, the row that moves up is not ticked, and a row below the rows that
     * arrived since can be ticked and deleted. `arrive` adds a row of that name to the tab.
     */
    private void deleteSinglyAndInEditMode(TransferListActivity list, int tab, Consumer<String> arrive,
                                           String top, String next, String last) {
        row(list, tab, top).performLongClick();
        AlertDialog question = question("是否删除?");
        // The new row arrives while the question is open; the delete must still take top and not
        // the row that is now first.
        arrive.accept("n1.jpg");
        waitFor(() -> texts(list, tab).contains("n1.jpg"));
        click(question.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !texts(list, tab).contains(top));
        assertTrue(texts(list, tab).contains("n1.jpg"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        TextView edit = list.findViewById(R.id.tv_edit);
        click(edit);
        // While edit mode is on, the edit button reads 取消.
        assertEquals("取消", edit.getText().toString());
        View delete = page(list, tab).findViewById(R.id.re_del);
        click(delete);
        // With nothing ticked, delete only shows a toast and asks no question.
        assertEquals("请选择要删除的数据", ShadowToast.getTextOfLatestToast());
        row(list, tab, next).findViewById(R.id.checkbox_photo).performClick();
        click(delete);
        answerDialog("是否删除?", "是");
        waitFor(() -> !texts(list, tab).contains(next) && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After next is deleted, last moves up into its place; its box must not inherit the tick.
        assertFalse(((CheckBox) row(list, tab, last).findViewById(R.id.checkbox_photo)).isChecked());
        // Earlier toasts are cleared, so only a toast from the next tap can satisfy the assertion.
        ShadowToast.reset();
        click(delete);
        assertEquals("请选择要删除的数据", ShadowToast.getTextOfLatestToast());

        // Three more rows arrive while edit mode is on, which moves last further down the list.
        for (String name : asList("n2.jpg", "n3.jpg", "n4.jpg")) {
            arrive.accept(name);
        }
        waitFor(() -> texts(list, tab).contains("n4.jpg"));
        // The row is found by its name, so last is ticked even though its position has changed.
        row(list, tab, last).findViewById(R.id.checkbox_photo).performClick();
        click(delete);
        answerDialog("是否删除?", "是");
        waitFor(() -> !texts(list, tab).contains(last) && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the start: the 我的 tab, then its transfer list row. */
    private TransferListActivity open() {
        // A newly built main screen is used, so the mine tab is chosen before its transfer row is
        // tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.menu_mine);
        tap(main, R.id.re_transfer);
        return next(main, TransferListActivity.class);
    }

    /** Logs in again on the login screen, then opens the transfer list. */
    private TransferListActivity logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "123456");
        tap(login, R.id.tv_login);
        // The login screen finishes once the login succeeds, and only then is the list opened.
        waitFor(login::isFinishing);
        return open();
    }

    /** The page of a tab, after choosing the tab. */
    private static View page(TransferListActivity list, int tab) {
        ((TabLayout) list.findViewById(R.id.tab_transfer)).getTabAt(tab).select();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the tab
        // index finds its fragment; selecting the tab first brings that page into the pager.
        return list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_transfer + ":" + tab).getView();
    }

    private static List<String> texts(TransferListActivity list, int tab) {
        // Reads the tab's rcl_download list, after page has selected that tab.
        return visibleTexts(page(list, tab).findViewById(R.id.rcl_download));
    }

    private static View row(TransferListActivity list, int tab, String name) {
        View row = AppTestSupport.row(page(list, tab).findViewById(R.id.rcl_download), name);
        // Fails with the row's name instead of returning null, so a missing row gives a readable
        // error.
        if (row == null) {
            throw new AssertionError(name + " not shown");
        }
        return row;
    }

    /** The question the app shows with that text, to answer later (a reload's wait dialog may show after it). */
    private static AlertDialog question(String text) {
        // All three checks are needed: while a reload runs, the latest dialog can be a dialog of
        // another kind or one no longer showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The status of the local row a tab shows under the name (what its icon and thumbnail show). */
    private static String shown(TransferListActivity list, int tab, String name) {
        RecyclerView rows = page(list, tab).findViewById(R.id.rcl_download);
        for (Object item : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            DownloadDateBean bean = (DownloadDateBean) item;
            // The bean must match by name and the name must also be shown on the tab, so data that
            // is not drawn yields no status.
            if (name.equals(bean.getFileName()) && texts(list, tab).contains(name)) {
                return bean.getDownloadStatus();
            }
        }
        // null means no drawn row has the name; callers waiting for a status keep waiting.
        return null;
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int photoFolder(ApiService api) {
        Map<String, String> map = new HashMap<>();
        // Only the first 30 folders of type 1 are searched, so the default album has to be among
        // them.
        map.put("type", "1");
        map.put("page", "1");
        map.put("limit", "30");
        for (DirListBean.DataBean.ListBean folder : api.getDirList(map).blockingFirst().getData().getList()) {
            if (folder.getFolder_name().equals("默认相册")) {
                return folder.getId();
            }
        }
        throw new AssertionError("no 默认相册");
    }

    /** What the photo list sends to PhotoService for picked photos. */
    private Intent upload(int pid, String... names) throws Exception {
        ArrayList<MediaBean> images = new ArrayList<>();
        for (String name : names) {
            File file = new File(app.getFilesDir(), name);
            // Each file holds its own name as content, so every picked photo exists with distinct
            // bytes at its original path.
            Files.write(file.toPath(), name.getBytes());
            MediaBean image = new MediaBean();
            image.setTitle(name);
            image.setOriginalPath(file.getPath());
            images.add(image);
        }
        return new Intent(app, PhotoService.class).putExtra("pid", pid).putExtra("type", 2)
                .putParcelableArrayListExtra("images", images);
    }

    private Intent download(String name) {
        // The url is the server's static/ad path plus the name, so a name the server lacks, such
        // as none.png, gets an error answer. Callers can replace file_name later to save under
        // another name.
        return new Intent(app, DownLoadService.class).putExtra("file_name", name).putExtra("file_size", "1KB")
                .putExtra("file_url", UrlConfig.BASE_URL + "static/ad/" + name).putExtra("type", "1");
    }
}
