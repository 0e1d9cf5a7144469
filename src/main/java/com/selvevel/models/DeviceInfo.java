/*
 * Collects the scale's identity strings one at a time, as each is read, in any order. Every field
 * starts null and is filled by its setter. allInfoCollected returns true only once all seven hold
 * non-null values, so a caller can check it after each read to know when the record is complete.
 */
package com.selvevel.models;

/**
 * What the scale tells of itself through the device information service, plus its device type
 * from the first data record.
 */
public class DeviceInfo {

    private String modelNumber;
    private String serialNumber;
    private String firmwareRevision;
    private String hardwareRevision;
    private String softwareRevision;
    private String manufacturerName;
    private String deviceType;

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * A setter called with null leaves that field counted as missing.
     */
    public boolean allInfoCollected() {
        return modelNumber != null && serialNumber != null && firmwareRevision != null
                && hardwareRevision != null && softwareRevision != null && manufacturerName != null
                && deviceType != null;
    }
}
