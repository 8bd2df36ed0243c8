/*
 * Checks three settings actions in one run: the wifi switch is stored in the user_info
 * preferences, clearing the cache shows 0M, and logging out ends the session. After logout, the
 * resumed main screen must show its logged-out row.
 */
package com.sollatia.archives.ui.mine;

import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineSettingActivityTest {

    @Test
    public void wifiSwitchIsKeptCacheIsClearedAndLogoutLeavesTheMainScreenLoggedOut() {
        MineSettingActivity settings = MineScreens.settings();
        SwitchButton wifi = settings.findViewById(R.id.switch_wifi);
        boolean was = wifi.isChecked();
        wifi.performClick();
        // The stored value is read with the old state as its default, so a missing key fails the
        // assertion instead of passing by chance.
        assertEquals(!was, RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getBoolean(SpUtil.USER_ISWIFI, was));

        tap(settings, R.id.re_cache);
        answerDialog("是否清除缓存？", "确定");
        assertEquals("0M", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        // The main screen is paused first, as it would be under settings; resuming it after logout
        // is what lets it show the logged-out state.
        MainActivity main = MineScreens.main.pause().get();
        tap(settings, R.id.tv_logout);
        answerDialog("是否退出当前账号？", "退出");
        waitFor(settings::isFinishing);
        assertFalse(UserInfo.getInstance(settings).isLogin());
        MineScreens.main.resume();
        // 未登录,点击登录 is the text of the main screen's logged-out row.
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains("未登录,点击登录"));
    }
}
