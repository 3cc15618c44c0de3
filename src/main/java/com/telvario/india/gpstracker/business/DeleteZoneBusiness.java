package com.telvario.india.gpstracker.business;

/**
 * Deletes a zone (flag 1) through SetBindFence; the zone is named by its bindFenceId, so no
 * device serial is sent.
 */
public class DeleteZoneBusiness extends SetBindFenceBusiness {

    public DeleteZoneBusiness(String points, String name, int type, int flag, int bindFenceId, ICallback callback) {
        super("", points, name, type, flag, bindFenceId, callback);
    }
}
