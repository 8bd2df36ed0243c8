package com.sollatia.archives.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MemorandumActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void addEditListAndDeleteMemo() {
        AppTestSupport.loginNewUser();
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.tap(main.findViewById(R.id.ll_meno));
        MemorandumActivity list = next(main, MemorandumActivity.class);
        AppTestSupport.waitFor(() -> texts(list).contains("暂无数据"));

        AppTestSupport.tap(list.findViewById(R.id.tv_add_memo));
        AddMemorandumActivity add = next(list, AddMemorandumActivity.class);
        AppTestSupport.tap(add.findViewById(R.id.rv_rmemorandum_save));
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_title)).setText("复诊");
        ((EditText) add.findViewById(R.id.edit_content)).setText("带上化验单");
        AppTestSupport.tap(add.findViewById(R.id.re_time));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = picker.findViewWithTag("year");
        year.setValue(year.getValue() + 1);
        AppTestSupport.tap(picker.findViewWithTag("submit"));
        String time = ((TextView) add.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time.endsWith(":00"));
        AppTestSupport.tap(add.findViewById(R.id.rv_rmemorandum_save));
        AppTestSupport.waitFor(add::isFinishing);
        AppTestSupport.waitFor(() -> texts(list).contains("带上化验单"));
        assertTrue(texts(list).containsAll(List.of("复诊", time.substring(0, time.length() - 3))));

        RecyclerView rows = list.findViewById(R.id.rcl_memorandum);
        AppTestSupport.tap(rows.getChildAt(0));
        AddMemorandumActivity edit = next(list, AddMemorandumActivity.class);
        assertEquals("复诊", ((EditText) edit.findViewById(R.id.edit_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_content)).setText("空腹抽血");
        AppTestSupport.tap(edit.findViewById(R.id.rv_rmemorandum_save));
        AppTestSupport.waitFor(() -> texts(list).contains("空腹抽血"));
        assertFalse(texts(list).contains("带上化验单"));

        rows.getChildAt(0).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除备忘录?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        AppTestSupport.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.waitFor(() -> texts(list).contains("暂无数据"));
    }

    @Test
    public void memoListPagesWithoutRepeats() {
        AppTestSupport.loginNewUser();
        ApiService api = Api.getInstance(RuntimeEnvironment.getApplication(), Api.TIME_OUT).getApiService();
        for (int i = 1; i <= 12; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", "备忘" + i);
            map.put("content", "内容" + i);
            api.addMemeorandum(map).blockingFirst();
        }
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.tap(main.findViewById(R.id.ll_meno));
        MemorandumActivity list = next(main, MemorandumActivity.class);
        RecyclerView rows = list.findViewById(R.id.rcl_memorandum);
        AppTestSupport.waitFor(() -> texts(list).contains("备忘12"));
        AppTestSupport.waitFor(() -> {
            rows.scrollBy(0, 300);
            return texts(list).contains("没有更多数据了");
        });
        assertTrue(texts(list).contains("备忘1"));
        assertEquals(12, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());

        View add = list.findViewById(R.id.tv_add_memo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(add.getTranslationY() > 0);
        rows.scrollBy(0, -100);
        rows.scrollBy(0, -100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, add.getTranslationY(), 0f);
    }
}
