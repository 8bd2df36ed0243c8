/*
 * Drives the password change screen from settings through its three answers, then proves the
 * change reached the server by logging in with the new password. The screen is reached through
 * MineScreens.settings, so each run starts with a newly registered account.
 */
package com.sollatia.archives.ui.mine;

import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.util.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Test
    public void passwordIsChangedWithTheOldOne() {
        MineSettingActivity settings = MineScreens.settings();
        tap(settings, R.id.re_paw);
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);

        tap(change, R.id.tv_bind);
        // Nothing is typed yet, so the first tap has to stop at the empty-field check.
        waitForToast("密码不能为空");
        type(change, R.id.edit_password, "wrong1");
        type(change, R.id.edit_again, "changed1");
        tap(change, R.id.tv_bind);
        waitForToast("原密码错误");
        // Only the old-password field is retyped; changed1 stays in edit_again, so this tap
        // changes the password to it.
        type(change, R.id.edit_password, "123456");
        tap(change, R.id.tv_bind);
        waitForToast("修改成功");
        waitFor(change::isFinishing);

        // The login call sends the phone and the MD5 hash of changed1; a status of 1 is the
        // success the assertion expects.
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserInfo.getInstance(change).getPhone());
        map.put("password", MD5Util.md5("changed1"));
        assertEquals(1, Api.getInstance(change, Api.TIME_OUT).getApiService().login(map).blockingFirst().getStatus());
    }
}
