package com.selvevel.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.models.DataRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Debug screen that lists the saved data records in reverse of their natural order. A menu action
 * replaces them with canned records for one of four sample users.
 */
public class DebugActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.debugRecyclerView)
    RecyclerView debugRecyclerView;

    DebugAdapter debugAdapter;

    /**
     * Takes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.debug));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The result may be null. The adapter counts null as an empty list.
        List<DataRecord> dataRecords = DataManager.INSTANCE.getSavedDataRecords(this);
        if (dataRecords != null && dataRecords.size() > 0) {
            // Sorts in place using the reverse of DataRecord's compareTo, so the row order depends
            // entirely on that ordering.
            Collections.sort(dataRecords, Collections.reverseOrder());
        }
        debugRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size only means that item changes never resize the RecyclerView itself.
        debugRecyclerView.setHasFixedSize(true);
        // Taps on rows are wired up but do nothing on this screen.
        debugAdapter = new DebugAdapter(dataRecords, new DebugAdapter.OnReadingClickListener() {
            @Override
            public void onReadingClick(DataRecord dataRecord) {
            }
        });
        debugRecyclerView.setAdapter(debugAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.debug, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add_fake_data:
                // Each item's position selects populateUserA to populateUserD in onClick below, so
                // keep both in the same order.
                final CharSequence[] items = new CharSequence[4];
                items[0] = "User A";
                items[1] = "User B";
                items[2] = "User C";
                items[3] = "User D";

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Pick a user");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedItemIndex) {
                        // Starts empty, so an index outside 0..3 saves and shows an empty list
                        // rather than null.
                        ArrayList<DataRecord> dataRecords = new ArrayList<>();
                        if (selectedItemIndex == 0) {
                            dataRecords = DataManager.INSTANCE.populateUserA();
                        } else if (selectedItemIndex == 1) {
                            dataRecords = DataManager.INSTANCE.populateUserB();
                        } else if (selectedItemIndex == 2) {
                            dataRecords = DataManager.INSTANCE.populateUserC();
                        } else if (selectedItemIndex == 3) {
                            dataRecords = DataManager.INSTANCE.populateUserD();
                        }
                        // The chosen records replace the saved ones and then the shown list.
                        // Unlike the list loaded in onCreate, this one is not sorted.
                        DataManager.INSTANCE.setSavedDataRecordsFromWeightWatchers(DebugActivity.this, dataRecords);
                        debugAdapter.setDataRecords(dataRecords);
                    }
                });
                builder.show();

                return true;
            // The Up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.blue_status_bar;
    }
}
