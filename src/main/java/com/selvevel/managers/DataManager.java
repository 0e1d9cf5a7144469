package com.selvevel.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.utils.PreferencesUtils;
import com.selvevel.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Keeps the current user's readings and hands the scale's raw records to the screens that listen.
 * A removed reading stays stored, marked deleted, so that the partner sync can send the deletion;
 * every other lookup leaves it out. Lists are oldest first.
 */
public enum DataManager {

    INSTANCE;

    public interface RawBTDataListener {
        void onRawBTDataRecordReceived(@NonNull DataRecord rawBTData);

        void onDeviceInfoUpdated(@Nullable DeviceInfo deviceInfo);
    }

    private final List<RawBTDataListener> listeners = new ArrayList<>();
    private final List<RawBTDataListener> backgroundListeners = new ArrayList<>();
    private DeviceInfo currentConnectedDeviceInfo;

    //region Raw scale data
    public void subscribesRawBTDataListener(RawBTDataListener listener) {
        listeners.add(listener);
    }

    public void subscribesBackgroundRawBTDataListener(RawBTDataListener listener) {
        backgroundListeners.add(listener);
    }

    public void unSubscribesRawBTDataListener(RawBTDataListener listener) {
        listeners.remove(listener);
        backgroundListeners.remove(listener);
    }

