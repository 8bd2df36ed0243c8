/*
 * Covers password recovery reached from the login screen, with the server started and process
 * state reset before each test. A registered user is logged out and goes from the mine tab through
 * login to recovery. There, an unregistered number and a wrong code are refused before the right
 * code opens the recovery form of the set-password screen. The new password is then entered on the
 * login screen that stayed open underneath, and it logs the user in.
 */
package com.sollatia.archives.ui.login;

import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static org.junit.Assert.assertTrue;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetBackPasswordActivityTest {

    @Before
    public void fresh() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndLogsIn() {
        String phone = AppTestSupport.loginNewUser();
        UserInfo.logout(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.menu_mine);
        tap(main, R.id.tv_phone);
        LoginActivity login = next(main, LoginActivity.class);
        tap(login, R.id.tv_forget);
        GetBackPasswordActivity back = next(login, GetBackPasswordActivity.class);

        type(back, R.id.edit_phone, AppTestSupport.newPhone());
        tap(back, R.id.btn_message);
        waitForToast("该手机号未注册");
        type(back, R.id.edit_phone, phone);
        tap(back, R.id.btn_message);
        waitForToast("发送成功");
        String code = ArchivesServer.lastCode(phone);
        // The wrong code is the real one shifted left with a new last digit. For 123456 this gives
        // 23456 plus 2, which is 234562; any first digit other than 1 appends 1 instead. The
        // result therefore always differs from the code, even when all its digits are equal.
        type(back, R.id.edit_code, code.substring(1) + (code.charAt(0) == '1' ? "2" : "1"));
        tap(back, R.id.tv_next);
        waitForToast("验证码错误");
        type(back, R.id.edit_code, code);
        tap(back, R.id.tv_next);
        SetPasswordActivity set = next(back, SetPasswordActivity.class);
        assertTrue(AppTestSupport.visibleTexts(set.getWindow().getDecorView()).contains("密码找回"));
        type(set, R.id.edit_password, "newpass");
        tap(set, R.id.tv_ok);
        waitForToast("密码修改成功");

        // The login screen remained open under recovery, so the new password is typed there.
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "newpass");
        tap(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertTrue(UserInfo.getInstance(login).isLogin());
    }
}
