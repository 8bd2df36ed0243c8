/*
 * Checks the mine tab opened directly through the main screen's type extra, with the server
 * started and process state reset before each test. A logged-in user sees their phone and storage
 * usage there and can reach settings and the transfer list. When the stored token is replaced with
 * a value the server does not know, the app logs out locally, shows a toast and starts the main
 * screen again.
 */
package com.sollatia.archives.ui.main;

import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.ui.mine.MineSettingActivity;
import com.sollatia.archives.ui.transfer.TransferListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void fresh() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    private static MainActivity mineTab() {
        // The TAB_MINE extra selects the mine tab at launch, so no tab tap is needed.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", MainActivity.TAB_MINE)).setup().get();
    }

    @Test
    public void mineTabShowsTheAccountAndLeadsToSettingsAndTransfers() {
        String phone = AppTestSupport.loginNewUser();
        MainActivity main = mineTab();
        waitFor(() -> AppTestSupport.visibleTexts(main.getWindow().getDecorView()).contains(phone));
        // A new account shows nothing used yet.
        waitFor(() -> AppTestSupport.visibleTexts(main.getWindow().getDecorView()).contains("已用 0 B / 共 1.07 GB"));
        tap(main, R.id.re_setting);
        next(main, MineSettingActivity.class);
        tap(main, R.id.re_transfer);
        next(main, TransferListActivity.class);
    }

    @Test
    public void aLostSessionLogsOutLocally() {
        AppTestSupport.loginNewUser();
        // The stored token is swapped for one the server never issued, so the next request finds
        // no session.
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).setToken("gone");
        MainActivity main = mineTab();
        // The lost session leads to a fresh main screen, started from the one that made the
        // request.
        next(main, MainActivity.class);
        waitForToast("登录已失效,请重新登录");
        assertFalse(UserInfo.getInstance(main).isLogin());
    }
}
