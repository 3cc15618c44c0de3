/*
 * Base for HTTP POST calls: execute builds a request from the subclass's URL and body, runs it on
 * the background handler and delivers the outcome on the main handler. A successful body goes to
 * the subclass's success, which reports through the response helpers; any error goes to failure.
 * Every path ends at mCallback, which must be set before the result is delivered.
 */
package com.telvario.india.gpstracker.business;

import com.telvario.india.gpstracker.AppApplication;
import com.telvario.india.gpstracker.R;
import com.telvario.india.gpstracker.utils.Utils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class Business {

    protected ICallback mCallback;

    protected Business() {}

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    public void execute() {
        Utils.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final Request request = new Request.Builder()
                        .url(getUrl())
                        .post(getRequestBody())
                        .build();
                try {
                    Response response = AppApplication.getOkHttpClient().newCall(request).execute();
                    // A non-2xx status is turned into an exception so it takes the same failure
                    // path as a network error.
                    if (!response.isSuccessful()) {
                        throw new Exception(response.body().string());
                    }
                    final String body = response.body().string();
                    Utils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Status 1 marks a raw successful response; the body is still unparsed
                            // text for success to interpret.
                            success(new ResultObject.Builder()
                                    .setStatus(1)
                                    .setBody(body)
                                    .create());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Every failure, whatever its cause, reports status 2 with the
                            // request-timeout message.
                            failure(new ResultObject.Builder()
                                    .setStatus(2)
                                    .setMessage(AppApplication.getInstance().getString(R.string.request_time_out))
                                    .create());
                        }
                    });
                }
            }
        });
    }

    /**
     * Status 3, reported through onFailure.
     */
    protected void responseOnTokenInvalidation(ResultObject obj) {
        obj.setStatus(3);
        obj.setMessage(AppApplication.getInstance().getString(R.string.validation_token_failure));
        mCallback.onFailure(obj);
    }

    protected void responseNoData(ResultObject obj) {
        // Status 4 is delivered through onSuccess, so an empty result is not treated as an error.
        obj.setStatus(4);
        obj.setMessage("No Data");
        mCallback.onSuccess(obj);
    }

    protected void responseSuccess(Object item, ResultObject obj) {
        obj.setObj(item);
        mCallback.onSuccess(obj);
    }

    protected void failure(ResultObject resultBean) {
        mCallback.onFailure(resultBean);
    }


    protected abstract void success(ResultObject object);

    protected abstract String getUrl();

    protected abstract RequestBody getRequestBody();

}
