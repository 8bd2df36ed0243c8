/*
 * Changes the bound phone from the settings screen that MineScreens provides, and later reuses its
 * main screen. The bind screen shows the current number and closes itself as it opens the
 * new-number screen. Entering the same number again is refused, a fresh number is saved to
 * UserInfo, and after a pause and resume the main screen shows the new number.
 */
package com.sollatia.archives.ui.mine;

import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void boundPhoneIsShownAndChanged() {
        MineSettingActivity settings = MineScreens.settings();
        String phone = UserInfo.getInstance(settings).getPhone();
        tap(settings, R.id.re_phone);
        BindPhoneActivity bind = next(settings, BindPhoneActivity.class);
        assertTrue(visibleTexts(bind.getWindow().getDecorView()).contains(phone));
        tap(bind, R.id.tv_change_phone);
        // The bind screen finishes as soon as the change is tapped, so going back from the
        // new-number screen does not return to it.
        assertTrue(bind.isFinishing());
        BindNewPhoneActivity bindNew = next(bind, BindNewPhoneActivity.class);

        // The current number is entered first, which is refused as the same phone.
        type(bindNew, R.id.edit_phone, phone);
        tap(bindNew, R.id.tv_bind);
        waitForToast("新手机号与当前手机号相同");
        String newPhone = AppTestSupport.newPhone();
        type(bindNew, R.id.edit_phone, newPhone);
        tap(bindNew, R.id.tv_bind);
        waitFor(bindNew::isFinishing);
        assertEquals(newPhone, UserInfo.getInstance(bindNew).getPhone());

        // The new number is expected on the main screen only after that screen has been paused and
        // resumed.
        MainActivity main = MineScreens.main.pause().resume().get();
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains(newPhone));
    }
}
