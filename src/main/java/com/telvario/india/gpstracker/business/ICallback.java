package com.telvario.india.gpstracker.business;

/**
 * The answer of a Business request, always called on the main thread.
 */
public interface ICallback {

    void onSuccess(ResultObject result);

    void onFailure(ResultObject result);
}
