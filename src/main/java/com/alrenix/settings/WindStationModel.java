/*
 * Holds the settings of one wind station as fifteen mutable fields, each with a plain getter and
 * setter and no validation. TinyDataHelper stores instances with TinyDB under a key, rebuilds them
 * with getObject by class, and reads every field back through the getters for logging.
 */
package com.alrenix.settings;

public class WindStationModel {

    private String locationName;
    private int code;
    private int angle;
    /**
     * Kept as a String, unlike stationNumber, which is a long, so a value cannot move between the
     * two without conversion.
     */
    private String newStationNumber;
    private int newStationCode;
    /**
     * A long, so values beyond the int range fit here, while the other numeric fields are int.
     */
    private long stationNumber;
    private int stationCode;
    private int intervals;
    private int onOff;
    private String user;
    /**
     * Held as plain text in memory; TinyDataHelper only logs whether it is null, never its value.
     */
    private String password;
    private int oldCodeChange;
    private int newCodeChange;
    private int webNumber;
    private String apn;



    /**
     * Arguments are positional and follow the field declaration order. Because many int parameters
     * sit next to each other, a swapped pair still compiles, so callers must match this order
     * exactly. There is no no-argument constructor.
     */
    public WindStationModel(String locationName, int code, int angle, String newStationNumber, int newStationCode, long stationNumber, int stationCode, int intervals, int onOff, String user, String password, int oldCodeChange, int newCodeChange, int webNumber, String apn) {
        this.locationName = locationName;
        this.code = code;
        this.angle = angle;
        this.newStationNumber = newStationNumber;
        this.newStationCode = newStationCode;
        this.stationNumber = stationNumber;
        this.stationCode = stationCode;
        this.intervals = intervals;
        this.onOff = onOff;
        this.user = user;
        this.password = password;
        this.oldCodeChange = oldCodeChange;
        this.newCodeChange = newCodeChange;
        this.webNumber = webNumber;
        this.apn = apn;
    }

    public String getApn() {
        return apn;
    }

    /**
     * No setter checks its input, so null strings and any int value, including negatives, are
     * accepted and stored as given.
     */
    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getNewStationCode() {
        return newStationCode;
    }

    public void setNewStationCode(int newStationCode) {
        this.newStationCode = newStationCode;
    }

    public int getStationCode() {
        return stationCode;
    }

    public void setStationCode(int stationCode) {
        this.stationCode = stationCode;
    }

    public int getIntervals() {
        return intervals;
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Returns the stored text unchanged; the logging in TinyDataHelper replaces a non-null value
     * with ****.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getOldCodeChange() {
        return oldCodeChange;
    }

    public void setOldCodeChange(int oldCodeChange) {
        this.oldCodeChange = oldCodeChange;
    }

    public int getNewCodeChange() {
        return newCodeChange;
    }

    public void setNewCodeChange(int newCodeChange) {
        this.newCodeChange = newCodeChange;
    }

    public String getNewStationNumber() {
        return newStationNumber;
    }

    public void setNewStationNumber(String newStationNumber) {
        this.newStationNumber = newStationNumber;
    }

    public long getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(long stationNumber) {
        this.stationNumber = stationNumber;
    }

    public int getWebNumber() {
        return webNumber;
    }

    public void setWebNumber(int webNumber) {
        this.webNumber = webNumber;
    }
}
