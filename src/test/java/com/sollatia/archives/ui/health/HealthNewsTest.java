/*
 * Tests the main screen's health tab against the test server: the category tabs it loads, each
 * tab's article page, opening an article and the view count that adds, and article search, which
 * needs a login first. page reads the texts of the fragment the pager currently shows. Both tests
 * tap real views and read the url extra of the intents they start.
 */
package com.sollatia.archives.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthNewsTest {

    @Before
    public void fresh() {
        // Runs before each test rather than once per class, so the search test begins without a
        // logged-in user.
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    private static MainActivity startOnHealthTab() {
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.tap(main, R.id.menu_health);
        return main;
    }

    /** The texts of the page the pager shows. */
    private static List<String> page(ViewPager pager) {
        // Asks the adapter for the item at the pager's current position to reach the fragment
        // being shown, then reads its view's texts.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return AppTestSupport.visibleTexts(shown.getView());
    }

    @Test
    public void healthTabShowsCategoriesAndTheirArticles() throws Exception {
        MainActivity main = startOnHealthTab();
        TabLayout tabs = main.findViewById(R.id.tabLayout_home);
        ViewPager pager = main.findViewById(R.id.pager_health);
        // The tabs come from the server, so the test waits for five of them before reading their
        // names.
        AppTestSupport.waitFor(() -> tabs.getTabCount() == 5);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("全部文章", "养生保健", "疾病预防", "饮食营养", "精华文章"), names);
        AppTestSupport.waitFor(() -> page(pager).contains("流感季节如何保护自己"));

        // Tab 3's page must show its two articles and not the flu article. Tab 4's page holds
        // articles that also appear in other categories, but not 早餐怎么吃才营养.
        tabs.getTabAt(3).select();
        AppTestSupport.waitFor(() -> page(pager).contains("早餐怎么吃才营养"));
        assertTrue(page(pager).contains("多喝水的正确方式"));
        assertFalse(page(pager).contains("流感季节如何保护自己"));

        tabs.getTabAt(4).select();
        AppTestSupport.waitFor(() -> page(pager).contains("每天走路一万步真的有必要吗"));
        assertTrue(page(pager).containsAll(List.of("多喝水的正确方式", "夏季如何预防中暑")));
        assertFalse(page(pager).contains("早餐怎么吃才营养"));

        View shown = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        View row = ((RecyclerView) shown.findViewById(R.id.rcl_news)).getChildAt(0);
        // The first row's count text is kept so it can be compared after the refresh.
        String views = ((TextView) row.findViewById(R.id.tv_news_num)).getText().toString();
        AppTestSupport.tap(row);
        String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        // Before login the token parameter is empty; id 6 belongs to the first row of this tab.
        assertEquals(UrlConfig.NEWS_DETAIL_URL + "&id=6&token=", url);
        // The page loads as the web view would load it; the server counts the view.
        AppTestSupport.fetch(url);

        AppTestSupport.pullToRefresh(shown.findViewById(R.id.swip_news));
        // The count text is a number followed by 阅读. Stripping the suffix and adding one gives the
        // expected text, so 12阅读 would become 13阅读.
        String more = (Integer.parseInt(views.replace("阅读", "")) + 1) + "阅读";
        AppTestSupport.waitFor(() -> page(pager).contains(more));
    }

    @Test
    public void searchNeedsLoginAndFindsArticlesByKeyword() throws Exception {
        MainActivity main = startOnHealthTab();
        // Without a login the search button leads to LoginActivity; after loginNewUser the same
        // button opens the search screen.
        AppTestSupport.tap(main, R.id.iv_search);
        AppTestSupport.next(main, LoginActivity.class);

        AppTestSupport.loginNewUser();
        AppTestSupport.tap(main, R.id.iv_search);
        NewsSearchActivity search = AppTestSupport.next(main, NewsSearchActivity.class);
        View root = search.getWindow().getDecorView();
        EditText edit = search.findViewById(R.id.edit_search);
        // A keyword of spaces only is treated as empty and gets the empty-keyword toast.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您想要搜索的内容", ShadowToast.getTextOfLatestToast());

        edit.setText("如何");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(root).contains("2条"));
        assertTrue(AppTestSupport.visibleTexts(root).containsAll(List.of("流感季节如何保护自己", "夏季如何预防中暑")));
        RecyclerView rows = search.findViewById(R.id.rcl_search);
        // Child 1 is taken as the first result row. Its title must be a Spanned whose first colour
        // span covers exactly the keyword 如何.
        TextView first = rows.getChildAt(1).findViewById(R.id.tv_title);
        Spanned title = (Spanned) first.getText();
        ForegroundColorSpan blue = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("如何", title.subSequence(title.getSpanStart(blue), title.getSpanEnd(blue)).toString());

        AppTestSupport.tap(rows.getChildAt(1));
        String url = shadowOf(search).getNextStartedActivity().getStringExtra("url");
        // Once the user is logged in, the detail URL carries the user's token, unlike the empty
        // token on the health tab; id 8 is the first hit.
        assertEquals(UrlConfig.NEWS_DETAIL_URL + "&id=8&token=" + UserInfo.getInstance(search).getToken(), url);
    }
}
