/*
 * Holds one request's outcome: a Builder fills status, body and message into a single instance,
 * and handlers such as ServerBusiness.responseFailure later change the status and message on it or
 * attach the parsed reply.
 */
package com.telvario.india.gpstracker.business;

/**
 * The result of a Business request. Status 1 carries the raw body, failure is 2, an invalid token
 * 3 and no data 4. obj holds the parsed reply.
 */
public class ResultObject {

    private int mStatus;

    private String mMessage;

    private String mBody;

    private Object mObj;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * The body has no public setter, so within these types only the Builder sets it.
     */
    public String getBody() {
        return mBody;
    }

    public Object getObj() {
        return mObj;
    }

    public void setObj(Object obj) {
        mObj = obj;
    }

    public static class Builder {

        /**
         * create returns this same instance rather than a copy, so Builder setters called after
         * create still change the returned result.
         */
        private final ResultObject mResult = new ResultObject();

        public Builder setStatus(int status) {
            mResult.mStatus = status;
            return this;
        }

        public Builder setBody(String body) {
            mResult.mBody = body;
            return this;
        }

        public Builder setMessage(String message) {
            mResult.mMessage = message;
            return this;
        }

        public ResultObject create() {
            return mResult;
        }
    }
}
