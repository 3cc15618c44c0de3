package com.telvario.india.gpstracker.interfaces;

/**
 * The buttons of the dialog that asks before an SMS is sent.
 */
public interface OnSendMessage {

    void onConfirm();

    void onCancel();
}
