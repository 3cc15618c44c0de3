/*
 * Top level of the older command tree: lists the master command types linked to the device. After
 * the base fills linkDCs, checkCmdDatas shows the types whose ids appear at index 4 of the links.
 * If no types are stored locally, it shows a loading dialog and asks the host to read types,
 * infos, params and links. Each of the four completion messages advances the dialog's bar, and
 * after the fourth the dialog closes and the check runs again. Clicking a type opens
 * CmdChildTypeFragment__d with that type as its parent.
 */
package com.telvario.track_map.fragment.list;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSCommandTypes;
import com.telvario.track_map.fragment.dialog.LoadingDialogFragment;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;

public class CmdMasterTypeFragment__d extends BaseCmdTypeFragment__d {


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so linkDCs is already filled.
        checkCmdDatas();
    }

    /**
     * 检查本地指令类型数据，没有则重新读取
     */
    private void checkCmdDatas() {
        Object result = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandTypes, null));
        List<GPSCommandTypes> tps = (List<GPSCommandTypes>) result;
        if (tps.size() == 0) {
            readCommandInfos();
        } else {
            List<Integer> ids = new ArrayList<>();
            for (String[] item : linkDCs) {
                // Index 4 of each link is the master type id; duplicates are dropped, so each type
                // is added once.
                int tmpid = Integer.valueOf(item[4]);
                if (ids.indexOf(tmpid) == -1) {
                    ids.add(tmpid);
                }
            }
            for (GPSCommandTypes item : tps) {
                for (int id : ids) {
                    if (item.getId() == id) {
                        Logs(item.getName());
                        adapter.add(item);
                    }
                }
            }
        }
    }

    @Override
    protected void listItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.listItemClick(parent, view, position, id);
        // arg1 is the chosen master type, which CmdChildTypeFragment__d reads as pid; arg2 carries
        // the send mode.
        myCallback.sendMessage(SimpleParse.createMessage(R.string.replaceFragment,
                (int) adapter.getItemId(position),
                sendType,
                CmdChildTypeFragment__d.class));
    }

    /**
     * 本地没有指令数据时重新读取
     */
    private LoadingDialogFragment load;

    /**
     * Counts finished reads; four are expected, one for each request from readCommandInfos.
     */
    private int readIndex = 0;

    @Override
    public void setStatus(Object status) {
        // The base handles a replaceFragment status by setting sendType.
        super.setStatus(status);
        if (status.getClass().getSimpleName().equals("Message")) {
            Message msg = (Message) status;
            switch (msg.what) {
                case R.string.REG_READ_CMDTYPES:
                    readIndex++;
                    changeSeekBar();
                    break;
                case R.string.REG_READ_CMDINFOS:
                    readIndex++;
                    changeSeekBar();
                    break;
                case R.string.REG_READ_CMDPARMS:
                    readIndex++;
                    changeSeekBar();
                    break;
                case R.string.REG_READ_CMDLINKS:
                    readIndex++;
                    changeSeekBar();
                    break;
            }
        }
    }


    private void readCommandInfos() {
        load = new LoadingDialogFragment();
        load.show(getFragmentManager(), serialNumber);
        myCallback.sendMessage(SimpleParse.createMessage(R.string.readCmdTypes, null));
        myCallback.sendMessage(SimpleParse.createMessage(R.string.readCmdInfos, null));
        myCallback.sendMessage(SimpleParse.createMessage(R.string.readCmdParms, null));
        myCallback.sendMessage(SimpleParse.createMessage(R.string.readCmdLinks, null));
    }

    private void changeSeekBar() {
        // Needs load from readCommandInfos; each completion adds 25, so the fourth reaches 100,
        // closes the dialog and rechecks the data.
        load.setSeekBarPosition(readIndex * 25);
        if (readIndex == 4) {
            load.cancel();
            checkCmdDatas();
        }
    }

}
