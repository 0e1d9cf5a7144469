/*
 * Syncs saved weights both ways with the Weight Watchers service on a background thread.
 * doInBackground turns the saved records into WW weight entries and sends them as JSON, along with
 * the WW token, auth token, user id and the whole-hour UTC offset, in one blocking Retrofit call.
 * On success, handleWeightWatchersResponse adds each returned weight that does not match a stored
 * record, saves the merged list and stores the new WW token on the user. Every early return still
 * reaches onPostExecute, so the listener's onWWSyncComplete runs whether the sync worked or not.
 */
package com.selvevel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.User;
import com.selvevel.models.WeightWatchersWeight;
import com.selvevel.models.WeightWatchersWeights;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

public class WWSyncAsyncTask extends AsyncTask<Void, Void, Void> {

  private final static String LOG_TAG = "WWSyncAsyncTask";

  private Context context;
  private WeightWatchersManager.WeightWatchersSyncListener weightWatchersSyncListener;

  public WWSyncAsyncTask(Context context, WeightWatchersManager.WeightWatchersSyncListener listener) {
    this.context = context;
    this.weightWatchersSyncListener = listener;
  }

  @Override
  protected Void doInBackground(Void... voids) {
    List<DataRecord> savedDataRecords = DataManager.INSTANCE.getSavedDataRecords(context, true);
    Gson gson = new Gson();

    List<WeightWatchersWeight> wwRecords = new ArrayList<>();

    // WW SYNC
    if (savedDataRecords != null) {
      for (DataRecord dataRecord : savedDataRecords) {
        WeightWatchersWeight wwRecord = new WeightWatchersWeight();
        wwRecord.bodyWeight = Float.toString(dataRecord.getBodyWeight());
        // Date milliseconds become whole seconds; for example, 1500000000123 ms is sent as
        // 1500000000.
        wwRecord.timestamp = dataRecord.getTimestamp().getTime() / 1000;
        // The deleted flag is sent as the string "1" or "0", matching the check on returned
        // weights.
        wwRecord.isDeleted = dataRecord.isDeleted() ? "1" : "0";
        wwRecords.add(wwRecord);
      }
    } else {
      return null;
    }

    LogUtils.d(LOG_TAG, "Sending " + wwRecords.size() + " weights to WW");
    for (WeightWatchersWeight weight : wwRecords) {
      LogUtils.d(LOG_TAG, "" + weight.bodyWeight);
    }

    String serializedWeights = gson.toJson(wwRecords);
    String wwToken = UserManager.INSTANCE.getCurrentUser().getWeightWatchersToken();
    String authToken = UserManager.INSTANCE.getToken();
    long userId = UserManager.INSTANCE.getCurrentUserId();
    // When syncing is off, no request is made and nothing is stored.
    if (!WeightWatchersManager.INSTANCE.syncingEnabled()) {
      return null;
    }

    TimeZone tz = TimeZone.getDefault();

    // Offset from UTC in whole hours
    int timeZoneOffset = tz.getOffset(new Date().getTime()) / 1000 / 3600;
    Call<WeightWatchersWeights> call = RetrofitAPI.getService().wwSync(serializedWeights, wwToken, timeZoneOffset, userId, 0, authToken);

    Response<WeightWatchersWeights> response;
    try {
      // execute() blocks the thread, so it is only called here on the background thread.
      response = call.execute();
    } catch (IOException e) {
      return null;
    }

    if (response.isSuccessful()) {
      WeightWatchersWeights weightWatchersWeights = response.body();
      handleWeightWatchersResponse(weightWatchersWeights, savedDataRecords, context, null);
      return null;
    } else {
      return null;
    }
  }

  /**
   * Merges the returned weights into savedDataRecords in place. Each returned weight counts as
   * known when some stored record has the same millisecond timestamp and a body weight less than 1
   * apart; otherwise it is appended as a new record. The merged list and the response token are
   * then stored.
   */
  private void handleWeightWatchersResponse(WeightWatchersWeights response, List<DataRecord> savedDataRecords, Context context, final WeightWatchersManager.WeightWatchersSyncListener weightWatchersSyncListener) {

    LogUtils.d(LOG_TAG, "Got " + response.weights.size() + " records from WW");
    for (WeightWatchersWeight wwWeight : response.weights) {
      // Returned timestamps are in seconds and are turned back into milliseconds so they compare
      // with stored Date values.
      long timestamp = wwWeight.timestamp * 1000;
      float wwWeightBody = Float.valueOf(wwWeight.bodyWeight);
      LogUtils.d(LOG_TAG, "" + wwWeight.bodyWeight);

      boolean foundInRecords = false;
      for (DataRecord storedDataRecord : savedDataRecords) {
        long storedTimestamp = storedDataRecord.getTimestamp().getTime();
        float storedWeightBody = storedDataRecord.getBodyWeight();

        if (timestamp == storedTimestamp) {
          // The tolerance is strict: stored 80.2 against 80.9 (difference 0.7) matches, but 80.2
          // against 81.2 does not.
          if (Math.abs(storedWeightBody - wwWeightBody) < 1) {
            foundInRecords = true;
            LogUtils.d(LOG_TAG, "It was in our records!");
            break;
          }
        }
      }

      if (!foundInRecords) {
        DataRecord dataRecordToAdd = new DataRecord();
        float weightToAdd = Float.valueOf(wwWeight.bodyWeight);
        // Height is divided by 100 for the BMI formula; for example, height 180 becomes 1.8, and
        // weight 81 then gives 81 / 3.24 = 25.0.
        float height = UserManager.INSTANCE.getCurrentUser().getHeight() / 100.0f;
        if (wwWeight.isDeleted.equals("1")) {
          dataRecordToAdd.setIsDeleted(true);
        }
        dataRecordToAdd.setBodyWeight(weightToAdd);
        dataRecordToAdd.setBMI(weightToAdd / (height * height));
        dataRecordToAdd.setTimestamp(new Date(timestamp));
        dataRecordToAdd.setSource(wwWeight.source);
        dataRecordToAdd.setNotes(wwWeight.notes);
        // Appending to the same list also makes later returned weights in this loop compare
        // against records added here.
        savedDataRecords.add(dataRecordToAdd);
        LogUtils.d(LOG_TAG, "It was not in our records!");
      }
    }
    // The whole merged list is written back, not just the new entries.
    DataManager.INSTANCE.setSavedDataRecordsFromWeightWatchers(context, savedDataRecords);
    LogUtils.d(LOG_TAG, "WWSync finished. We have " + savedDataRecords.size() + " records total.");
    for (DataRecord dataRecord : savedDataRecords) {
      LogUtils.d(LOG_TAG, "DataRecord: " + dataRecord.getBodyWeight());
    }
    User user = UserManager.INSTANCE.getCurrentUser();
    // The token from the response replaces the user's stored WW token for the next sync.
    user.setWeightWatchersToken(response.token);
    UserManager.INSTANCE.setCurrentUser(user, false);
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    // Runs on the UI thread after every outcome of doInBackground, since each path returns null.
    if (weightWatchersSyncListener != null) {
      weightWatchersSyncListener.onWWSyncComplete();
    }
  }
}
