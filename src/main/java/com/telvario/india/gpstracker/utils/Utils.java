package com.telvario.india.gpstracker.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class Utils {

    private static Handler sBackgroundHandler;

    private static Handler sMainHandler;

    /**
     * One background thread, started on first use, so the work posted here runs one item at a
     * time.
     */
    public static synchronized Handler getBackgroundHandler() {
        if (sBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("Utils-background");
            thread.start();
            sBackgroundHandler = new Handler(thread.getLooper());
        }
        return sBackgroundHandler;
    }

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
