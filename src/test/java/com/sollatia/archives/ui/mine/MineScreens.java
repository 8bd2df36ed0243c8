/*
 * Gives every account-screen test the same starting point and keeps the main screen's controller
 * in a shared static field. The calls run in a fixed order: server, fresh process and login all
 * come before the main screen is built.
 */
package com.sollatia.archives.ui.mine;

import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.tap;

import android.content.Intent;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The way the account screens' tests reach settings: a new user, the main screen on its 我的 tab,
 * then its 设置 row.
 */
final class MineScreens {
    /**
     * Replaced on every settings call; MineSettingActivityTest reads it to pause and resume the
     * main screen around logout.
     */
    static ActivityController<MainActivity> main;

    private MineScreens() {
    }

    static MineSettingActivity settings() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
        AppTestSupport.loginNewUser();
        // The type extra opens the main screen straight on its mine tab, so re_setting can be
        // tapped right away.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", MainActivity.TAB_MINE)).setup();
        tap(main.get(), R.id.re_setting);
        return next(main.get(), MineSettingActivity.class);
    }
}
