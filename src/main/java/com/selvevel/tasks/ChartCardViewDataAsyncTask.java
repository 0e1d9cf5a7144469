/*
 * Loads saved data records for one chart interval on AsyncTask's background thread and hands the
 * list to a listener on the UI thread. WEEK, MONTH and YEAR each select the matching DataManager
 * query, and every other value, null included, falls back to all-time records.
 */
package com.selvevel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvevel.managers.DataManager;
import com.selvevel.models.DataRecord;
import com.selvevel.views.ChartCardView;

import java.util.List;

public class ChartCardViewDataAsyncTask extends AsyncTask<Void, Void, List<DataRecord>> {

  /**
   * The context is held for the task's whole run and passed to each DataManager query.
   */
  private Context context;
  private ChartCardView.GraphInterval graphInterval;
  private ChartCardViewDataListener listener;

  public ChartCardViewDataAsyncTask(ChartCardView.GraphInterval graphInterval, Context context, ChartCardViewDataListener listener) {
    this.graphInterval = graphInterval;
    this.context = context;
    this.listener = listener;
  }

  @Override
  protected List<DataRecord> doInBackground(Void... voids) {
    List<DataRecord> dataRecords;
    // Comparison by == works for enum constants and leaves a null interval to the all-time branch.
    if (graphInterval == ChartCardView.GraphInterval.WEEK) {
      dataRecords = DataManager.INSTANCE.getLastWeekSavedDataRecords(context);
    } else if (graphInterval == ChartCardView.GraphInterval.MONTH){
      dataRecords = DataManager.INSTANCE.getLastMonthSavedDataRecords(context);
    } else if (graphInterval == ChartCardView.GraphInterval.YEAR) {
      dataRecords = DataManager.INSTANCE.getLastYearSavedDataRecords(context);
    } else {
      dataRecords = DataManager.INSTANCE.getAllTimeSavedDataRecords(context);
    }
    return dataRecords;
  }

  @Override
  protected void onPostExecute(List<DataRecord> dataRecords) {
    // Without a listener, the loaded list is simply dropped.
    if (listener != null) {
      listener.result(dataRecords);
    }
  }

  public interface ChartCardViewDataListener {
    void result(List<DataRecord> dataRecords);
  }
}
