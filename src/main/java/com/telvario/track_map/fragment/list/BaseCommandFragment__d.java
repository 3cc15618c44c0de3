/*
 * Base for the older command lists. onViewCreated creates the command adapter, forwards list
 * clicks to the overridable listItemClick, and fills linkDCs from the device's comma-separated
 * command string, with each link split on underscores. Exceptions during setup are printed and
 * stop the remaining steps.
 */
package com.telvario.track_map.fragment.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.track_map.fragment.BaseListFragment;
import com.telvario.track_map.widget.ListCommandAdapter__d;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础父类fragment
 */
public class BaseCommandFragment__d extends BaseListFragment {
    /**
     * Entries are split links; CmdInfoFragment__d reads the command id at index 2 and its child
     * type at index 3.
     */
    protected List<String[]> linkDCs = new ArrayList<>();
    protected ListCommandAdapter__d adapter;

    /**
     * 绑定指令包含的类型和指令
     * 并获取本地数据
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            adapter = new ListCommandAdapter__d(con);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    listItemClick(parent, view, position, id);
                }
            });
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private  void initData() {
        String cmds = (String) myCallback.getMessage(SimpleParse.createMessage(R.string.queryDeviceCmds, serialNumber));
        // Called once from onViewCreated; it appends to linkDCs without clearing it.
        for (String item : cmds.split(",")) {
            linkDCs.add(item.split("_"));
        }
    }

    /**
     * Empty hook for subclasses to open the next screen.
     */
    protected void listItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
