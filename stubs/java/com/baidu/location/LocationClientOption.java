// Stand-in for the Baidu location SDK (not served): only the members this app calls; no fix is ever had here.
package com.baidu.location;

/**
 * Location parameters; kept, but they change nothing here.
 */
public class LocationClientOption {
    /**
     * Baidu also has Battery_Saving and Device_Sensors modes.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType;
    private int scanSpan;
    private boolean needAddress;
    private boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
