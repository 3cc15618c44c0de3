package com.telvario.india.gpstracker.business;

import com.telvario.model.GPSClientAccount;
import com.telvario.track_no_map.CoreService;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * The server's SetBindFence action: flag 0 saves the zone of the device (bindFenceId 0 adds a new
 * one), flag 1 deletes the zone bindFenceId. Points is "cLat,cLng_rLat,rLng": the centre, then a
 * point on the circle. The reply {"Result":1,"BindFenceId":n} is obj, a JSONObject.
 */
public class SetBindFenceBusiness extends ServerBusiness {

    private static final String URL = "%s/api/Fence/SetBindFence/json?id=%s&pwd=%s&sn=%s";

    private final String mSerialNumber;

    private final FormBody.Builder mForm = new FormBody.Builder();

    public SetBindFenceBusiness(String serialNumber, String points, String name, int type, int flag, int bindFenceId, ICallback callback) {
        mSerialNumber = serialNumber;
        mForm.add("Points", points)
                .add("FenceName", name)
                .add("ZoneType", String.valueOf(type))
                .add("Flag", String.valueOf(flag))
                .add("BindFenceId", String.valueOf(bindFenceId));
        setCallback(callback);
    }

    /**
     * Whether entering and leaving the zone raise alerts (1) or not (0), sent when a zone is
     * saved.
     */
    public SetBindFenceBusiness setAlerts(int isEnter, int isLeave) {
        mForm.add("IsEnter", String.valueOf(isEnter)).add("IsLeave", String.valueOf(isLeave));
        return this;
    }

    @Override
    protected String getUrl() {
        GPSClientAccount account = CoreService.getLoginUser();
        return String.format(URL, CoreService.apiHostName, account.getId(), CoreService.encode(account.getPassword()), mSerialNumber);
    }

    @Override
    protected RequestBody getRequestBody() {
        return mForm.build();
    }

    @Override
    protected void success(Object json, ResultObject object) {
        if (json instanceof JSONObject && ((JSONObject) json).optInt("Result") == 1) {
            responseSuccess(json, object);
        } else {
            responseFailure(object);
        }
    }
}