    public void addRawBTDataRecord(@NonNull final DataRecord dataRecord) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RawBTDataListener listener : allListeners()) {
                    listener.onRawBTDataRecordReceived(dataRecord);
                }
            }
        });
    }

    public void setCurrentConnectedDeviceInfo(final DeviceInfo deviceInfo) {
        currentConnectedDeviceInfo = deviceInfo;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RawBTDataListener listener : allListeners()) {
                    listener.onDeviceInfoUpdated(deviceInfo);
                }
            }
        });
    }

    private List<RawBTDataListener> allListeners() {
        List<RawBTDataListener> all = new ArrayList<>(listeners);
        all.addAll(backgroundListeners);
        return all;
    }
    //endregion

    //region Saved readings
    /**
     * A reading without a time gets the time it is saved. Times are kept to the second, as the
     * partner sync sends them, and the record passed in is updated so that it can be found again.
     * With Google Fit sync on, the weight also goes to Fit.
     */
    public void saveDataRecord(Context context, DataRecord dataRecord) {
        Date time = dataRecord.getTimestamp() != null ? dataRecord.getTimestamp() : new Date();
        dataRecord.setTimestamp(new Date(time.getTime() / 1000 * 1000));
        List<DataRecord> records = getSavedDataRecords(context, true);
        records.add(dataRecord);
        setSavedDataRecordsFromWeightWatchers(context, records);

        if (GoogleFitManager.INSTANCE.isSyncGoogleFit(context)) {
            GoogleFitManager.INSTANCE.syncWeightDataToFit(context, dataRecord.getBodyWeight(), dataRecord.getTimestamp());
        }
    }

    /**
     * Stores the reading again in place of the one saved at its time; nothing is sent to Fit.
     */
    public void updateDataRecord(Context context, DataRecord dataRecord) {
        List<DataRecord> records = getSavedDataRecords(context, true);
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getTimestamp().equals(dataRecord.getTimestamp())) {
                records.set(i, dataRecord);
            }
        }
        setSavedDataRecordsFromWeightWatchers(context, records);
    }

    /**
     * Marks every reading taken at that time deleted.
     */
    public void removeDataRecord(Context context, Date timestamp) {
        List<DataRecord> records = getSavedDataRecords(context, true);
        for (DataRecord record : records) {
            if (record.getTimestamp().equals(timestamp)) {
                record.setIsDeleted(true);
            }
        }
        setSavedDataRecordsFromWeightWatchers(context, records);
    }

    /**
     * Replaces all of the current user's readings.
     */
    public void setSavedDataRecordsFromWeightWatchers(Context context, List<DataRecord> dataRecords) {
        PreferencesUtils.saveDataRecords(context, UserManager.INSTANCE.getCurrentUserId(), dataRecords);
    }

    public List<DataRecord> getSavedDataRecords(Context context) {
        return getSavedDataRecords(context, false);
    }

    public List<DataRecord> getSavedDataRecords(Context context, boolean includeDeleted) {
        List<DataRecord> records = new ArrayList<>();
        for (DataRecord record : PreferencesUtils.getDataRecords(context, UserManager.INSTANCE.getCurrentUserId())) {
            if (includeDeleted || !record.isDeleted()) {
                records.add(record);
            }
        }
        Collections.sort(records);
        return records;
    }

    @Nullable
    public DataRecord getMostRecentSavedDataRecord(Context context) {
        List<DataRecord> records = getSavedDataRecords(context);
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    @Nullable
    public DataRecord getSecondMostRecentSavedDataRecord(Context context) {
        List<DataRecord> records = getSavedDataRecords(context);
        return records.size() < 2 ? null : records.get(records.size() - 2);
    }

    /**
     * With onePerDay, only the latest reading of each day, as the charts show one point a day.
     */
    public List<DataRecord> getAllTimeSavedDataRecords(Context context, boolean onePerDay) {
        return getSavedDataRecordsOfLastDays(context, 0, onePerDay);
    }

    public List<DataRecord> getAllTimeSavedDataRecords(Context context) {
        return getAllTimeSavedDataRecords(context, true);
    }

    public List<DataRecord> getLastWeekSavedDataRecords(Context context, boolean onePerDay) {
        return getSavedDataRecordsOfLastDays(context, 7, onePerDay);
    }

    public List<DataRecord> getLastWeekSavedDataRecords(Context context) {
        return getLastWeekSavedDataRecords(context, true);
    }

    public List<DataRecord> getLastMonthSavedDataRecords(Context context, boolean onePerDay) {
        return getSavedDataRecordsOfLastDays(context, 30, onePerDay);
    }

    public List<DataRecord> getLastMonthSavedDataRecords(Context context) {
        return getLastMonthSavedDataRecords(context, true);
    }

    public List<DataRecord> getLastYearSavedDataRecords(Context context, boolean onePerDay) {
        return getSavedDataRecordsOfLastDays(context, 365, onePerDay);
    }

    public List<DataRecord> getLastYearSavedDataRecords(Context context) {
        return getLastYearSavedDataRecords(context, true);
    }

    /**
     * The readings of today and the days before it, days in all; 0 days means all of them.
     */
    private List<DataRecord> getSavedDataRecordsOfLastDays(Context context, int days, boolean onePerDay) {
        long firstDay = DataRecord.dayIndex(new Date()) - days + 1;
        List<DataRecord> records = new ArrayList<>();
        for (DataRecord record : getSavedDataRecords(context)) {
            if (days > 0 && record.dayIndex() < firstDay) {
                continue;
            }
            if (onePerDay && !records.isEmpty() && records.get(records.size() - 1).dayIndex() == record.dayIndex()) {
                records.remove(records.size() - 1);
            }
            records.add(record);
        }
        return records;
    }
    //endregion

    //region Sample users for the debug screen
    /**
     * Losing weight: a full body scan every day for 60 days, 92 kg down to about 85 kg.
     */
    public ArrayList<DataRecord> populateUserA() {
        return sampleRecords(60, 1, 92f, -0.12f, 1.78f, true, 0);
    }

    /**
     * Gaining weight: a full body scan every third day for 4 months, 54 kg up to about 58 kg.
     */
    public ArrayList<DataRecord> populateUserB() {
        return sampleRecords(40, 3, 54f, 0.1f, 1.62f, true, 1);
    }

    /**
     * Steady weight, weight and BMI alone: once a week for a year, around 71 kg.
     */
    public ArrayList<DataRecord> populateUserC() {
        return sampleRecords(52, 7, 71f, 0f, 1.70f, false, 2);
    }

    /**
     * A long history: twice a month for two years, 105 kg down to about 88 kg.
     */
    public ArrayList<DataRecord> populateUserD() {
        return sampleRecords(48, 15, 105f, -0.35f, 1.85f, true, 3);
    }

    private ArrayList<DataRecord> sampleRecords(int count, int daysApart, float startWeight, float change,
                                                float heightMeters, boolean bodyScan, int seed) {
        ArrayList<DataRecord> records = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, -(count - 1) * daysApart);
        for (int i = 0; i < count; i++) {
            float weight = startWeight + change * i + 0.4f * (float) Math.sin(i * 1.3 + seed);
            DataRecord record = new DataRecord();
            record.setTimestamp(calendar.getTime());
            record.setBodyWeight(Math.round(weight * 10) / 10f);
            record.setBMI(weight / (heightMeters * heightMeters));
            if (bodyScan) {
                float fat = 18f + (weight - 60f) * 0.3f + 0.3f * (float) Math.cos(i + seed);
                record.setFatPercentage(Math.round(fat * 10) / 10f);
                record.setWaterPercentage(Math.round((62f - fat * 0.45f) * 10) / 10f);
                record.setMuscleWeight(Math.round((weight * (1 - fat / 100f) * 0.52f) * 10) / 10f);
                record.setBoneWeight(Math.round(weight * 0.04f * 10) / 10f);
                record.setBMR(Math.round(370 + 21.6f * weight * (1 - fat / 100f)));
                record.setVisceralFatPercentage(Math.round(fat / 3f * 10) / 10f);
            }
            record.setSource(DataRecord.SOURCE_TYPE_SCALE);
            record.setDataType(DataRecord.DataType.LOCKED_WEIGHT_DATA);
            record.setNotes("Sample user " + (char) ('A' + seed));
            records.add(record);
            calendar.add(Calendar.DAY_OF_YEAR, daysApart);
        }
        return records;
    }
    //endregion
}
