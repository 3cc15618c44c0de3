/*
 * Second level of the older command tree: lists the command types whose parent is pid and that
 * appear in the device's links. The host delivers pid in arg1 of a status message before the view
 * is built. onViewCreated lets the base fill linkDCs, then builds the list and titles it with the
 * parent type's name. Clicking a row opens CmdInfoFragment__d with pid and the clicked type's id.
 */
package com.telvario.track_map.fragment.list;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSCommandTypes;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;

public class CmdChildTypeFragment__d extends BaseCmdTypeFragment__d implements View.OnClickListener {
    int pid = 0;
    boolean isInit = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated, which fills the linkDCs read here.
        showChildrenCmdTypes(pid);
        fragmentBar.setLeftIcon(R.drawable.caption5_back);
        fragmentBar.setRightIcon(0);
        fragmentBar.setOnClickListener(this);
    }

    private void showChildrenCmdTypes(int pid) {
        try {
            Object result = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandTypes, null));
            List<GPSCommandTypes> tps = (List<GPSCommandTypes>) result;
            for (GPSCommandTypes item : tps) {
                if (item.getId() == pid) {
                    setTitle(item.getName());
                    break;
                }
            }
            List<Integer> ids = new ArrayList<>();
            for (String[] item : linkDCs) {
                // Index 3 of each link holds the child type id.
                int tmpid = Integer.valueOf(item[3]);
                if (ids.indexOf(tmpid) == -1) {
                    ids.add(tmpid);
                }
            }
            for (GPSCommandTypes item : tps) {
                for (int id : ids) {
                    if (item.getId() == id && item.getParentId() == pid) {
                        adapter.add(item);
                        // Stops at the first matching id, so each type is added once.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void listItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.listItemClick(parent, view, position, id);
        // arg1 carries the parent type and arg2 the chosen child type; CmdInfoFragment__d reads
        // them as pid and cid.
        myCallback.sendMessage(SimpleParse.createMessage(R.string.replaceFragment,
                pid,
                (int) adapter.getItemId(position),
                CmdInfoFragment__d.class));
    }

    @Override
    public void setStatus(Object status) {
        // Replaces the base setStatus without calling it, so sendType is not updated here; a
        // status that is not a Message fails the cast, and the error is only printed.
        try {
            Message msg = (Message) status;
            pid = msg.arg1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LeftClick:
                getActivity().onBackPressed();
        }
    }
}
