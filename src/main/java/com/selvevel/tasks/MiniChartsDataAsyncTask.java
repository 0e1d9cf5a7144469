/*
 * Loads all-time saved records together with the most recent record off the UI thread for the mini
 * charts. The two results of different types travel in one Object-valued map under private keys.
 * onPostExecute casts them back and passes them to the listener on the UI thread.
 */
package com.selvevel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvevel.managers.DataManager;
import com.selvevel.models.DataRecord;

import java.util.HashMap;
import java.util.List;

public class MiniChartsDataAsyncTask extends AsyncTask<Void, Void, HashMap<String, Object>> {

  private static final String ALL_TIME_RECORDS_KEY = "ALL_TIME_RECORDS_KEY";
  private static final String LAST_DATA_RECORD_KEY = "LAST_DATA_RECORD_KEY";

  private Context context;
  private MiniChartsDataResultsListener miniChartsDataResultsListener;

  public MiniChartsDataAsyncTask(Context context, MiniChartsDataResultsListener miniChartsDataResultsListener) {
    this.context = context;
    this.miniChartsDataResultsListener = miniChartsDataResultsListener;
  }

  @Override
  protected HashMap<String, Object> doInBackground(Void... voids) {
    HashMap<String, Object> resultsMap = new HashMap<>();
    // The extra true argument chooses a DataManager variant whose meaning is defined there.
    List<DataRecord> allTimeRecords = DataManager.INSTANCE.getAllTimeSavedDataRecords(context, true);
    DataRecord lastRecord = DataManager.INSTANCE.getMostRecentSavedDataRecord(context);

    // The value types stored here must match the casts in onPostExecute: a List under
    // ALL_TIME_RECORDS_KEY and a DataRecord under LAST_DATA_RECORD_KEY.
    resultsMap.put(ALL_TIME_RECORDS_KEY, allTimeRecords);
    resultsMap.put(LAST_DATA_RECORD_KEY, lastRecord);

    return resultsMap;
  }

  @Override
  protected void onPostExecute(HashMap<String, Object> resultsMap) {
    if (miniChartsDataResultsListener != null) {
      // These unchecked casts depend on doInBackground storing exactly those types under these
      // keys; a null stored value casts to null without error.
      miniChartsDataResultsListener.result((List<DataRecord>) resultsMap.get(ALL_TIME_RECORDS_KEY), (DataRecord)resultsMap.get(LAST_DATA_RECORD_KEY));
    }
  }

  public interface MiniChartsDataResultsListener {
    void result(List<DataRecord> allTimeRecords, DataRecord lastRecord);
  }
}
