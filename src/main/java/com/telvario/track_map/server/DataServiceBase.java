/*
 * Android service base that keeps a repeating tick: a one-shot Timer posts a message to
 * serverHandler after runmidd seconds, and handling it calls reloadOnTimer, which schedules the
 * next one. runmidd is 30 while the screen is on and 300 while it is off, switched by a
 * ScreenStatusReceiver that is registered in onCreate and unregistered in onDestroy. Binding
 * returns a MsgBinder that gives back the service itself. The IServerConn methods are empty here,
 * and reloadOnTimer is protected, so subclasses can override it.
 */
package com.telvario.track_map.server;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.telvario.track_no_map.R;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class DataServiceBase extends Service implements ScreenStatusReceiver.ScreenOnOffListener, IServerConn
{
    /**
     * Tick period in seconds, read only when a tick is scheduled, so the pending tick keeps its
     * old delay. Example: turning the screen off mid-wait still fires at the 30 s mark, and the
     * next wait is 300 s.
     */
    protected int runmidd = 30;

    public static final int MYLOCATION_POSITION = 6500880;

    public static final int RECONNSERVER = 6500881;
    public static final String DATASERVICE = "dataservice";
    public static final String DATASERVICEKEY = "dataserviceskey";
    public static final String DATASERVICEVALUE = "dataservicesvalue";


    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Shared by all instances of the service; each scheduling replaces it because a cancelled
     * Timer refuses new tasks with IllegalStateException.
     */
    private static Timer timer;
    private ScreenStatusReceiver screenStatusReceiver;


    /**
     * Returned from onBind so a client bound in the same process can call the service directly.
     */
    public class MsgBinder extends Binder
    {
        public DataServiceBase getService()
        {
            return DataServiceBase.this;
        }
    }

    protected void Logs(Object str)
    {
        Log.i("DataService>>>>>>>>>>>>", "AAAAAAAAAAAAAA:" + str);
    }

    public void onCreate()
    {
        super.onCreate();
        Logs("onCreate");

        // The timer must exist before reloadOnTimer runs, because that method cancels it first.
        timer = new Timer();
        reloadOnTimer();
        listenerScreen();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logs("onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy()
    {
        Logs("onDestroy");
        // The timer is shared and static: ended here, with any tick already handed over, so no
        // reconnect runs for a destroyed service.
        timer.cancel();
        serverHandler.removeMessages(R.string.abc_action_mode_done);
        unregisterReceiver(screenStatusReceiver);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Logs("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();

        Logs("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        Logs("onTrimMemory");
    }


    @Override
    public boolean onUnbind(Intent intent)
    {

        Logs("onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent)
    {
        Logs("onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Logs("onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }


    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args)
    {
        Logs("dump");
        super.dump(fd, writer, args);
    }


    public IBinder onBind(Intent intent)
    {
        Logs("onBind");
        return new MsgBinder();
    }

    /**
     * Created during construction, so it runs on the thread the service is built on, the main
     * thread. It reacts only to the int value of a string resource ID; other what values are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    final Handler serverHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case R.string.abc_action_mode_done:
                    reloadOnTimer();
                    break;
                default:
                    break;
            }
        }
    };

    private void listenerScreen()
    {
        Logs("listenerScreen");
        this.screenStatusReceiver = new ScreenStatusReceiver();
        this.screenStatusReceiver.setScreenOnOffListener(this);
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(this.screenStatusReceiver, screenStatusIF);
    }

    protected void reloadOnTimer()
    {
        // Cancelling first drops any pending tick, so an early call pushes the next tick a full
        // runmidd seconds out.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                // Runs on the Timer's own thread, so it only posts to serverHandler; the handler
                // then calls reloadOnTimer, and that makes the tick repeat.
                serverHandler.sendEmptyMessage(R.string.abc_action_mode_done);
            }
        }, DataServiceBase.this.runmidd * 1000);
    }


    /**
     * Called by the receiver when the screen turns on; only the period changes, and the pending
     * tick is not rescheduled.
     */
    public void ScreenOn()
    {
        this.runmidd = 30;
    }


    public void ScreenOff()
    {
        this.runmidd = 300;
    }

    /**
     * These IServerConn methods do nothing here, and getMessage returns null.
     */
    @Override
    public void setDiffTime(int diff)
    {

    }

    @Override
    public void putMessage(Message msg)
    {

    }

    @Override
    public Object getMessage(Message msg)
    {
        return null;
    }


}
