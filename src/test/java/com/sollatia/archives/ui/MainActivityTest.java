/*
 * Resolves the app's launcher intent, checks that it targets MainActivity, then builds that
 * activity from the same intent and waits until the home tab shows an article title from the test
 * server. The server is started once, before the activity is built.
 */
package com.sollatia.archives.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sollatia.archives.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void launcherStartsMainScreenWithHomeTabFromServer() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The article title arrives asynchronously, so it is waited for. The 照片备份 entry is then
        // checked without waiting, because it should be on screen once the page has loaded.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(activity.getWindow().getDecorView())
                .contains("高血压患者的日常注意事项"));
        assertTrue(AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains("照片备份"));
    }
}
