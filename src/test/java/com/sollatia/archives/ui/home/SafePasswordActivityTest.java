/*
 * Drives the private folder of a backup screen end to end against the test server, which is
 * started once for the class. The first tap on the folder leads to setting its password, where an
 * empty entry and a mismatched pair are refused by toasts. The password screen that follows
 * rejects a wrong entry, and the forgotten-password path resets it with the code the server last
 * recorded for the account's phone. The reset password opens the folder's photo list, and a later
 * tap on the folder asks for the password again instead of opening the list.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.ui.home.Backup.toast;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.ui.login.GetBackPasswordActivity;
import com.sollatia.archives.ui.login.SetPasswordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafePasswordActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void privateFolderOpensBehindItsPasswordWhichCanBeReset() {
        Backup backup = new Backup(R.id.ll_img, "私密空间");
        // The phone is read up front because the recovery screen must be given the number the
        // account is registered with.
        String phone = UserInfo.getInstance(backup.folders).getPhone();
        RecyclerView grid = backup.grid;
        row(grid, "私密空间").performClick();

        SetPrivatePasswordActivity set = next(backup.folders, SetPrivatePasswordActivity.class);
        tap(set, R.id.tv_bind);
        toast("密码不能为空");
        type(set, R.id.edit_password, "1111");
        type(set, R.id.edit_again, "2222");
        tap(set, R.id.tv_bind);
        toast("两次输入密码不一致");
        type(set, R.id.edit_again, "1111");
        tap(set, R.id.tv_bind);
        // The set screen closes once both entries match, and the password screen is then looked up
        // as the activity it started.
        waitFor(set::isFinishing);

        SafePasswordActivity safe = next(set, SafePasswordActivity.class);
        assertEquals("隐私空间", ((TextView) safe.findViewById(R.id.tv_title)).getText().toString());
        type(safe, R.id.edit_password, "9999");
        tap(safe, R.id.tv_bind);
        toast("密码错误");

        tap(safe, R.id.forget_pas);
        GetBackPasswordActivity getBack = next(safe, GetBackPasswordActivity.class);
        type(getBack, R.id.edit_phone, phone);
        tap(getBack, R.id.btn_message);
        toast("发送成功");
        // The code comes from the server's record for this phone, so no message has to be
        // received.
        type(getBack, R.id.edit_code, ArchivesServer.lastCode(phone));
        tap(getBack, R.id.tv_next);
        waitFor(getBack::isFinishing);
        SetPasswordActivity reset = next(getBack, SetPasswordActivity.class);
        type(reset, R.id.edit_password, "2222");
        tap(reset, R.id.tv_ok);
        waitFor(reset::isFinishing);

        // The password screen stayed open under the recovery screens, so the reset value 2222 goes
        // into the same instance that refused 9999.
        type(safe, R.id.edit_password, "2222");
        tap(safe, R.id.tv_bind);
        waitFor(safe::isFinishing);
        PhotoListActivity list = next(safe, PhotoListActivity.class);
        assertEquals("私密空间", ((TextView) list.findViewById(R.id.tv_dirname)).getText().toString());
        waitFor(() -> visibleTexts(list.findViewById(R.id.rcl_photo)).contains("上传照片"));

        // Opening the list once does not leave the folder unlocked: the next tap on its row leads
        // to the password screen again.
        row(grid, "私密空间").performClick();
        next(backup.folders, SafePasswordActivity.class);
    }
}
