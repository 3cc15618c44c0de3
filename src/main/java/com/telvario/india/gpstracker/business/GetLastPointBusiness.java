package com.telvario.india.gpstracker.business;

import com.telvario.model.GPSClientAccount;
import com.telvario.track_no_map.CoreService;

/**
 * The last position of a device, through the server's LastPoint action. obj is the JSONArray of
 * positions (Lat, Lng, ...); an empty array is "no data".
 */
public class GetLastPointBusiness extends ServerBusiness {

    private static final String URL = "%s/api/Position/LastPoint/ffffff/json?id=%s&pwd=%s&userType=%s&sns=%s";

    private final String mSerialNumber;

    public GetLastPointBusiness(String serialNumber, ICallback callback) {
        mSerialNumber = serialNumber;
        setCallback(callback);
    }

    @Override
    protected String getUrl() {
        GPSClientAccount account = CoreService.getLoginUser();
        return String.format(URL, CoreService.apiHostName, account.getId(), CoreService.encode(account.getPassword()), account.getClientType(), mSerialNumber);
    }
}
