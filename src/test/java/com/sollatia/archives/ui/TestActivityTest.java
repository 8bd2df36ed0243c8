/*
 * Drives the test menu screen through its RecyclerView rows. For each tab row, the intent it
 * starts is turned into a real MainActivity, and the test checks the selected bottom item and a
 * text from that tab. The login and upload rows are checked only by the class of the activity they
 * start. The URL box is checked by building the started BaseWebViewActivity and reading the URL
 * its WebView last loaded. The row helper finds a row by its tv_name text after scrolling its
 * adapter position into view.
 */
package com.sollatia.archives.ui;

import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.adapter.TestAdapter;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.ui.archives.UpdateArchivesActivity;
import com.sollatia.archives.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The test menu's rows open the main screen on the tab they name, the login and the archive
 * upload screens; its URL box opens the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Runs before every test, not once per class, so each test starts from the same server and
     * process setup.
     */
    @Before
    public void fresh() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    @Test
    public void rowsOpenTheirScreensAndTheUrlBoxOpensAPage() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView rows = test.findViewById(R.id.rcl_test);
        String[] names = {"我的", "首页", "档案", "健康频道"};
        int[] tabs = {R.id.menu_mine, R.id.menu_home, R.id.menu_archives, R.id.menu_health};
        String[] shown = {"传输列表", "照片备份", "创建档案", "养生保健"};
        // The three arrays are index-aligned: names[i] is the row clicked, tabs[i] is the bottom
        // item that must be selected, and shown[i] is a text that tab displays once it has loaded.
        for (int i = 0; i < names.length; i++) {
            row(rows, names[i]).performClick();
            Intent intent = shadowOf(test).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertEquals(tabs[i], ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
            // The text is copied into a local because the lambda cannot capture the loop index i,
            // which changes on every pass.
            String text = shown[i];
            waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains(text));
        }
        row(rows, "登录").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        row(rows, "上传数据").performClick();
        assertEquals(UpdateArchivesActivity.class.getName(),
                shadowOf(test).getNextStartedActivity().getComponent().getClassName());

        // The URL box is looked up inside the list, so the list is scrolled back to its first
        // position and the main looper is drained before findViewById can reach it.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        EditText web = rows.findViewById(R.id.edit_web);
        web.setText(UrlConfig.BASE_URL.substring("http://".length()) + "h5/agreement");
        web.onEditorAction(EditorInfo.IME_ACTION_GO);
        Intent page = shadowOf(test).getNextStartedActivity();
        BaseWebViewActivity browser = Robolectric.buildActivity(BaseWebViewActivity.class, page).setup().get();
        WebView view = browser.findViewById(R.id.my_webview);
        assertEquals(UrlConfig.BASE_URL + "h5/agreement", shadowOf(view).getLastLoadedUrl());
    }

    /** The row, scrolled into view. */
    private static View row(RecyclerView rows, String name) {
        // getData() indexes only data rows, so the header count is added to get the adapter
        // position; with one header, data item 2 sits at position 3. If a name occurs twice, the
        // last match is the one scrolled to.
        TestAdapter adapter = (TestAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getName().equals(name)) {
                rows.scrollToPosition(adapter.getHeaderLayoutCount() + i);
            }
        }
        // Scrolling is posted to the main looper, so the looper is idled before children are read.
        // Only children currently attached are searched, and a child without tv_name is skipped.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        // Reached when no attached child carries the name, even after the scroll.
        throw new AssertionError(name + " not shown");
    }
}
