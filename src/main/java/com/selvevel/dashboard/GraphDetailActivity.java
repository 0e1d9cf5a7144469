package com.selvevel.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.views.ChartCardView;

/**
 * Show the detailed view of the Graph for a Chart Card.  This can show different views
 * based on the type of Card that is selected.
 */
public class GraphDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Read from the intent in onCreate. It stays null without extras, and then no tabs are built.
     */
    private ChartCardView.GraphType graphType;

    private Fragment currentFragment;

    public static final String GRAPH_TYPE = "GRAPH_TYPE";
    public static final String TAB_TO_SELECT = "TAB_TO_SELECT";
    public static final int READING_DETAIL_REQUEST_CODE = 112;

    /**
     * graphType travels as a Serializable enum. tabToSelectPosition means 0 week, 1 month, 2 year,
     * 3 all time; other values select nothing.
     */
    public static void start(Context context, ChartCardView.GraphType graphType, int tabToSelectPosition) {
        Intent intent = new Intent(context, GraphDetailActivity.class);
        intent.putExtra(GRAPH_TYPE, graphType);
        intent.putExtra(TAB_TO_SELECT, tabToSelectPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_detail);

        // Without extras, no title, tabs or graph fragment are set up.
        if (getIntent().getExtras() != null) {
            graphType = (ChartCardView.GraphType) getIntent().getSerializableExtra(GRAPH_TYPE);

            setToolbarTitle();
            initTabLayout();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The reading detail answers 223 once its reading is deleted: the tab is built again, so the
     * chart and the list leave it out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == READING_DETAIL_REQUEST_CODE && resultCode == 223) {
            selectTab(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
        }
    }

    /**
     * Also installs the toolbar as the action bar, and runs again on every tab selection. Graph
     * types not listed keep the current title.
     */
    private void setToolbarTitle() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            switch (graphType) {
                case WEIGHT:
                    getSupportActionBar().setTitle(getString(R.string.body_weight));
                    break;
                case BMI:
                    getSupportActionBar().setTitle(getString(R.string.body_mass_index));
                    break;
                case FAT:
                    getSupportActionBar().setTitle(getString(R.string.body_fat));
                    break;
                case WATER:
                    getSupportActionBar().setTitle(getString(R.string.body_water));
                    break;
                case MUSCLE:
                    getSupportActionBar().setTitle(getString(R.string.muscle_mass));
                    break;
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initTabLayout() {
        if (tabLayout != null) {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.week));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.month));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.year));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.all_time));
            // The first tab added is selected automatically, before this listener exists. So no
            // fragment is loaded until the posted selection below runs.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                // Reselection must also load a fragment. Tab 0 is already selected when the posted
                // selection runs, so choosing it fires only this callback.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    selectTab(tab);
                }
            });

            // Select the requested tab in a posted message, after the tabs have been added
            Handler handler = new Handler();
            // A position with no tab yields null, and then no fragment is shown.
            handler.post(new Runnable() {
                public void run() {
                    Bundle extras = getIntent().getExtras();
                    int tabPosition = extras != null ? extras.getInt(TAB_TO_SELECT, 0) : 0;

                    TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
                    if (tab != null) {
                        tab.select();
                    }
                }
            });
        }
    }

    /**
     * Positions must match the order the tabs are added in initTabLayout. Each call builds a fresh
     * fragment and replaces the one in mainContentView.
     */
    private void selectTab(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                currentFragment = GraphDetailFragment.newInstance(graphType, ChartCardView.GraphInterval.WEEK);
                break;
            case 1:
                currentFragment = GraphDetailFragment.newInstance(graphType, ChartCardView.GraphInterval.MONTH);
                break;
            case 2:
                currentFragment = GraphDetailFragment.newInstance(graphType, ChartCardView.GraphInterval.YEAR);
                break;
            case 3:
                currentFragment = GraphDetailFragment.newInstance(graphType, ChartCardView.GraphInterval.ALL);
                break;
            default:
                break;
        }
        // commit() applies the replacement later on the main thread, not before this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContentView, currentFragment).commit();
        setToolbarTitle();
    }

    private void modifyViewForUk() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.blue_status_bar;
    }
}
