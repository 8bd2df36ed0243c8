/*
 * Helpers for end-to-end tests that drive the real app under Robolectric. They reset static state
 * between tests, create logged-in users, and drive screens by id, text or tag. They also fake
 * device parts such as MediaStore and the network path to the server. A test calls startServer
 * before app classes read the address and freshProcess in @Before. Almost every step then idles
 * the main looper, because the app's callbacks only run once posted work has been executed.
 */
package com.sollatia.archives;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.GalleryPickerActivity;

import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.bean.LoginBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.util.FastClickUtil;
import com.sollatia.archives.util.MD5Util;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: one replacement server for the whole JVM, whose address UrlConfig
 * reads, and running the main looper until the app's answer is on screen.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the server once, before any app class reads the address.
     */
    public static synchronized void startServer() {
        // Only the first call starts a server; the address it returns is kept in the system
        // property, so later calls and other test classes reuse the same server.
        if (System.getProperty("archives.server") == null) {
            try {
                System.setProperty("archives.server", ArchivesServer.start(0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Forgets what earlier tests left in the app's process-wide singletons (Api and the context it
     * reads the token through, the default EventBus with its old subscribers, the last tap
     * FastClickUtil remembers): Robolectric gives each test a new application but keeps static
     * fields. Call it in @Before.
     */
    public static void freshProcess() {
        try {
            // Both fields are static, so null is passed as the target object; EventBus.getDefault
            // builds a fresh bus when its field is null.
            for (Field f : new Field[] {Api.class.getDeclaredField("mApi"),
                    EventBus.class.getDeclaredField("defaultInstance")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
            // Zero makes the next tap count as a first tap, not a repeat within a second of a tap
            // from an earlier test.
            ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Mixed into newPhone so that two calls in the same microsecond still give different numbers.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    /**
     * A phone number no test has registered yet.
     */
    public static String newPhone() {
        // Eight digits follow the prefix: microseconds plus the counter, taken modulo 10^8 and
        // zero-padded; 1234567 gives 13901234567.
        return String.format("139%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100000000);
    }

    /**
     * Registers a new account through the app's ApiService (the code read from the server's SMS
     * log) and stores it as the login screen does. Returns the phone; the password is "123456".
     */
    public static String loginNewUser() {
        String phone = newPhone();
        ApiService api = Api.getInstance(RuntimeEnvironment.getApplication(), Api.TIME_OUT).getApiService();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("isCheck", "1");
        // blockingFirst waits on this thread for each answer, so the code request, the check and
        // the registration run strictly in order; isCheck goes only with the first.
        api.getCode(map).blockingFirst();
        map.remove("isCheck");
        // The code is read back from the server for this phone and checked before registering, the
        // same steps the screens take.
        map.put("code", ArchivesServer.lastCode(phone));
        api.checkCode(map).blockingFirst();
        map.remove("code");
        // The server receives the MD5 hex of the password, never the plain text.
        map.put("password", MD5Util.md5("123456"));
        map.put("platform", "android");
        LoginBean.DataBean data = api.regist(map).blockingFirst().getData();
        // Every field of the registration answer is copied into the stored user and saved, so
        // screens that read UserInfo see a logged-in account with its token.
        UserInfo userInfo = UserInfo.getInstance(RuntimeEnvironment.getApplication());
        userInfo.setId(data.getId());
        userInfo.setPhone(data.getPhone());
        userInfo.setToken(data.getToken());
        userInfo.setUse_space(data.getUse_space());
        userInfo.setTotal_space(data.getTotal_space());
        userInfo.setIs_security(data.getIs_security());
        userInfo.setArchives_num(data.getArchives_num());
        userInfo.setAddressBook_num(data.getAddressBook_num());
        userInfo.setIs_synchronize(data.getIs_synchronize());
        userInfo.setPrivacy_pw(data.getPrivacy_pw());
        UserInfo.save(RuntimeEnvironment.getApplication());
        return phone;
    }

    /**
     * Runs an IntentService on the intent the app started it with, as the system would: created,
     * then its work done on the calling thread.
     */
    public static void runService(Intent intent) {
        try {
            // The service class comes from the intent's component, so the intent must name its
            // class; an unknown class becomes an IllegalStateException.
            Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(IntentService.class);
            Robolectric.buildIntentService(type, intent).create().handleIntent();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (the requests run on other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds of wall time, enough for real HTTP round trips to the local server.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the callbacks the request threads have already posted, and only
            // then is the condition checked; the 20 ms sleep gives those threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Stands in for the network between the app and the server (as its HTTP proxy) for the one
     * request that `request` makes the app send: holds it while `meanwhile` runs, then answers it
     * with `reply` (a raw HTTP response) and closes the connection.
     */
    public static void answerLater(Runnable request, Runnable meanwhile, String reply) throws IOException {
        // Port 0 lets the system choose a free port; the listening socket closes when the method
        // ends.
        try (ServerSocket proxy = new ServerSocket(0)) {
            // If the app never connects, accept gives up after 15 s with a SocketTimeoutException.
            proxy.setSoTimeout(15000);
            // An empty nonProxyHosts removes Java's default exemption for localhost, so even
            // requests to the local server go through this proxy.
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
            Socket socket;
            // The proxy properties are set only while the request starts and is accepted; clearing
            // them in finally sends later requests directly, even when accept times out.
            try {
                request.run();
                socket = proxy.accept();
            } finally {
                System.clearProperty("http.nonProxyHosts");
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
            }
            try (Socket held = socket) {
                BufferedReader in = new BufferedReader(new InputStreamReader(held.getInputStream(), StandardCharsets.ISO_8859_1));
                // Reads the request line and headers up to the blank line that ends them; any body
                // is left unread.
                while (!in.readLine().isEmpty()) {
                    // the request's head
                }
                // Runs while the app's request is still pending, so the test can act during a slow
                // answer.
                meanwhile.run();
                // ISO-8859-1 maps each char to one byte, so the raw reply goes out exactly as
                // written; closing the socket then ends the response.
                held.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    /**
     * The texts of every shown TextView under the view, in screen order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks every ancestor, so a hidden subtree is skipped whole; empty texts
        // are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so a parent's own text comes before its children's.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Types into the field with that id (a TextView or EditText) of the activity.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the view with that id and runs what the tap posted.
     */
    public static void tap(Activity activity, int id) {
        // performClick calls the listener directly; idling then runs whatever the listener posted.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the next screen the activity starts and creates and shows it as the system would;
     * fails if it is not of that class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeking does not consume, so the intent is taken off the queue only once it is there.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares the component's class name, so a different screen fails here with its intent in
        // the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Delivered parcelled, as the system does: the extras are copies, not the sender's objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the data just written.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Parcelable extras of app classes need the app's class loader to be read back.
        delivered.setExtrasClassLoader(type.getClassLoader());
        // setup runs create, start, post-create, resume and visible, so the returned screen is
        // laid out and can be tapped.
        return Robolectric.buildActivity(type, delivered).setup().get();
    }

    /**
     * Waits until the app shows that toast.
     */
    public static void waitForToast(String text) {
        // Only the latest toast counts; a newer toast shown before the check hides an earlier one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for a dialog that shows the text, sets its picker columns ("options1".. in order) when
     * values are given, then taps its button with that label.
     */
    public static void answerDialog(String text, String button, int... values) {
        // Only the latest dialog is checked, and it must be showing and contain the text, so an
        // older dialog that is still open does not match.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && visibleTexts(d.getWindow().getDecorView()).contains(text);
        });
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // values[i] sets the column tagged with i + 1; values {2, 0} choose row 2 in the first
        // column and row 0 in the second.
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) root.findViewWithTag("options" + (i + 1))).setValue(values[i]);
        }
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches parts of texts without regard to case, so the exact, shown
        // label is checked below.
        root.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && button.equals(((TextView) v).getText().toString())) {
                v.performClick();
                // Idling runs what the button posted, such as dismissing the dialog or the app's
                // next request.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    /**
     * The child of the list (a row, a grid cell) that shows the text, scrolling a RecyclerView
     * through its rows to find it; null when none shows it.
     */
    public static View row(ViewGroup list, String text) {
        // A list that is not a RecyclerView gets a count of 0, so only its current children are
        // searched, once.
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : 0;
        // Runs to count inclusive: each round checks the children on screen and then scrolls one
        // row further, and the last round checks after the final scroll.
        for (int position = 0; position <= count; position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            if (position < count) {
                ((RecyclerView) list).scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return null;
    }

    /**
     * Scrolls the list to its last row (the load-more footer, which asks for the next page) and
     * runs what that posted.
     */
    public static void scrollToEnd(RecyclerView list) {
        // Scrolls to position itemCount - 1; idling runs the layout pass and whatever binding that
        // row posts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * In the gallery picker the activity opened, checks the media with those titles and confirms.
     */
    public static void pick(Activity from, String... titles) {
        Activity picker = next(from, GalleryPickerActivity.class);
        // The picker's list and its confirm button are found by tags set on those views.
        ListView list = picker.getWindow().getDecorView().findViewWithTag("gallery_list");
        for (String title : titles) {
            for (int i = 0; i < list.getCount(); i++) {
                // Every row whose title matches is clicked, so duplicate titles are all checked; a
                // title that matches nothing is skipped without error.
                if (title.equals(((MediaBean) list.getItemAtPosition(i)).getTitle())) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        picker.getWindow().getDecorView().findViewWithTag("gallery_confirm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows held as {path, title}, newest at index 0; addMedia fills them and MediaProvider reads
     * them.
     */
    private static final List<String[]> MEDIA = new ArrayList<>();
    /**
     * The application that MEDIA belongs to; when a test brings a new one, the old rows are
     * dropped and the provider is registered again.
     */
    private static Object mediaOf;

    /**
     * Puts a file of that size (sparse) on the device's storage and its row in MediaStore (videos
     * for a .mp4 name, else images), as a phone's gallery lists them. Returns the file.
     */
    public static File addMedia(String name, long size) {
        if (mediaOf != RuntimeEnvironment.getApplication()) {
            mediaOf = RuntimeEnvironment.getApplication();
            MEDIA.clear();
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        }
        // A directory named by nanoTime keeps files with the same name apart.
        File file = new File(Environment.getExternalStorageDirectory(), System.nanoTime() + "/" + name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(name.getBytes());
            // The name is written as the content, then the length is raised to the requested size
            // but never below the name's length: "a.mp4" at size 0 keeps its 5 bytes.
            out.setLength(Math.max(size, name.length()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Added at the front so that queries list the newest file first.
        MEDIA.add(0, new String[] {file.getPath(), name});
        return file;
    }

    /**
     * MediaStore's images and videos: the rows addMedia made, newest first.
     */
    public static class MediaProvider extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE});
            for (String[] row : MEDIA) {
                // A row answers video queries when its title ends in .mp4 and all other queries
                // otherwise, judged by whether the URI text contains "video": clip.mp4 for videos,
                // photo.jpg for images.
                if (row[1].endsWith(".mp4") == uri.toString().contains("video")) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI so that inserts appear to succeed; nothing is stored.
            return uri;
        }
    }

    /**
     * A device's content provider that answers no query and changes nothing; a test's provider
     * overrides what it answers (query, insert).
     */
    public abstract static class TestProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Reports the provider as loaded; it has nothing to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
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

    /**
     * Starts the app as the launcher does and returns its main screen.
     */
    public static MainActivity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Builds MainActivity directly with the launcher's intent, so the test gets the main
        // screen created, started and resumed.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Taps the view and runs what the tap posted (ButterKnife's listeners take the next tap only
     * after that).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger drags the list down and lets go, as a pull to refresh: the spinner shows, then the
     * layout's listener runs (what the spinner's animation end does on a phone; Robolectric does
     * not draw that animation to its end).
     */
    public static void pullToRefresh(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        // The horizontal center; the gesture starts 10 px from the top.
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 60 px each, 10 ms apart, so the finger ends 600 px below where it
            // started.
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
        // isRefreshing shows that the release crossed the distance that starts a refresh.
        if (!swipe.isRefreshing()) {
            throw new AssertionError("the pull did not start a refresh");
        }
        // Calls the listener held in SwipeRefreshLayout's private mListener field, found by
        // reflection.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /**
     * The body of a page of the server, as a browser would get it.
     */
    public static String fetch(String url) throws IOException {
        // Reads the whole body and decodes it as UTF-8; an error status makes the stream throw an
        // IOException.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
