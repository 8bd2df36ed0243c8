/*
 * Covers registration, with the server started and process state reset before each test. The first
 * test goes from the mine tab through login to registration and takes the code from the server's
 * record. It checks that the send button counts down while disabled, that a mismatched password
 * pair is refused, and that the flow ends on the main screen logged in as the new phone. The
 * second test refuses an empty phone, a wrong code and an already registered phone, and the
 * registered-phone dialog offers a way to log in instead.
 */
package com.sollatia.archives.ui.login;

import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static com.sollatia.archives.AppTestSupport.answerDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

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
public class RegistActivityTest {

    @Before
    public void fresh() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    @Test
    public void newUserRegistersFromTheMineTabAndIsLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.menu_mine);
        tap(main, R.id.tv_phone);
        LoginActivity login = next(main, LoginActivity.class);
        tap(login, R.id.tv_regist);
        RegistActivity regist = next(login, RegistActivity.class);

        String phone = AppTestSupport.newPhone();
        type(regist, R.id.edit_phone, phone);
        tap(regist, R.id.btn_message);
        waitForToast("发送成功");
        Button code = regist.findViewById(R.id.btn_message);
        // While the countdown runs, the button shows a seconds label and stays disabled, so a
        // second code cannot be sent.
        assertTrue(code.getText().toString().endsWith("秒"));
        assertFalse(code.isEnabled());
        type(regist, R.id.edit_code, ArchivesServer.lastCode(phone));
        tap(regist, R.id.tv_regist);
        SetPasswordActivity set = next(regist, SetPasswordActivity.class);
        assertTrue(AppTestSupport.visibleTexts(set.getWindow().getDecorView()).contains("设置登录密码"));

        type(set, R.id.edit_password, "abc123");
        type(set, R.id.edit_again, "abc124");
        tap(set, R.id.tv_ok);
        waitForToast("请检查两次输入密码是否一致");
        type(set, R.id.edit_again, "abc123");
        tap(set, R.id.tv_ok);
        MainActivity home = next(set, MainActivity.class);
        // Registration itself logs the user in: the stored phone is the one just registered.
        assertEquals(phone, UserInfo.getInstance(RuntimeEnvironment.getApplication()).getPhone());
        tap(home, R.id.menu_mine);
        waitFor(() -> AppTestSupport.visibleTexts(home.getWindow().getDecorView()).contains(phone));
    }

    @Test
    public void wrongPhoneWrongCodeAndARegisteredPhoneAreRefused() throws Exception {
        String registered = AppTestSupport.loginNewUser();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The phone field is still empty here, and the format check refuses it.
        tap(regist, R.id.btn_message);
        waitForToast("请填写正确的手机号");
        type(regist, R.id.edit_phone, AppTestSupport.newPhone());
        // 000000 was never requested for this new number, so the server answers with a code error.
        type(regist, R.id.edit_code, "000000");
        tap(regist, R.id.tv_regist);
        waitForToast("验证码错误");

        Thread.sleep(1000); // the code button ignores a second tap within a second of the last one
        type(regist, R.id.edit_phone, registered);
        tap(regist, R.id.btn_message);
        // A registered number is caught as soon as a code is requested, not when the form is
        // submitted.
        answerDialog("该手机号已经注册,可直接登录", "登录");
        next(regist, LoginActivity.class);
    }
}
