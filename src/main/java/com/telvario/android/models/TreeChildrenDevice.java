/*
 * Adapts a GPSClientDevice into a leaf node of the tree, with the serial number as string id, the
 * user ID as parent id and the push id as icon. Its online icon is derived from the last-report
 * time. setLastTime stores the text and calls setOnlineIcon, which parses it with the "yyyy-MM-dd
 * HH:mm:ss" format and buckets its age. Power and signal icons are fixed at 0.
 */
package com.telvario.android.models;

import com.telvario.factory.appObject;
import com.telvario.factory.appString;
import com.telvario.model.GPSClientDevice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * GPSClientDevice
 */
public class TreeChildrenDevice  extends GPSClientDevice implements ITreeChildren{
    private int treeLevel;
    private Boolean expand = false;
    private String lastTime = "";
    /**
     * Level 4 stays until a last time is set.
     */
    private int onlineLevel = 4;

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public TreeChildrenDevice(){
        super();
    }

    /**
     * Copies only display name, serial number and user ID; other device fields keep their
     * defaults.
     */
    public TreeChildrenDevice(GPSClientDevice gcd) {
        this();
        this.setDisplayName( gcd.getDisplayName() );
        this.setSerialNumber( gcd.getSerialNumber() );
        this.setUserID( gcd.getUserID() );
    }

    @Deprecated
    public static TreeChildrenDevice _GetDeviceNode( GPSClientDevice d ) {
        //影射对象
        String json = appString.toJSON( d );
        return (TreeChildrenDevice)appObject.toObject( json, TreeChildrenDevice.class );
    }

    public String getDisplayName(){
        return super.getDisplayName();
    }

    @Override
    public int getIcon() {
        return super.getPushid();
    }

    @Override
    public List<ITreeChildren> getChildren() {
        // Returns null, not an empty list, so code walking the tree must test getLeaf before
        // iterating children.
        return null;
    }

    @Override
    public String getStringId() {
        return super.getSerialNumber();
    }

    @Override
    public int getParentId() {
        return super.getUserID();
    }

    @Override
    public Boolean getLeaf(){ return true; }

    @Override
    public Boolean isExpanded(){
        return expand;
    }

    @Override
    public void setExpanded( Boolean ex ){ expand = ex; }

    @Override
    public void setTreeLevel(int level) {
        treeLevel = level;
    }

    @Override
    public int getTreeLevel(){ return treeLevel; }

    @Override
    public int getOnlineIcon(){ return onlineLevel; }

    @Override
    public int getPowerIcon() {
        return 0;
    }

    @Override
    public int getSignalIcon() {
        return 0;
    }

    @Override
    public String getLastTime() {
        return lastTime;
    }

    @Override
    public void setLastTime(String time) {
        lastTime = time;
        setOnlineIcon( 4 );
    }

    @Override
    public void setOnlineIcon(int level) {
        // A null time gives 3. Otherwise the passed level is kept only when no branch below
        // overwrites it, which happens when the age is exactly 86400 seconds.
        onlineLevel = level;
        String lastTime = getLastTime();
        if( lastTime == null ){
            onlineLevel = 3;
        }else {
            Date date = new Date();
            try {
                // Computes the age in whole seconds, parsing the time in the device's default time
                // zone. For example, 600 s gives 0, 7200 s gives 1 and 90000 s gives 2. A future
                // time gives a negative age and so 0, and unparsable text gives 3.
                long offsetSeconds = (date.getTime() - format.parse(this.lastTime).getTime()) / 1000;
                if (offsetSeconds < 15 * 60) { //15分钟
                    onlineLevel = 0;
                } else if (offsetSeconds < 1 * 60 * 60 * 24) {
                    onlineLevel = 1;
                } else if (offsetSeconds > 1 * 60 * 60 * 24) {
                    onlineLevel = 2;
                }
            } catch (ParseException  e) {
                onlineLevel = 3;
            }
        }
    }

    @Override
    public void setPowerIcon(int level) {

    }

    @Override
    public void setSignalIcon(int level) {

    }

    public int getObjLevel(){ return 0; }
}
