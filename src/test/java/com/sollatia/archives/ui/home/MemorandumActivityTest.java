/*
 * Tests the memo screens reached from the main activity. It adds a memo, checking the empty-field
 * refusal and the date picker, then edits it and deletes it with a long press. It pages through a
 * server-filled list without repeats while the add button hides and returns on scrolling. It also
 * retries a failed next page. Each test starts the server and a fresh process. The memos for
 * paging are created straight through ApiService before the screen opens.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.loginNewUser;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.startMain;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.type;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.server.ArchivesServer;
import com.sollatia.archives.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MemorandumActivityTest {

    @Before
    public void fresh() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void addEditListAndDeleteMemo() {
        loginNewUser();
        MainActivity main = startMain();
        tap(main, R.id.ll_meno);
        MemorandumActivity list = next(main, MemorandumActivity.class);
        waitFor(() -> texts(list).contains("暂无数据"));

        tap(list, R.id.tv_add_memo);
        AddMemorandumActivity add = next(list, AddMemorandumActivity.class);
        // Saving with title and content both empty is refused with "请填写完整", and the screen stays
        // open.
        tap(add, R.id.rv_rmemorandum_save);
        waitForToast("请填写完整");
        type(add, R.id.edit_title, "复诊");
        type(add, R.id.edit_content, "带上化验单");
        tap(add, R.id.re_time);
        // The picker dialog's wheels and button are found by their tags. The year is moved up by
        // one before submitting, so the chosen time is not the current one.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = picker.findViewWithTag("year");
        year.setValue(year.getValue() + 1);
        tap(picker.findViewWithTag("submit"));
        String time = ((TextView) add.findViewById(R.id.tv_time)).getText().toString();
        // The form shows the time with seconds, always ":00". The list shows the same time with
        // those last three characters cut off, which is what the later containsAll compares
        // against.
        assertTrue(time.endsWith(":00"));
        tap(add, R.id.rv_rmemorandum_save);
        waitFor(add::isFinishing);
        waitFor(() -> texts(list).contains("带上化验单"));
        assertTrue(texts(list).containsAll(List.of("复诊", time.substring(0, time.length() - 3))));

        RecyclerView rows = list.findViewById(R.id.rcl_memorandum);
        // The only row is the memo just saved. Tapping it opens the same form, prefilled, and
        // saving replaces the old content in the list instead of adding a row.
        tap(rows.getChildAt(0));
        AddMemorandumActivity edit = next(list, AddMemorandumActivity.class);
        assertEquals("复诊", ((TextView) edit.findViewById(R.id.edit_title)).getText().toString());
        type(edit, R.id.edit_content, "空腹抽血");
        tap(edit, R.id.rv_rmemorandum_save);
        waitFor(() -> texts(list).contains("空腹抽血"));
        assertFalse(texts(list).contains("带上化验单"));

        // A long press asks first, and the list returns to its empty text once the memo is
        // deleted.
        rows.getChildAt(0).performLongClick();
        answerDialog("是否删除备忘录?", "是");
        waitFor(() -> texts(list).contains("暂无数据"));
    }

    @Test
    public void memoListPagesWithoutRepeatsAndHidesAddWhileScrolling() {
        loginNewUser();
        ApiService api = Api.getInstance(RuntimeEnvironment.getApplication(), Api.TIME_OUT).getApiService();
        for (int i = 1; i <= 12; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", "备忘" + i);
            map.put("content", "内容" + i);
            api.addMemeorandum(map).blockingFirst();
        }
        MainActivity main = startMain();
        tap(main, R.id.ll_meno);
        MemorandumActivity list = next(main, MemorandumActivity.class);
        RecyclerView rows = list.findViewById(R.id.rcl_memorandum);
        waitFor(() -> texts(list).contains("备忘12"));
        // Scrolls down 300 px on each check until the end-of-list footer shows. Twelve items in
        // the adapter after that, with 备忘1 present, mean no page was added twice.
        waitFor(() -> {
            rows.scrollBy(0, 300);
            return texts(list).contains("没有更多数据了");
        });
        assertTrue(texts(list).contains("备忘1"));
        assertEquals(12, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());

        View add = list.findViewById(R.id.tv_add_memo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms with the last scroll going down, the add button has slid off its place. Two
        // small upward scrolls and another 300 ms bring its translation back to exactly 0.
        assertTrue(add.getTranslationY() > 0);
        rows.scrollBy(0, -100);
        rows.scrollBy(0, -100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, add.getTranslationY(), 0f);
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnRetry() {
        AppTestSupport.loginNewUser();
        ApiService api = Api.getInstance(RuntimeEnvironment.getApplication(), Api.TIME_OUT).getApiService();
        for (int i = 1; i <= 11; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", "备忘" + i);
            map.put("content", "内容" + i);
            api.addMemeorandum(map).blockingFirst();
        }
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.tap(main.findViewById(R.id.ll_meno));
        MemorandumActivity list = next(main, MemorandumActivity.class);
        RecyclerView rows = list.findViewById(R.id.rcl_memorandum);
        AppTestSupport.waitFor(() -> texts(list).contains("备忘11"));
        // The memo list request is made to fail only after the first page shows 备忘11. The retry
        // row comes from the next-page request, and 备忘1 appearing after the tap shows that the
        // same page was asked for again.
        ArchivesServer.failing("/api/memorandum/getMemorandum", true);
        AppTestSupport.scrollToEnd(rows);
        AppTestSupport.waitFor(() -> texts(list).contains("加载失败，点击重试"));
        ArchivesServer.failing("/api/memorandum/getMemorandum", false);
        AppTestSupport.row(rows, "加载失败，点击重试").performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.row(rows, "备忘1") != null);
    }
}
