/*
 * Read-only run-log record. sendTime captures the seconds since the epoch at construction, and the
 * other fields keep fixed defaults since the class has no setters.
 */
package com.telvario.android.models;

import java.util.Date;

public class AndroidRunLogs {
    private long sendTime = new Date().getTime() / 1000;
    private String phoneInfo = "none";
    private String networkInfo = "none";
    private String type = "RunLogs";

    public String getType(){ return type; }

    public long getSendTime(){ return this.sendTime; }

    public String getPhoneInfo(){ return this.phoneInfo; }

    public String getNetworkInfo(){ return this.networkInfo; }

}
