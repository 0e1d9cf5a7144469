// Stand-in for Google Play services, whose host (Play services and a Google account) can't be had
// here: the members the app calls.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

/** Data points from one source. */
public final class DataSet {

    private final List<DataPoint> dataPoints = new ArrayList<>();

    public static DataSet create(DataSource dataSource) {
        return new DataSet();
    }

    public DataPoint createDataPoint() {
        return new DataPoint();
    }

    public void add(DataPoint dataPoint) {
        dataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
