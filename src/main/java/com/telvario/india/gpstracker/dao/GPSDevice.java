package com.telvario.india.gpstracker.dao;

import java.io.Serializable;

/**
 * The device the india screens work on; it travels in an Intent under "activated_device".
 */
public class GPSDevice implements Serializable {

    private final String mSerialNumber;

    public GPSDevice(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }
}
