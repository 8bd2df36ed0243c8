/*
 * Checks the home tab against the test server, with the server started and process state reset
 * before each test. The advert banner and the hot news list load together. An advert with a link
 * opens a web page, while one without a link starts nothing. A news row opens its detail page, and
 * after that page is fetched, pulling to refresh shows the view count raised by one and stops the
 * spinner.
 */
package com.sollatia.archives.ui.main;

import static com.sollatia.archives.AppTestSupport.fetch;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.startMain;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseWebViewActivity;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.ui.MainActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void fresh() {
        AppTestSupport.startServer();
        AppTestSupport.freshProcess();
    }

    @Test
    public void homeShowsAdvertsAndHotNewsAndOpensTheirPages() throws Exception {
        MainActivity main = startMain();
        View root = main.getWindow().getDecorView();
        // The pager inside the Banner is its first child, and the test waits until that pager has
        // an adapter.
        ViewPager banner = (ViewPager) ((Banner) root.findViewById(R.id.banner_home)).getChildAt(0);
        waitFor(() -> visibleTexts(root).contains("高血压患者的日常注意事项") && banner.getAdapter() != null);
        // Three adverts are served: the first has a link and starts the web page, and the second
        // has none, so no activity starts.
        assertEquals(3, banner.getAdapter().getCount());
        tap(banner.getChildAt(0));
        assertEquals(UrlConfig.BASE_URL + "h5/archives", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        tap(banner.getChildAt(1));
        assertNull(shadowOf(main).getNextStartedActivity());

        // The row at index 1 is the news item whose detail URL carries id=4.
        View row = ((RecyclerView) root.findViewById(R.id.rcl_home_hot)).getChildAt(1);
        assertEquals("高血压患者的日常注意事项", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The count is read before the row is opened, so the refresh can be checked against it
        // plus one.
        int views = Integer.parseInt(((TextView) row.findViewById(R.id.tv_read)).getText().toString());
        tap(row);
        BaseWebViewActivity page = next(main, BaseWebViewActivity.class);
        // The token parameter is empty in the URL the page loads.
        String url = UrlConfig.NEWS_DETAIL_URL + "&id=4&token=";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.my_webview)).getLastLoadedUrl());
        // The page loads as the web view would load it; the server counts the view.
        fetch(url);

        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_home);
        AppTestSupport.pullToRefresh(swipe);
        // The refreshed list must show the old count plus one, for example 12 after 11, and the
        // refresh must have ended.
        waitFor(() -> visibleTexts(root).contains(String.valueOf(views + 1)));
        assertFalse(swipe.isRefreshing());
    }
}
