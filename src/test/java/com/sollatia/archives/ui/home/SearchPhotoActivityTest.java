/*
 * Checks searching inside a backed-up folder from its photo list, with the test server started
 * once for the class. The first test uploads three pictures and confirms that an empty keyword is
 * refused by a toast. It then searches by one character and checks the result count, the row
 * order, the size shown, the highlighted match, and that tapping a row opens the preview at that
 * row's position. The second test makes the server fail the file-list route while the next page of
 * results is fetched. It then lets the route succeed again and uses the retry row to get the rest
 * of the results.
 */
package com.sollatia.archives.ui.home;

import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.row;
import static com.sollatia.archives.AppTestSupport.scrollToEnd;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.ui.home.Backup.toast;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatia.archives.AppTestSupport;
import com.sollatia.archives.R;
import com.sollatia.archives.server.ArchivesServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchPhotoActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void searchFindsPicturesOfTheFolderByNameAndPreviewsThem() {
        Backup backup = new Backup(R.id.ll_img, "默认相册");
        PhotoListActivity list = backup.upload("默认相册", "海边.jpg", "山顶.png", "海鸥.png");
        tap(list, R.id.tv_search);
        SearchPhotoActivity search = next(list, SearchPhotoActivity.class);
        EditText keyword = search.findViewById(R.id.edit_search);
        // The keyboard search action is sent while the field is still empty, which is what
        // triggers the empty-keyword toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("请输入您想要搜索的内容");

        keyword.setText("海");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = search.findViewById(R.id.rcl_search);
        waitFor(() -> visibleTexts(rows).contains("2条"));
        // Two of the three names contain the keyword, so the header reads 2条. The later upload
        // 海鸥.png is listed before 海边.jpg, and each picture is shown at 2.00KB.
        assertEquals(Arrays.asList("搜索结果: 共", "2条", "海鸥.png", "2.00KB", "海边.jpg"), visibleTexts(rows).subList(0, 5));
        Spanned name = (Spanned) ((TextView) row(rows, "海边.jpg").findViewById(R.id.tv_name)).getText();
        // Exactly one colour span covers the first character, which is where the keyword sits in
        // this name.
        assertEquals(1, name.getSpans(0, 1, ForegroundColorSpan.class).length);

        row(rows, "海边.jpg").performClick();
        HomePhotoPreviewActivity preview = next(search, HomePhotoPreviewActivity.class);
        // Positions are counted over the search results rather than the folder, so the second
        // result opens as 2/2.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.indicator)).getText().toString());
        assertEquals("海边.jpg", ((TextView) preview.findViewById(R.id.tv_bottom_content)).getText().toString());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnRetry() {
        Backup backup = new Backup(R.id.ll_img, "默认相册");
        PhotoListActivity list = backup.open("默认相册");
        Backup.uploadMany(list, "s", 11);
        // The test waits until the last of the eleven uploads is visible, so the search runs over
        // all of them and reports 11条.
        waitFor(() -> row(list.findViewById(R.id.rcl_photo), "s11.jpg") != null);
        tap(list, R.id.tv_search);
        SearchPhotoActivity search = next(list, SearchPhotoActivity.class);
        EditText keyword = search.findViewById(R.id.edit_search);
        keyword.setText("s");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = search.findViewById(R.id.rcl_search);
        waitFor(() -> visibleTexts(rows).contains("11条"));
        ArchivesServer.failing("/api/userFolder/fileList", true);
        // With the list route failing, scrolling to the end asks for another page and gets the
        // retry row instead of more results.
        scrollToEnd(rows);
        waitFor(() -> visibleTexts(rows).contains("加载失败，点击重试"));
        ArchivesServer.failing("/api/userFolder/fileList", false);
        row(rows, "加载失败，点击重试").performClick();
        // s1.jpg is the earliest upload, so its row showing up means the retried page was loaded.
        waitFor(() -> row(rows, "s1.jpg") != null);
    }
}
