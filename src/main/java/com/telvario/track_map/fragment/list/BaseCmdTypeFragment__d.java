/*
 * Base for the older command type lists. onViewCreated creates a type adapter, routes list clicks
 * to the overridable listItemClick, then fills linkDCs by splitting the device's command string on
 * commas and each link on underscores. setDevice also fetches the device record, and a
 * replaceFragment status sets the send mode. Any exception during view setup is printed, and the
 * rest of the setup is skipped.
 */
package com.telvario.track_map.fragment.list;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSClientDevice;
import com.telvario.track_map.fragment.BaseListFragment;
import com.telvario.track_map.widget.ListCmdTypeAdapter__d;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;

public class BaseCmdTypeFragment__d extends BaseListFragment {
    /**
     * Each entry is one device link split on underscores; subclasses read the type ids at indexes
     * 3 and 4.
     */
    protected List<String[]> linkDCs = new ArrayList<>();
    protected ListCmdTypeAdapter__d adapter;
    protected GPSClientDevice gcd;

    /**
     * 指令下发模式
     */
    protected int sendType = COMMANDSENDINTER;
    public static int COMMANDSENDINTER = 0;
    public static int COMMANDSENDSMS = 1;

    /**
     * 绑定指令包含的类型和指令
     * 并获取本地数据
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            adapter = new ListCmdTypeAdapter__d(con);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listItemClick(parent, view, position, id);
                }
            });
            // Runs after the adapter and click listener are set, so subclasses that call
            // super.onViewCreated find linkDCs filled.
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDevice(String sNumber) {
        super.setDevice(sNumber);
        gcd = (GPSClientDevice) myCallback.getMessage(SimpleParse.createMessage(R.string.queryDeviceInfo, sNumber));
    }

    @Override
    public void setStatus(Object status) {
        super.setStatus(status);
        if (status.getClass().getSimpleName().equals("Message")) {
            Message msg = (Message) status;
            switch (msg.what) {
                case R.string.replaceFragment:
                    // arg2 is taken whole as the send mode, unlike the packed arg2 in
                    // BaseCmdInfoFragment.
                    sendType = msg.arg2;
                    break;
            }
        }
    }

    protected void initData() {
        String cmds = (String) myCallback.getMessage(SimpleParse.createMessage(R.string.queryDeviceCmds, serialNumber));
        // Appends without clearing, so a second call adds every link again.
        for (String item : cmds.split(",")) {
            linkDCs.add(item.split("_"));
        }
    }

    /**
     * Empty hook; subclasses override it to open the next screen.
     */
    protected void listItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
