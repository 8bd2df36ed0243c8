package com.sollatia.archives;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.bean.LoginBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.util.MD5Util;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: one replacement server for the whole JVM, whose address UrlConfig
 * reads, and running the main looper until the app's answer is on screen.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the server once, before any app class reads the address.
     */
    public static synchronized void startServer() {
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
     * reads the token through, the default EventBus with its old subscribers):
     * Robolectric gives each test a new application but keeps static fields. Call it in @Before.
     */
    public static void freshProcess() {
        try {
            for (Field f : new Field[] {Api.class.getDeclaredField("mApi"),
                    EventBus.class.getDeclaredField("defaultInstance")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final AtomicInteger PHONES = new AtomicInteger();

    /**
     * A phone number no test has registered yet.
     */
    public static String newPhone() {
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
        api.getCode(map).blockingFirst();
        map.remove("isCheck");
        map.put("code", ArchivesServer.lastCode(phone));
        api.checkCode(map).blockingFirst();
        map.remove("code");
        map.put("password", MD5Util.md5("123456"));
        map.put("platform", "android");
        LoginBean.DataBean data = api.regist(map).blockingFirst().getData();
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
        long end = System.currentTimeMillis() + 15000;
        while (true) {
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
     * The texts of every shown TextView under the view, in screen order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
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
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the next screen the activity starts and creates and shows it as the system would;
     * fails if it is not of that class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the app shows that toast.
     */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for a dialog that shows the text, sets its picker columns ("options1".. in order) when
     * values are given, then taps its button with that label.
     */
    public static void answerDialog(String text, String button, int... values) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && visibleTexts(d.getWindow().getDecorView()).contains(text);
        });
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) root.findViewWithTag("options" + (i + 1))).setValue(values[i]);
        }
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && button.equals(((TextView) v).getText().toString())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }
}
