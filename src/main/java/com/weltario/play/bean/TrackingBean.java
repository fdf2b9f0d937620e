/*
 * A write-only event record: it has setters and no getters because it is only serialised, so
 * adding or renaming a field changes the JSON sent.
 */
package com.weltario.play.bean;

/**
 * One tracking event; NutsTracking sends it as JSON, so the field names are the wire names.
 */
public class TrackingBean {
    private String actionId;
    private String action;
    private String machineId;
    private long time;
    /**
     * userid is an int, the same type as LoginBean's userid.
     */
    private int userid;
    private String trackData;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }
}
