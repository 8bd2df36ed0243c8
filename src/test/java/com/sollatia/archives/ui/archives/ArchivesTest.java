/*
 * Robolectric tests of the archive screens against the shared test server. Each test starts from a
 * fresh process with a newly logged-in user and camera and storage permissions granted. It then
 * drives the screens with taps, dialog answers and typed text, and waits for toasts and visible
 * texts. archivesTab creates an archive through the API, uploadScreen builds on it with optional
 * folders, and upload, newFolder, download and scan are steps reused across tests.
 * nextPagesFailThenComeOnRetry holds the paging-retry check shared by the upload-list and search
 * tests.
 */
package com.sollatia.archives.ui.archives;

import static com.sollatia.archives.AppTestSupport.addMedia;
import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.pick;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.scrollToEnd;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.ArchivesUploadListAdapter;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.ui.other.ArchivesPhotoPreviewActivity;
import com.sollatia.archives.ui.transfer.TransferListActivity;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    /**
     * Started once for the class; state that must not carry over between tests is reset in fresh
     * instead.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void fresh() {
        AppTestSupport.freshProcess();
        AppTestSupport.loginNewUser();
        // Granted before each test so flows that use the camera or read storage are not held up by
        // a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean shows(Activity activity, String text) {
        return visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Waits until the app has shown that toast (later ones may cover it), then forgets it. */
    private static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    private static void tapRow(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // The list fills from the server asynchronously, so the test waits until the row exists
        // before tapping it.
        waitFor(() -> row(list, text) != null);
        tap(row(list, text));
    }

    /**
     * A ProgressDialog that is still showing counts as work in progress; the download steps wait
     * until none is left.
     */
    private static boolean waiting() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** The main screen's 档案 tab of a user whose archive exists. */
    private static MainActivity archivesTab() {
        // The archive is created through the API, and the local UserInfo is given archives_num 1
        // and saved. As a result the 档案 tab shows the card rather than the empty prompt.
        // blockingFirst makes the request finish before the main screen starts.
        Map<String, String> map = new HashMap<>();
        map.put("name", "李四");
        map.put("sex", "1");
        map.put("card_num", "110101198001011234");
        map.put("phone", "13800002222");
        map.put("illness", "0");
        Api.getInstance(RuntimeEnvironment.getApplication(), Api.TIME_OUT).getApiService().creatArchives(map).blockingFirst();
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).setArchives_num(1);
        UserInfo.save(RuntimeEnvironment.getApplication());
        MainActivity main = AppTestSupport.startMain();
        tap(main, R.id.menu_archives);
        waitFor(() -> shows(main, "李四"));
        return main;
    }

    /** The upload screen of the 档案 tab, once the user has these top-level folders (if any). */
    private static UpdateArchivesActivity uploadScreen(String... folders) {
        MainActivity main = archivesTab();
        // Folders are created through the API before the upload button is tapped, so the screen's
        // first load already includes them.
        for (String name : folders) {
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            Api.getInstance(RuntimeEnvironment.getApplication(), Api.TIME_OUT).getApiService().creatArchivesDir(map).blockingFirst();
        }
        tap(main, R.id.tv_update);
        return next(main, UpdateArchivesActivity.class);
    }

    /** 21 folder names, newest last: three pages of ten, the list's order being newest first. */
    private static String[] folders(String name) {
        // %02d pads to two digits, so the names run from 01 to 21. At ten per page, newest first,
        // page 1 holds 21 down to 12, page 2 holds 11 to 02, and page 3 holds only 01.
        String[] names = new String[21];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.format("%s%02d", name, i + 1);
        }
        return names;
    }

    /** Whether a loaded page has put that row in the list (seen without scrolling to the footer). */
    private static boolean loaded(RecyclerView list, String name) {
        // Reads the adapter's data rather than the views, so rows off screen count, and header
        // entries are skipped.
        return ((ArchivesUploadListAdapter) list.getAdapter()).getData().stream()
                .anyMatch(bean -> !bean.isHeader && name.equals(bean.t.getName()));
    }

    /**
     * Page 2 is refused (the session expired) and page 3 fails on the network; after each, the tap
     * on the failed footer asks for that same page again.
     */
    private static void nextPagesFailThenComeOnRetry(RecyclerView list, String name) {
        // The saved token is swapped for an invalid one so the server refuses the page-2 request.
        // It is restored before the retry so the same page then succeeds; page 2 is recognised by
        // its first and last rows, 11 and 02.
        UserInfo user = UserInfo.getInstance(RuntimeEnvironment.getApplication());
        String token = user.getToken();
        user.setToken("expired");
        scrollToEnd(list);
        toast("登录已失效,请重新登录");
        waitFor(() -> row(list, "加载失败，点击重试") != null);
        user.setToken(token);
        row(list, "加载失败，点击重试").performClick();
        waitFor(() -> loaded(list, name + "11") && loaded(list, name + "02"));

        // The failing switch is turned off in finally so a timeout here does not leave the
        // folder-list endpoint failing for later tests that share the server.
        ArchivesServer.failing("/api/archives/folderList", true);
        try {
            scrollToEnd(list);
            waitFor(() -> row(list, "加载失败，点击重试") != null);
        } finally {
            ArchivesServer.failing("/api/archives/folderList", false);
        }
        // Tapped only after the endpoint works again, so the retry loads page 3, whose single row
        // is 01.
        row(list, "加载失败，点击重试").performClick();
        waitFor(() -> loaded(list, name + "01"));
    }

    private static void newFolder(Activity screen, String name) {
        tap(screen, R.id.tv_newdir);
        // The create-folder dialog is the latest dialog shown; its name field is filled and
        // confirmed directly on its views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        tap(dialog.findViewById(R.id.tv_ok));
        toast("创建成功");
    }

    /** Picks the images (off Wi-Fi) and runs the upload service, until the list shows them. */
    private static void upload(UpdateArchivesActivity screen, String... names) {
        for (String name : names) {
            // Each name becomes a 2048-byte media entry, which the folder test later expects to
            // see as 2.00KB (2048 / 1024).
            addMedia(name, 2048);
        }
        tap(screen, R.id.re_update);
        // Answering 是 to the Wi-Fi question lets the image pick go ahead.
        answerDialog("未连接wifi是否继续上传", "是");
        pick(screen, names);
        toast("图片后台上传中,请稍候");
        // The upload runs in a started service, which the test runs itself; it then waits until
        // every picked name appears in the list.
        AppTestSupport.runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        RecyclerView list = screen.findViewById(R.id.rcl_update);
        waitFor(() -> Arrays.stream(names).allMatch(name -> row(list, name) != null));
    }

    @Test
    public void createArchiveThenTheTabShowsTheCard() {
        MainActivity main = AppTestSupport.startMain();
        tap(main, R.id.menu_archives);
        // With no archive, the tab shows the empty prompt. The save attempts below then walk the
        // validation order: name, ID card number, phone, then sex.
        assertTrue(shows(main, "您还没有健康档案\n创建后即可上传和查看健康数据"));
        tap(main, R.id.tv_add_archives);
        CreatArchivesActivity create = next(main, CreatArchivesActivity.class);

        tap(create, R.id.tv_save);
        toast("请填写姓名");
        type(create, R.id.edit_name, "张三");
        tap(create, R.id.tv_save);
        toast("请填写身份证号");
        type(create, R.id.edit_card, "110101199001011234");
        tap(create, R.id.tv_save);
        toast("请填写手机号");
        type(create, R.id.edit_phone, "13800001111");
        tap(create, R.id.tv_save);
        toast("请选择性别");

        tap(create, R.id.checkbox_woman);
        tap(create, R.id.ll_bing);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        tap(create, R.id.tv_save);
        toast("创建成功");
        // The started MainActivity is checked only by class; the new card is awaited on the main
        // screen built at the start of the test.
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        waitFor(() -> shows(main, "张三") && shows(main, "110101199001011234"));
        assertTrue(shows(main, "女") && shows(main, "有") && shows(main, "13800001111"));
        assertEquals(R.drawable.card_aver, shadowOf(main.findViewById(R.id.ll_card).getBackground()).getCreatedFromResId());
        tap(main, R.id.tv_privilege);
        assertEquals(UrlConfig.PRIVILEGE_URL, next(main, BaseWebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void foldersTwoLevelsDeepAndImageUpload() {
        // An empty folder name is refused with a toast and the dialog is still there afterwards,
        // so it is dismissed by hand before the real folder is made.
        UpdateArchivesActivity top = uploadScreen();
        assertTrue(shows(top, "上传健康数据"));
        tap(top, R.id.tv_newdir);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        toast("请填写文件夹名称");
        ShadowDialog.getLatestDialog().dismiss();
        newFolder(top, "检查报告");
        tapRow(top, R.id.rcl_update, "检查报告");
        UpdateArchivesActivity reports = next(top, UpdateArchivesActivity.class);
        // The first-level folder screen still offers + 新建文件夹 while the second-level screen below
        // does not, so folders nest at most two levels deep.
        assertTrue(shows(reports, "检查报告") && shows(reports, "+ 新建文件夹"));
        newFolder(reports, "血液");
        tapRow(reports, R.id.rcl_update, "血液");
        UpdateArchivesActivity blood = next(reports, UpdateArchivesActivity.class);
        assertTrue(shows(blood, "血液") && !shows(blood, "+ 新建文件夹"));

        upload(blood, "血糖.png", "血脂.png");
        assertTrue(shows(blood, "2.00KB"));
    }

    @Test
    public void uploadListAsksForAFailedPageAgain() {
        UpdateArchivesActivity top = uploadScreen(folders("报告"));
        RecyclerView list = top.findViewById(R.id.rcl_update);
        // The first page is recognised by its newest and oldest rows, 21 and 12.
        waitFor(() -> loaded(list, "报告21") && loaded(list, "报告12"));
        nextPagesFailThenComeOnRetry(list, "报告");
    }

    @Test
    public void searchOpensImagesInThePreviewAndFoldersInTheirScreen() {
        UpdateArchivesActivity top = uploadScreen();
        upload(top, "血糖.png", "胸片.png");
        newFolder(top, "血液检查");
        tap(top, R.id.re_search);
        ArchivesSearchActivity search = next(top, ArchivesSearchActivity.class);
        EditText keyword = search.findViewById(R.id.edit_search);
        // An empty keyword and a keyword with no hits each give their own toast. 血 then matches
        // the folder and 血糖.png but not 胸片.png.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("请输入您想要搜索的内容");
        keyword.setText("尿");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("没有数据匹配");
        keyword.setText("血");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shows(search, "血液检查") && shows(search, "血糖.png"));
        assertFalse(shows(search, "胸片.png"));

        // An image hit opens the preview with that single image (1/1); a folder hit opens an
        // upload screen titled with the folder's name.
        tapRow(search, R.id.rcl_search, "血糖.png");
        assertTrue(shows(next(search, ArchivesPhotoPreviewActivity.class), "1/1"));
        tapRow(search, R.id.rcl_search, "血液检查");
        assertTrue(shows(next(search, UpdateArchivesActivity.class), "血液检查"));
    }

    @Test
    public void searchAsksForAFailedPageAgain() {
        UpdateArchivesActivity top = uploadScreen(folders("血"));
        tap(top, R.id.re_search);
        ArchivesSearchActivity search = next(top, ArchivesSearchActivity.class);
        EditText keyword = search.findViewById(R.id.edit_search);
        keyword.setText("血");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rcl_search);
        // All 21 folder names start with 血, so the search results page just like the upload list
        // and the same retry check applies.
        waitFor(() -> loaded(list, "血21") && loaded(list, "血12"));
        nextPagesFailThenComeOnRetry(list, "血");
    }

    /** Off Wi-Fi with the Wi-Fi-only setting on (the default): both questions. */
    private static void download(ArchivesPhotoPreviewActivity preview, String button) {
        tap(preview, R.id.tv_download);
        answerDialog("当前不是wifi环境是否继续?", "是");
        // The button passed in answers the second question; with 否, no wait dialog may appear.
        answerDialog("是否下载本图?", button);
    }

    @Test
    public void previewSwipesRenamesDownloadsAndDeletes() throws Exception {
        UpdateArchivesActivity top = uploadScreen();
        upload(top, "a.png", "b.png");
        tapRow(top, R.id.rcl_update, "b.png");
        ArchivesPhotoPreviewActivity preview = next(top, ArchivesPhotoPreviewActivity.class);
        // The tapped image opens as item 1 of 2, and moving the pager to index 1 shows a.png,
        // which is the image renamed next.
        assertTrue(shows(preview, "1/2") && shows(preview, "b.png"));
        ((ViewPager) preview.findViewById(R.id.vp_iamge_scale)).setCurrentItem(1);
        assertTrue(shows(preview, "2/2") && shows(preview, "a.png"));

        // A rename with an empty name is refused. Once 心电图 is accepted, both the preview and the
        // upload screen behind it show the new name.
        tap(preview, R.id.tv_setname);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        toast("请填写文件名称");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_name)).setText("心电图");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        toast("修改成功");
        assertTrue(shows(preview, "心电图"));
        waitFor(() -> shows(top, "心电图"));

        download(preview, "否");
        assertFalse(waiting());
        download(preview, "是");
        toast("下载完成");
        waitFor(() -> !waiting());
        // One saved file in external storage must start with the new name followed by an
        // underscore.
        assertEquals(1, Environment.getExternalStorageDirectory().list((dir, name) -> name.startsWith("心电图_")).length);

        // Without a network the download fails; the transfer list offers it again.
        int closed;
        // Binding port 0 and closing the socket gives a local port with nothing listening. Using
        // it as the HTTP proxy makes the next download fail to connect, and emptying
        // http.nonProxyHosts keeps local addresses from going around the proxy.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + closed);
        DownLoadDBManager db = DownLoadDBManager.getInstance(preview);
        String phone = UserInfo.getInstance(preview).getPhone();
        try {
            download(preview, "是");
            // The failed download must be stored as one transfer row for the user's phone. The
            // proxy properties are cleared in finally so later requests reach the server again.
            waitFor(() -> db.queryTransfer(phone).size() == 1 && !waiting());
        } finally {
            System.clearProperty("http.nonProxyHosts");
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        MainActivity main = AppTestSupport.startMain();
        tap(main, R.id.menu_mine);
        tap(main, R.id.re_transfer);
        TransferListActivity transfers = next(main, TransferListActivity.class);
        tapRow(transfers, R.id.rcl_download, "心电图");
        // The failed item is offered again from the transfer list, and the offer is declined.
        answerDialog("是否重新下载本文件?", "否");

        // Swiped to another image meanwhile, the file still takes the downloaded image's name.
        ViewPager pager = preview.findViewById(R.id.vp_iamge_scale);
        // The download is started, the pager is moved to image 0 as the action in between, and the
        // reply carries a 4-byte body. The file count rising to 2 under the 心电图_ prefix shows that
        // the file kept the downloaded image's name.
        AppTestSupport.answerLater(() -> download(preview, "是"), () -> pager.setCurrentItem(0),
                "HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\njpeg");
        toast("下载完成");
        assertEquals(2, Environment.getExternalStorageDirectory().list((dir, name) -> name.startsWith("心电图_")).length);
        // A download that breaks off is stored as failed, and the wait dialog goes.
        AppTestSupport.answerLater(() -> download(preview, "是"), () -> { },
                "HTTP/1.1 200 OK\r\nContent-Length: 2048\r\n\r\njpeg");
        // The reply declares 2048 bytes but sends only 4, so the download breaks off. It becomes
        // the second stored transfer row once the wait dialog has closed.
        waitFor(() -> db.queryTransfer(phone).size() == 2 && !waiting());

        ((ViewPager) preview.findViewById(R.id.vp_iamge_scale)).setCurrentItem(0);
        // Index 0 is b.png, so deleting it leaves the renamed image alone (1/1). Deleting that
        // last image then closes the preview.
        tap(preview, R.id.tv_delete);
        answerDialog("确定删除?", "确定");
        waitFor(() -> shows(preview, "1/1") && shows(preview, "心电图") && !shows(preview, "b.png"));
        waitFor(() -> !shows(top, "b.png"));
        tap(preview, R.id.tv_delete);
        answerDialog("确定删除?", "确定");
        waitFor(preview::isFinishing);
    }

    /** A camera photo of the code. */
    private static Bitmap qr(String text) throws WriterException {
        // Each true bit of the 120×120 matrix becomes a black pixel and each false bit a white
        // one, so the bitmap holds the code as a camera thumbnail would.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                photo.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return photo;
    }

    /** 扫码录入 with the photo the camera gives, then back on the list. */
    private static void scan(ActivityController<ArchivesListActivity> list, Bitmap photo) {
        // The list's tv_download opens ScanActivity, which starts an image capture at once. The
        // bitmap comes back under the data extra, which is where a capture without an output file
        // puts its thumbnail.
        tap(list.get(), R.id.tv_download);
        ScanActivity scan = next(list.get(), ScanActivity.class);
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(scan::isFinishing);
        // After the scan screen finishes, the list is paused and resumed, as it would be on
        // returning to it, before the test checks what it shows.
        list.pause().resume();
    }

    @Test
    public void scanImportsHospitalResultsThenTheListFiltersByHospital() throws WriterException {
        MainActivity main = archivesTab();
        tap(main, R.id.tv_download);
        ActivityController<ArchivesListActivity> list = Robolectric.buildActivity(ArchivesListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // With no reports yet, the hospital filter has nothing to offer. A blank bitmap then fails
        // to decode, RPT-1001 imports once and is refused the second time, and RPT-2001 adds a
        // second hospital.
        tap(list.get(), R.id.tv_hostipal);
        toast("没有可选医院");
        scan(list, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        toast("未识别到二维码,请重新扫描");
        scan(list, qr("RPT-1001"));
        toast("录入成功");
        waitFor(() -> shows(list.get(), "血常规") && shows(list.get(), "第一人民医院"));
        scan(list, qr("RPT-1001"));
        toast("该报告已录入");
        scan(list, qr("RPT-2001"));
        waitFor(() -> shows(list.get(), "肝功能") && shows(list.get(), "中心医院"));

        tap(list.get(), R.id.tv_hostipal);
        // The third argument picks a choice in the hospital dialog before 确定. The filtered list
        // keeps 第一人民医院 and hides 肝功能, and its remaining row opens the archive web page.
        answerDialog("选择医院", "确定", 1);
        waitFor(() -> shows(list.get(), "第一人民医院") && !shows(list.get(), "肝功能"));
        tapRow(list.get(), R.id.rcl_archives, "血常规");
        assertEquals(UrlConfig.ARCHIVES_URL, next(list.get(), BaseWebViewActivity.class).getIntent().getStringExtra("url"));
    }
}
