package com.telvario.india.gpstracker.business;

import com.telvario.model.GPSClientAccount;
import com.telvario.track_no_map.CoreService;

/**
 * The zones of a device, through the server's GetBindFence action. obj is the JSONArray of zones
 * (BindFenceId, FenceName, ZoneType, Points, IsEnter, IsLeave); an empty array is "no data".
 */
public class GetZonesByDeviceBusiness extends ServerBusiness {

    private static final String URL = "%s/api/Fence/GetBindFence/json?id=%s&pwd=%s&sn=%s";

    private final String mSerialNumber;

    public GetZonesByDeviceBusiness(String serialNumber, ICallback callback) {
        mSerialNumber = serialNumber;
        setCallback(callback);
    }

    @Override
    protected String getUrl() {
        GPSClientAccount account = CoreService.getLoginUser();
        return String.format(URL, CoreService.apiHostName, account.getId(), CoreService.encode(account.getPassword()), mSerialNumber);
    }
}
