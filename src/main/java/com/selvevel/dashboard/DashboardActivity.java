/*
 * Builds four tabs in a fixed order whose positions match the *_TAB constants, and on each
 * selection swaps in a newly created fragment for that tab in the content container. addTab
 * selects the first tab before the listener is added, so onCreate shows that tab itself. The
 * foreground and background hooks from BluetoothBaseActivity stop and start BluetoothService.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BluetoothBaseActivity;
import com.selvevel.scale.MyScalesFragment;
import com.selvevel.services.BluetoothService;

/**
 * The main screen: dashboard, news feed, account and my-scales tabs, one shown at a time. While the
 * app is in the background, BluetoothService listens to the scale.
 */
public class DashboardActivity extends BluetoothBaseActivity {

    /**
     * Tab positions; they must follow the order of the addTab calls in onCreate.
     */
    public static final int DASHBOARD_TAB = 0;
    public static final int NEWS_FEED_TAB = 1;
    public static final int ACCOUNT_TAB = 2;
    public static final int MY_SCALES_TAB = 3;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, DashboardActivity.class);
        // Clearing the task makes the dashboard the only screen, so back leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dashboard));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.news_feed));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.account));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.my_scales));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of tab swaps the fragment; tapping the current tab fires
                // onTabReselected, which does nothing.
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(DASHBOARD_TAB);
    }

    /**
     * Selecting through the tab layout fires onTabSelected, which swaps the fragment; an index out
     * of range gives a null tab and nothing happens.
     */
    public void selectTab(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * A new fragment is created on every switch, so no tab keeps its fragment between switches;
     * any index other than 1 to 3 shows the dashboard.
     */
    private void showTab(int index) {
        Fragment fragment;
        switch (index) {
            case NEWS_FEED_TAB:
                fragment = NewsFeedFragment.newInstance();
                break;
            case ACCOUNT_TAB:
                fragment = AccountFragment.newInstance();
                break;
            case MY_SCALES_TAB:
                fragment = MyScalesFragment.newInstance();
                break;
            default:
                fragment = DashboardFragment.newInstance();
                break;
        }
        // replace removes the previous tab's fragment, and since nothing is added to the back
        // stack, back does not step through earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboardContentView, fragment).commit();
    }

    @Override
    protected void appDidEnterForeground() {
        // The background service runs only while the app is out of view.
        stopService(new Intent(this, BluetoothService.class));
    }

    @Override
    protected void appWillEnterBackground() {
        startService(new Intent(this, BluetoothService.class));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.blue_status_bar;
    }
}
