/*
 * Checks that a logged-out user who taps the home image shortcut is sent to login. On the login
 * screen, a short number and a wrong password are each refused by a toast, and the right password
 * logs the user in and puts their phone on the mine tab. The server is started and process state
 * is reset before each test.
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
import com.sollatia.archives.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void fresh() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    @Test
    public void homeShortcutAsksALoggedOutUserToLogIn() {
        String phone = AppTestSupport.loginNewUser();
        UserInfo.logout(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits until the shortcut view exists before tapping it.
        waitFor(() -> main.findViewById(R.id.ll_img) != null);
        tap(main, R.id.ll_img);
        LoginActivity login = next(main, LoginActivity.class);

        // Seven digits fail the phone format check.
        type(login, R.id.edit_phone, "1390000");
        tap(login, R.id.tv_login);
        waitForToast("请填写正确的手机号");
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "654321");
        tap(login, R.id.tv_login);
        waitForToast("账号或密码错误");
        // Login succeeds with 123456, the password the user from loginNewUser was given.
        type(login, R.id.edit_password, "123456");
        tap(login, R.id.tv_login);
        waitFor(login::isFinishing);

        assertTrue(UserInfo.getInstance(login).isLogin());
        tap(main, R.id.menu_mine);
        // The mine tab of the same main screen shows the phone once the login has finished.
        waitFor(() -> AppTestSupport.visibleTexts(main.getWindow().getDecorView()).contains(phone));
    }
}
