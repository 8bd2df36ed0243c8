/*
 * Drives the contacts backup screen end to end under Robolectric against the local test server.
 * PhoneContacts stands in for the phone's contacts provider and is filled through its static ROWS
 * list. Each test opens the screen from MainActivity and runs the ContactsService the app asked
 * for by hand. It then reads counts, names and numbers from the texts on screen. Before every
 * test, fresh() starts the server and a new process. ROWS outlives a test, so each test that uses
 * it clears it first.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.loginNewUser;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.startMain;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.service.ContactsService;
import com.sollatia.archives.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    /** The phone's contacts: names with their numbers, as the contacts provider answers them. */
    public static class PhoneContacts extends AppTestSupport.TestProvider {
        /**
         * Each entry is a name followed by zero or more phone numbers, and its list index serves
         * as the contact id. The list is static and shared by every test in the JVM, so a test
         * must clear it before adding rows.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        /**
         * Answers two kinds of query and ignores projection, args and sort. The contacts URI gets
         * one row per entry, holding the index as id and the name. Any other URI is taken as a
         * number lookup: the id is parsed from the text after the first '=' in the selection. For
         * example, a selection ending in "=1" returns the two numbers of 李四. The provider
         * therefore needs the id written into the selection itself.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME});
                for (int i = 0; i < ROWS.size(); i++) {
                    cursor.addRow(new Object[]{i, ROWS.get(i)[0]});
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            String[] row = ROWS.get(Integer.parseInt(selection.substring(selection.indexOf('=') + 1)));
            // Starts at 1 because index 0 is the name. A name-only entry such as 王五 yields an
            // empty cursor, but it still counts as a local contact ("本地: 3").
            for (int i = 1; i < row.length; i++) {
                cursor.addRow(new Object[]{row[i]});
            }
            return cursor;
        }
    }

    @Before
    public void fresh() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Taps the address shortcut on the main screen and returns the activity it started, expected
     * to be AddressBookActivity.
     */
    private static AddressBookActivity openContacts(MainActivity main) {
        tap(main, R.id.ll_address);
        return next(main, AddressBookActivity.class);
    }

    /**
     * Robolectric only records started services and does not run them. This helper takes the next
     * one, asserts it is ContactsService and runs it, so the upload happens only when a test calls
     * it.
     */
    private static void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ContactsService.class.getName(), intent.getComponent().getClassName());
        AppTestSupport.runService(intent);
    }

    @Test
    public void backUpContactsAndSeeThemPerDevice() {
        loginNewUser();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        PhoneContacts.ROWS.clear();
        // The dashes and spaces in "138-0000 0001" and "010 1234 5678" are checked later as
        // "13800000001" and "01012345678" in the backed-up list.
        PhoneContacts.ROWS.add(new String[]{"张三", "138-0000 0001"});
        PhoneContacts.ROWS.add(new String[]{"李四", "13800000002", "010 1234 5678"});
        PhoneContacts.ROWS.add(new String[]{"王五"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowBuild.setModel("旧手机");
        MainActivity main = startMain();

        AddressBookActivity book = openContacts(main);
        waitFor(() -> texts(book).contains("本地: 3"));
        assertTrue(texts(book).containsAll(List.of("通讯录备份", "云端: 0")));
        // the ring turns for 3 s, as on a phone, while the upload runs
        ShadowChoreographer.setPaused(true);
        tap(book, R.id.iv_progress);
        runStartedService();
        waitFor(() -> texts(book).contains("云端: 3"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        for (int frame = 0; frame < 200; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        ShadowChoreographer.setPaused(false);
        assertEquals("通讯录已成功上传云端", ShadowToast.getTextOfLatestToast());

        tap(book, R.id.re_look);
        BackedupBookActivity backedUp = next(book, BackedupBookActivity.class);
        waitFor(() -> texts(backedUp).contains("01012345678"));
        assertTrue(texts(backedUp).containsAll(List.of("旧手机", "张三", "13800000001", "李四", "13800000002")));
        // With only one device backed up, the model picker refuses with "无其他可选机型".
        tap(backedUp, R.id.tv_phone);
        assertEquals("无其他可选机型", ShadowToast.getTextOfLatestToast());

        // the same account on a second phone, with auto-sync on: opening the screen uploads at once
        ShadowBuild.setModel("新手机");
        // The second phone sees all four rows, including the three already uploaded from the first
        // phone. After its upload the cloud count is 3 + 4 = 7.
        PhoneContacts.ROWS.add(new String[]{"赵六", "13900000004"});
        AddressBookActivity second = openContacts(main);
        waitFor(() -> texts(second).contains("本地: 4"));
        // The toggle is confirmed by its toast before the screen is reopened, so the reopened
        // screen reads the saved setting.
        tap(second, R.id.switch_tongbu);
        waitForToast("设置成功");
        AddressBookActivity reopened = openContacts(main);
        waitFor(() -> texts(reopened).contains("本地: 4"));
        assertTrue(((CompoundButton) reopened.findViewById(R.id.switch_tongbu)).isChecked());
        // The reopened screen, with auto-sync on, has already asked for ContactsService, so no tap
        // on the ring is needed here.
        runStartedService();
        waitFor(() -> texts(reopened).contains("云端: 7"));

        tap(reopened, R.id.re_look);
        BackedupBookActivity devices = next(reopened, BackedupBookActivity.class);
        waitFor(() -> texts(devices).contains("赵六"));
        assertTrue(texts(devices).contains("新手机"));
        tap(devices, R.id.tv_phone);
        // Picking 1 in the model dialog switches to the other device's list. 赵六 leaving the list
        // shows that the first phone's three contacts are the ones shown.
        answerDialog("选择机型", "确定", 1);
        waitFor(() -> !texts(devices).contains("赵六"));
        assertTrue(texts(devices).containsAll(List.of("旧手机", "张三", "李四")));
    }

    @Test
    public void deniedPermissionLeadsToTheSettingsPage() {
        loginNewUser();
        MainActivity main = startMain();
        tap(main, R.id.ll_address);
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, ask.requestedPermissions[0]);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开读取通讯录权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void failedUploadOffersToTryAgain() {
        loginNewUser();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        PhoneContacts.ROWS.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = startMain();
        AddressBookActivity book = openContacts(main);
        waitFor(() -> texts(book).contains("本地: 0"));
        // the session ends on the server before the upload
        Api.getInstance(book, Api.TIME_OUT).getApiService().logout().blockingFirst();
        tap(book, R.id.iv_progress);
        runStartedService();
        waitForToast("通讯录上传失败,请稍后重试");
        answerDialog("同步失败", "立即同步");
        assertEquals(ContactsService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backedUpListAsksForAFailedNextPageAgainOnRetry() {
        loginNewUser();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        PhoneContacts.ROWS.clear();
        for (int i = 1; i <= 11; i++) {
            PhoneContacts.ROWS.add(new String[]{"联系人" + i, "1390000" + (1000 + i)});
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = startMain();
        AddressBookActivity book = openContacts(main);
        waitFor(() -> texts(book).contains("本地: 11"));
        tap(book, R.id.iv_progress);
        runStartedService();
        waitFor(() -> texts(book).contains("云端: 11"));
        tap(book, R.id.re_look);
        BackedupBookActivity backedUp = next(book, BackedupBookActivity.class);
        RecyclerView rows = backedUp.findViewById(R.id.rcl_book);
        waitFor(() -> texts(backedUp).contains("联系人1"));
        ArchivesServer.failing("/api/addressbook/getAddressBook", true);
        AppTestSupport.scrollToEnd(rows);
        waitFor(() -> AppTestSupport.visibleTexts(rows).contains("加载失败，点击重试"));
        ArchivesServer.failing("/api/addressbook/getAddressBook", false);
        AppTestSupport.row(rows, "加载失败，点击重试").performClick();
        waitFor(() -> AppTestSupport.row(rows, "联系人11") != null);
    }
}
