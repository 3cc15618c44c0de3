/*
 * Third level of the older command tree: lists the commands linked to the device under child type
 * cid, titled "parent / child". setStatus takes pid from arg1 and cid from arg2 before the view is
 * built. onViewCreated builds the list after the base has filled linkDCs. The list allows a single
 * choice, and clicking a command asks the host to open CommandInfoFragment with its id.
 */
package com.telvario.track_map.fragment.list;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSCommand;
import com.telvario.model.GPSCommandTypes;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;

public class CmdInfoFragment__d extends BaseCommandFragment__d implements View.OnClickListener {
    int pid, cid;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        showCmdInfoList(pid, cid);
        fragmentBar.setLeftIcon(R.drawable.caption5_back);
        fragmentBar.setRightIcon(0);
        fragmentBar.setOnClickListener(this);
    }

    private void showCmdInfoList(int pid, int cid) {
        try {
            Object typesObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandTypes, null));
            Object cmdsObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandInfos, null));

            List<GPSCommandTypes> tps = (List<GPSCommandTypes>) typesObj;
            List<GPSCommand> gds = (List<GPSCommand>) cmdsObj;
            // The names stay empty when no type matches, so the title can read " / Name" or just "
            // / ".
            String parentName = "";
            String childName = "";
            for (GPSCommandTypes item : tps) {
                if (item.getId() == pid)
                    parentName = item.getName();
                if (item.getId() == cid)
                    childName = item.getName();
            }
            setTitle(parentName + " / " + childName);
            List<Integer> ids = new ArrayList<>();
            for (String[] item : linkDCs) {
                // Index 2 is the command id and index 3 its child type; only links under cid
                // count, and each command id is kept once. Example: links 9_8_5_3_1 and 9_8_6_4_1
                // with cid 3 keep only id 5.
                int tmpid = Integer.valueOf(item[2]);
                int tmpcp = Integer.valueOf(item[3]);
                if (ids.indexOf(tmpid) == -1 && tmpcp == cid) {
                    ids.add(tmpid);
                }
            }

            for (GPSCommand item : gds) {
                for (int id : ids) {
                    // ids holds no duplicates, so each command is added at most once.
                    if (item.getId() == id) {
                        adapter.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setStatus(Object status) {
        try {
            // Overrides the base without calling it; a status that is not a Message fails the cast
            // and leaves pid and cid unchanged.
            Message msg = (Message) status;
            pid = msg.arg1;
            cid = msg.arg2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void listItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.listItemClick(parent, view, position, id);
        myCallback.sendMessage(SimpleParse.createMessage(R.string.replaceFragment,
                (int) adapter.getItemId(position), CommandInfoFragment.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LeftClick:
                getActivity().onBackPressed();
        }
    }
}
