// Stand-in for Google Play services, whose host (Play services and a Google account) can't be had
// here: the members the app calls.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;

/** The fitness history: keeps the data sets inserted through a connected client. */
public class HistoryApi {

    private final List<DataSet> insertedDataSets = new ArrayList<>();

    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        boolean connected = client != null && client.isConnected();
        if (connected) {
            insertedDataSets.add(dataSet);
        }
        return new PendingResult<>(new Status(connected));
    }

    public List<DataSet> getInsertedDataSets() {
        return insertedDataSets;
    }
}
