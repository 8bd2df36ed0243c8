/*
 * Covers the address book reached from settings: adding, editing and deleting one address, and
 * paging the list with a retry after each of two kinds of failed page. Both tests start from
 * MineScreens.settings with a fresh user. They drive the screens through AppTestSupport's tap,
 * type and dialog helpers and check results only through the texts the windows show. The first
 * test keeps the list's ActivityController so it can pause and resume the list after the add and
 * edit screens close.
 */
package com.sollatia.archives.ui.mine;

import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.scrollToEnd;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.server.ArchivesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineAddressActivityTest {

    /**
     * Searches the list's whole window, so a match can come from any row or from the screen's
     * other texts.
     */
    private static boolean shows(MineAddressActivity list, String text) {
        return visibleTexts(list.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        MineSettingActivity settings = MineScreens.settings();
        tap(settings, R.id.re_address);
        // The list is built from the intent that settings started rather than through next, so the
        // test holds its controller and can pause and resume it later.
        ActivityController<MineAddressActivity> controller = Robolectric.buildActivity(MineAddressActivity.class,
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity()).setup();
        MineAddressActivity list = controller.get();
        tap(list, R.id.tv_add_address);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        type(add, R.id.edit_name, "王五");
        type(add, R.id.edit_phone, "13800000000");
        type(add, R.id.edit_address, "科技园1号");
        // Saving while the region is still empty must be refused with a toast, before the region
        // dialog is used at all.
        tap(add, R.id.tv_save);
        waitForToast("请将数据填写完整");
        tap(add, R.id.re_region);
        // Confirms the city dialog with the picks 3, 1 and 1; the region label asserted below is
        // what that choice shows.
        answerDialog("城市选择", "确定", 3, 1, 1);
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.tv_region)).getText().toString());
        tap(add, R.id.tv_save);
        waitForToast("添加成功");
        // Pausing and resuming the list is how the test gets it to load again. The new row then
        // shows the city, district and street joined, without the province.
        controller.pause().resume();
        waitFor(() -> shows(list, "深圳市南山区科技园1号"));

        RecyclerView rows = list.findViewById(R.id.rcl_address);
        // Tapping the first row opens the same add screen filled with the saved address; the
        // region is waited for because it may fill in after the screen opens.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        waitFor(() -> "广东省深圳市南山区".equals(((TextView) edit.findViewById(R.id.tv_region)).getText().toString()));
        assertEquals("王五", ((TextView) edit.findViewById(R.id.edit_name)).getText().toString());
        type(edit, R.id.edit_name, "赵六");
        tap(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        controller.pause().resume();
        waitFor(() -> shows(list, "赵六"));

        // With one address left, the first item_del found in the window is that row's delete
        // button.
        tap(list, R.id.item_del);
        answerDialog("删除地址?", "是");
        waitForToast("删除成功");
        waitFor(() -> !shows(list, "赵六"));
    }

    @Test
    public void listLoadsTheNextPageAtItsEnd() {
        MineSettingActivity settings = MineScreens.settings();
        ApiService api = Api.getInstance(settings, Api.TIME_OUT).getApiService();
        // 21 addresses are created straight through the API, enough that the list must ask for
        // later pages before 收件人1, the oldest, appears. The first page starts with the newest,
        // 收件人21.
        for (int i = 1; i <= 21; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "收件人" + i);
            map.put("phone", "13800000000");
            map.put("province", "110000");
            map.put("city", "110100");
            map.put("area", "110101");
            map.put("address", "路" + i);
            api.mineAddAddress(map).blockingFirst();
        }
        tap(settings, R.id.re_address);
        MineAddressActivity list = next(settings, MineAddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.rcl_address);
        waitFor(() -> shows(list, "收件人21"));
        // Page 2 is refused (the session expired), page 3 fails on the network: after each, the
        // tap on the failed footer asks for that same page again.
        UserInfo user = UserInfo.getInstance(list);
        // The real token is kept so it can be put back before the retry; the server refuses the
        // replaced one.
        String token = user.getToken();
        user.setToken("expired");
        scrollToEnd(rows);
        waitFor(() -> shows(list, "加载失败，点击重试"));
        user.setToken(token);
        row(rows, "加载失败，点击重试").performClick();
        // The count reaching 21 is the sign that the retried page 2 has arrived and been appended.
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
        // ArchivesServer.failing makes the test server fail this path until it is switched off
        // again, so this time the page fails without a refusal.
        ArchivesServer.failing("/api/home/addressList", true);
        scrollToEnd(rows);
        waitFor(() -> shows(list, "加载失败，点击重试"));
        ArchivesServer.failing("/api/home/addressList", false);
        row(rows, "加载失败，点击重试").performClick();
        // At least 22 items and a row for 收件人1 mean the retried page 3, which holds the oldest
        // address, was loaded.
        waitFor(() -> rows.getAdapter().getItemCount() >= 22 && row(rows, "收件人1") != null);
    }
}
