package com.telvario.india.gpstracker.interfaces;

/**
 * network status change interface
 */

public interface ConnStatusChangeListenerInterface {
    /**
     * can connect call
     */
    void OpenInternal(int netType);

    /**
     * can not connect call
     */
    void CloseInternal();
}
