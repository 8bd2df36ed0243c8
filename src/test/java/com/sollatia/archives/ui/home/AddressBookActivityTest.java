package com.sollatia.archives.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.service.ContactsService;
import com.sollatia.archives.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    /** The phone's contacts: names with their numbers, as the contacts provider answers them. */
    public static class PhoneContacts extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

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
            for (int i = 1; i < row.length; i++) {
                cursor.addRow(new Object[]{row[i]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    private static AddressBookActivity openContacts(MainActivity main) {
        AppTestSupport.tap(main.findViewById(R.id.ll_address));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressBookActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
    }

    /** The system runs the service the screen started (its work, as its worker thread would). */
    private static void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ContactsService.class.getName(), intent.getComponent().getClassName());
        ContactsService service = Robolectric.buildService(ContactsService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
    }

    @Test
    public void backUpContactsAndSeeThemPerDevice() {
        AppTestSupport.loginNewUser();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        PhoneContacts.ROWS.clear();
        PhoneContacts.ROWS.add(new String[]{"张三", "138-0000 0001"});
        PhoneContacts.ROWS.add(new String[]{"李四", "13800000002", "010 1234 5678"});
        PhoneContacts.ROWS.add(new String[]{"王五"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowBuild.setModel("旧手机");
        MainActivity main = AppTestSupport.startMain();

        AddressBookActivity book = openContacts(main);
        AppTestSupport.waitFor(() -> texts(book).contains("本地: 3"));
        assertTrue(texts(book).containsAll(List.of("通讯录备份", "云端: 0")));
        // the ring turns for 3 s, as on a phone, while the upload runs
        ShadowChoreographer.setPaused(true);
        AppTestSupport.tap(book.findViewById(R.id.iv_progress));
        runStartedService();
        AppTestSupport.waitFor(() -> texts(book).contains("云端: 3"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        for (int frame = 0; frame < 200; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        ShadowChoreographer.setPaused(false);
        assertEquals("通讯录已成功上传云端", ShadowToast.getTextOfLatestToast());

        AppTestSupport.tap(book.findViewById(R.id.re_look));
        BackedupBookActivity backedUp = Robolectric.buildActivity(BackedupBookActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> texts(backedUp).contains("01012345678"));
        assertTrue(texts(backedUp).containsAll(List.of("旧手机", "张三", "13800000001", "李四", "13800000002")));
        AppTestSupport.tap(backedUp.findViewById(R.id.tv_phone));
        assertEquals("无其他可选机型", ShadowToast.getTextOfLatestToast());

        // the same account on a second phone, with auto-sync on: opening the screen uploads at once
        ShadowBuild.setModel("新手机");
        PhoneContacts.ROWS.add(new String[]{"赵六", "13900000004"});
        AddressBookActivity second = openContacts(main);
        AppTestSupport.waitFor(() -> texts(second).contains("本地: 4"));
        AppTestSupport.tap(second.findViewById(R.id.switch_tongbu));
        AppTestSupport.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        AddressBookActivity reopened = openContacts(main);
        AppTestSupport.waitFor(() -> texts(reopened).contains("本地: 4"));
        assertTrue(((CompoundButton) reopened.findViewById(R.id.switch_tongbu)).isChecked());
        runStartedService();
        AppTestSupport.waitFor(() -> texts(reopened).contains("云端: 7"));

        AppTestSupport.tap(reopened.findViewById(R.id.re_look));
        BackedupBookActivity devices = Robolectric.buildActivity(BackedupBookActivity.class,
                shadowOf(reopened).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> texts(devices).contains("赵六"));
        assertTrue(texts(devices).contains("新手机"));
        AppTestSupport.tap(devices.findViewById(R.id.tv_phone));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppTestSupport.visibleTexts(picker).contains("选择机型"));
        ((NumberPicker) picker.findViewWithTag("options1")).setValue(1);
        AppTestSupport.tap(picker.findViewWithTag("submit"));
        AppTestSupport.waitFor(() -> !texts(devices).contains("赵六"));
        assertTrue(texts(devices).containsAll(List.of("旧手机", "张三", "李四")));
    }

    @Test
    public void deniedPermissionLeadsToTheSettingsPage() {
        AppTestSupport.loginNewUser();
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.tap(main.findViewById(R.id.ll_address));
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, ask.requestedPermissions[0]);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开读取通讯录权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void failedUploadOffersToTryAgain() {
        AppTestSupport.loginNewUser();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        PhoneContacts.ROWS.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = AppTestSupport.startMain();
        AddressBookActivity book = openContacts(main);
        AppTestSupport.waitFor(() -> texts(book).contains("本地: 0"));
        // the session ends on the server before the upload
        Api.getInstance(book, Api.TIME_OUT).getApiService().logout().blockingFirst();
        AppTestSupport.tap(book.findViewById(R.id.iv_progress));
        runStartedService();
        AppTestSupport.waitFor(() -> "通讯录上传失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("同步失败", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        AppTestSupport.tap(retry.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(ContactsService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
