package com.telvario.india.gpstracker.business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Base of the requests to the tracking server that CoreService talks to. Their URLs carry the
 * logged-in account's credentials in the query string, as CoreService sends them, and the replies
 * are JSON: an object whose Code is 3 means those credentials are no longer valid. By default the
 * request has an empty form body and its reply is an array.
 */
abstract class ServerBusiness extends Business {

    @Override
    protected void success(ResultObject object) {
        Object json;
        try {
            json = new JSONTokener(object.getBody()).nextValue();
        } catch (JSONException e) {
            json = null;
        }
        if (json instanceof JSONObject && ((JSONObject) json).optInt("Code") == 3) {
            responseOnTokenInvalidation(object);
        } else {
            success(json, object);
        }
    }

    @Override
    protected RequestBody getRequestBody() {
        return new FormBody.Builder().build();
    }

    /**
     * An array reply is obj, and an empty one is "no data".
     *
     * @param json the parsed body: a JSONArray, a JSONObject, another value, or null when the body
     *             is not JSON
     */
    protected void success(Object json, ResultObject object) {
        if (!(json instanceof JSONArray)) {
            responseFailure(object);
        } else if (((JSONArray) json).length() == 0) {
            responseNoData(object);
        } else {
            responseSuccess(json, object);
        }
    }

    /**
     * A reply the request cannot use: status 2, with the body as the message.
     */
    protected void responseFailure(ResultObject object) {
        object.setStatus(2);
        object.setMessage(object.getBody());
        failure(object);
    }
}
