/*
 * Drives the tabs from one bottom navigation bar. Every tab change, whether tapped, from the type
 * extra or from an EventBusMain, goes through setSelectedItemId, then the item listener, then
 * show. updateArchivesTab swaps the archives fragment as the stored login and archive count
 * change, checking on start, on every resume and on each event.
 */
package com.sollatia.archives.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.event.EventBusMain;
import com.sollatia.archives.common.Constant;
import com.sollatia.archives.ui.main.ArchivesFragment;
import com.sollatia.archives.ui.main.ArchivesNoFragment;
import com.sollatia.archives.ui.main.HealthFragment;
import com.sollatia.archives.ui.main.HomeFragment;
import com.sollatia.archives.ui.main.MineFragment;
import com.sollatia.archives.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen with its four tabs. The "type" extra and EventBusMain's index pick a tab:
 * 0 我的, 1 首页, 2 档案, 3 健康频道. The tabs' fragments are hidden, not destroyed, when another
 * tab is shown.
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_MINE = 0;
    public static final int TAB_HOME = 1;
    public static final int TAB_ARCHIVES = 2;
    public static final int TAB_HEALTH = 3;

    @BindView(R.id.bottomNavigationView)
    BottomNavigationViewEx bottomNavigationView;

    /**
     * Created once and reused, so each tab keeps its state between visits.
     */
    private final HomeFragment homeFragment = new HomeFragment();
    private final HealthFragment healthFragment = new HealthFragment();
    private final MineFragment mineFragment = new MineFragment();
    /**
     * Replaced by updateArchivesTab. It must be set before the first selectTab, because the
     * listener passes it to show.
     */
    private Fragment archivesFragment;
    /**
     * Null until the first show, which uses it to hide the tab that was visible before.
     */
    private Fragment current;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        bottomNavigationView.enableAnimation(false);
        bottomNavigationView.enableShiftingMode(false);
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_health:
                    show(healthFragment);
                    break;
                case R.id.menu_archives:
                    show(archivesFragment);
                    break;
                case R.id.menu_mine:
                    show(mineFragment);
                    break;
                default:
                    show(homeFragment);
                    break;
            }
            return true;
        });
    }

    @Override
    public void initData() {
        checkLoginState(getIntent());
        // Runs before selectTab so archivesFragment is not null when the archives tab is picked.
        updateArchivesTab();
        selectTab(getIntent().getIntExtra("type", TAB_HOME));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it; the tab changes only when this intent
        // carries a type extra.
        setIntent(intent);
        checkLoginState(intent);
        if (intent.hasExtra("type")) {
            selectTab(intent.getIntExtra("type", TAB_HOME));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateArchivesTab();
    }

    /**
     * The server said the session is gone: forget the login here too.
     */
    private void checkLoginState(Intent intent) {
        if (intent.getIntExtra(Constant.LOGIN_STATE, 0) == Constant.LOGIN_STATE_01) {
            // Removing the extra stops a later pass over the same intent from logging out a second
            // time.
            intent.removeExtra(Constant.LOGIN_STATE);
            UserInfo.logout(this);
            ToastUtil.remind("登录已失效,请重新登录");
        }
    }

    private void selectTab(int type) {
        switch (type) {
            case TAB_MINE:
                bottomNavigationView.setSelectedItemId(R.id.menu_mine);
                break;
            case TAB_ARCHIVES:
                bottomNavigationView.setSelectedItemId(R.id.menu_archives);
                break;
            case TAB_HEALTH:
                bottomNavigationView.setSelectedItemId(R.id.menu_health);
                break;
            default:
                bottomNavigationView.setSelectedItemId(R.id.menu_home);
                break;
        }
    }

    /**
     * The archives tab shows the card once the logged-in user has an archive, otherwise the
     * button that creates one.
     */
    private void updateArchivesTab() {
        UserInfo userInfo = UserInfo.getInstance(this);
        // Example: a logged-in user with archives_num 0 gets ArchivesNoFragment, and once the
        // count reaches 1 the next check swaps in ArchivesFragment.
        boolean hasArchives = userInfo.isLogin() && userInfo.getArchives_num() > 0;
        // Returns early when the fragment's kind already matches, so a resume does not recreate
        // it.
        if (archivesFragment != null && (archivesFragment instanceof ArchivesFragment) == hasArchives) {
            return;
        }
        Fragment old = archivesFragment;
        archivesFragment = hasArchives ? new ArchivesFragment() : new ArchivesNoFragment();
        // An old fragment that was never added needs no transaction. If the archives tab was
        // showing, the new fragment takes its place and becomes current; otherwise it is added on
        // its first show.
        if (old != null && old.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(old);
            if (current == old) {
                transaction.add(R.id.fl_main, archivesFragment);
                current = archivesFragment;
            }
            // Allowing state loss lets this commit run from onResume or an event even after the
            // activity's state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    private void show(Fragment fragment) {
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A fragment is added the first time it appears and only shown after that, so it is never
        // added twice.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main, fragment);
        }
        transaction.commitAllowingStateLoss();
        current = fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMain(EventBusMain eventBusMain) {
        updateArchivesTab();
        selectTab(eventBusMain.getIndex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
