package com.sollatia.archives;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.bean.LoginBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.util.MD5Util;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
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
}
