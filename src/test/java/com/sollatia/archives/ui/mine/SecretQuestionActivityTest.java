/*
 * Walks the security-question screen through three passes: setting questions for a user who has
 * none, a failed load of the saved questions, and viewing, re-verifying and resetting them. row
 * reaches a view inside one RecyclerView row by its adapter position. answer fills the answer
 * fields in order and saves, while pickAndAnswer first chooses an option in each row's question
 * dialog. The screen is opened again from settings for each pass, so every pass gets a new
 * activity.
 */
package com.sollatia.archives.ui.mine;

import static com.sollatia.archives.AppTestSupport.answerDialog;
import static com.sollatia.archives.AppTestSupport.next;
import static com.sollatia.archives.AppTestSupport.tap;
import static com.sollatia.archives.AppTestSupport.visibleTexts;
import static com.sollatia.archives.AppTestSupport.waitFor;
import static com.sollatia.archives.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollatia.archives.R;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.server.ArchivesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecretQuestionActivityTest {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this helper
     * only reaches rows on screen.
     */
    private static View row(SecretQuestionActivity screen, int i, int id) {
        RecyclerView list = screen.findViewById(R.id.rcl_question);
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private static void answer(SecretQuestionActivity screen, String... answers) {
        for (int i = 0; i < answers.length; i++) {
            ((TextView) row(screen, i, R.id.edit_answer)).setText(answers[i]);
        }
        tap(screen, R.id.tv_save);
    }

    /**
     * The same option index is chosen in every row's dialog, with one dialog per answer given.
     */
    private static void pickAndAnswer(SecretQuestionActivity screen, int question, String... answers) {
        for (int i = 0; i < answers.length; i++) {
            row(screen, i, R.id.tv_question).performClick();
            answerDialog("选择问题", "确定", question);
        }
        answer(screen, answers);
    }

    @Test
    public void questionsAreSetShownAndReVerified() {
        MineSettingActivity settings = MineScreens.settings();
        tap(settings, R.id.re_question);
        SecretQuestionActivity set = next(settings, SecretQuestionActivity.class);
        // The first tap must wait until the list has loaded, which shows as its item count
        // reaching 4.
        waitFor(() -> ((RecyclerView) set.findViewById(R.id.rcl_question)).getAdapter().getItemCount() == 4);
        tap(set, R.id.tv_save);
        waitForToast("请将信息填写完整");
        pickAndAnswer(set, 1, "张", "李", "蓝");
        waitForToast("设置成功");
        assertTrue(set.isFinishing());
        // The stored user's is_security value becomes 1 once the questions are saved.
        assertEquals(1, UserInfo.getInstance(set).getIs_security());

        // While the questions request fails, the screen shows the network toast and holds no
        // answers. As in the view pass below, the first save tap switches to answering and the
        // second saves empty answers, which is refused.
        ArchivesServer.failing("/api/home/userQuestion", true);
        tap(settings, R.id.re_question);
        SecretQuestionActivity failed = next(settings, SecretQuestionActivity.class);
        waitForToast("网络异常,请稍后重试");
        tap(failed, R.id.tv_save);
        tap(failed, R.id.tv_save);
        waitForToast("请将答案填写完整");
        ArchivesServer.failing("/api/home/userQuestion", false);
        tap(settings, R.id.re_question);
        SecretQuestionActivity see = next(settings, SecretQuestionActivity.class);
        // The first question is waited for before all texts are read, because the saved questions
        // arrive after the screen opens.
        waitFor(() -> visibleTexts(see.getWindow().getDecorView()).contains("您父亲的姓名是?"));
        List<String> texts = visibleTexts(see.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("您的小学校名是?", "您最喜欢的电影是?", "张", "蓝", "修改")));
        // This tap switches from viewing to answering; the answers must match the saved ones
        // before new questions can be chosen.
        tap(see, R.id.tv_save);
        answer(see, "张", "李", "红");
        waitForToast("密保答案错误");
        answer(see, "张", "李", "蓝");
        waitForToast("验证成功,您可以重新设置密保");
        // After verifying, the rows show 选择问题 again, so new questions can be picked, this time
        // with option 0.
        assertTrue(visibleTexts(see.getWindow().getDecorView()).contains("选择问题"));
        pickAndAnswer(see, 0, "王", "赵", "钱");
        waitForToast("设置成功");
        assertTrue(see.isFinishing());
    }
}
