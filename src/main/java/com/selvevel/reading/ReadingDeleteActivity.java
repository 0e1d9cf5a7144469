/*
 * Asks the user to confirm deleting one reading. The caller passes the DataRecord as JSON in the
 * "DATA_RECORD" extra, and onCreate decodes it to show its date and weight. Delete removes the
 * record locally by timestamp, then runs the Weight Watchers sync on a new thread and closes with
 * RESULT_OK only when the sync listener reports completion. Cancel closes with RESULT_CANCELED,
 * and the result reaches the activity that opened this screen with startActivityForResult.
 */
package com.selvevel.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.utils.StringUtils;
import com.google.gson.Gson;

public class ReadingDeleteActivity extends Activity {

    @BindView(R.id.dateTextView)
    TextView dateTextView;
    @BindView(R.id.weightTextView)
    TextView weightTextView;

    DataRecord dataRecord;

    /**
     * The extra key must match the literal read in onCreate, and requestCode comes back unchanged
     * in the caller's onActivityResult.
     */
    public static void start(Activity activity, int requestCode, DataRecord dataRecord) {
        Intent intent = new Intent(activity, ReadingDeleteActivity.class);
        intent.putExtra("DATA_RECORD", new Gson().toJson(dataRecord));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_delete);

        ButterKnife.bind(this);

        // Decode DataRecord
        Gson gson = new Gson();
        // Gson builds a new object from the JSON, so changes to this record never reach the
        // caller's instance.
        dataRecord = gson.fromJson(getIntent().getStringExtra("DATA_RECORD"), DataRecord.class);

        // Display the time and weight of the record at the dialog
        dateTextView.setText(
                StringUtils.getReadingDateDisplay(dateTextView.getContext(), dataRecord.getTimestamp(), dataRecord.isWeightWatchersData(), false));
        weightTextView.setText(StringUtils.getWeightDisplay(this, dataRecord.getBodyWeight(),
                UserManager.INSTANCE.getCurrentUser().getUnit()));
    }

    /**
     * Local removal runs on the calling thread before the sync thread starts, and the progress
     * dialog stays up until the listener fires, because only the listener hides it and sets the
     * result.
     */
    public void deleteDataRecord() {

        // Show progress dialog
        DialogsUtils.showProgressDialogWithoutTitle(this, getString(R.string.deleting));

        // Delete reading
        DataManager.INSTANCE.removeDataRecord(this, dataRecord.getTimestamp());

        // Sync delete to WW server
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeightWatchersManager.INSTANCE.syncWeightDataToWeightWatchers(ReadingDeleteActivity.this,
                        new WeightWatchersManager.WeightWatchersSyncListener() {
                            @Override
                            public void onWWSyncComplete() {
                                DialogsUtils.hideProgressDialog();

                                // Return control to previous activity
                                setResult(RESULT_OK);
                                // ReadingDetailActivity treats RESULT_OK for its delete request
                                // code as a finished delete and closes itself as well.
                                finish();
                            }
                        }
                );
            }
        }).start();
    }

    public void onDeleteClicked(View view) {
        deleteDataRecord();
    }

    public void onCancelClicked(View view) {
        // An explicit cancel tells the caller that nothing was removed.
        setResult(RESULT_CANCELED);
        finish();
    }
}
