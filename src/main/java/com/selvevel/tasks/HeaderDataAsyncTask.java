/*
 * Reads the most recent and second most recent saved data records off the UI thread and delivers
 * them as a pair. doInBackground packs both records into a map under two private keys, and
 * onPostExecute, on the UI thread, unpacks them by the same keys and passes them to the listener
 * in that order.
 */
package com.selvevel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvevel.managers.DataManager;
import com.selvevel.models.DataRecord;

import java.util.HashMap;

public class HeaderDataAsyncTask extends AsyncTask<Void, Void, HashMap<String, DataRecord>> {

  /**
   * These keys are used only to pack and unpack the map inside this class, so they only need to be
   * distinct from each other.
   */
  private static final String MOST_RECENT_DATARECORD_KEY = "MOST_RECENT_DATARECORD_KEY";
  private static final String SECOND_MOST_RECENT_DATARECORD_KEY = "SECOND_MOST_RECENT_DATARECORD_KEY";

  private Context context;
  private HeaderDataAsyncTaskDataListener headerDataAsyncTaskDataListener;

  public HeaderDataAsyncTask(Context context, HeaderDataAsyncTaskDataListener headerDataAsyncTaskDataListener) {
    this.context = context;
    this.headerDataAsyncTaskDataListener = headerDataAsyncTaskDataListener;
  }

  @Override
  protected HashMap<String, DataRecord> doInBackground(Void... voids) {
    HashMap<String, DataRecord> resultsMap = new HashMap<>();
    DataRecord mostRecentDataRecord = DataManager.INSTANCE.getMostRecentSavedDataRecord(context);
    DataRecord secondMostRecentDataRecord = DataManager.INSTANCE.getSecondMostRecentSavedDataRecord(context);

    // HashMap accepts null values, so a missing record reaches the listener as null, and get
    // returns null for it just as for an absent key.
    resultsMap.put(MOST_RECENT_DATARECORD_KEY, mostRecentDataRecord);
    resultsMap.put(SECOND_MOST_RECENT_DATARECORD_KEY, secondMostRecentDataRecord);

    return resultsMap;
  }

  @Override
  protected void onPostExecute(HashMap<String, DataRecord> hashMap) {
    // With no listener, the records are read but not delivered.
    if (headerDataAsyncTaskDataListener != null) {
      headerDataAsyncTaskDataListener.results(hashMap.get(MOST_RECENT_DATARECORD_KEY), hashMap.get(SECOND_MOST_RECENT_DATARECORD_KEY));
    }
  }

  public interface HeaderDataAsyncTaskDataListener {
    void results(DataRecord mostRecentDataRecord, DataRecord secondMostRecentDataRecord);
  }
}
