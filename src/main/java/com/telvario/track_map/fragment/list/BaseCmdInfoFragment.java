/*
 * Shows one level of a three-level command tree for the current device: levels 1 and 2 list
 * command types, level 3 lists commands. The host first sends a replaceFragment status that
 * carries the level, the send mode and the parent id. onViewCreated then checks that command types
 * are stored locally; if none are, it starts a four-part reload with a progress dialog. Otherwise
 * it builds the list from the device's underscore-separated command links. Clicking a row asks the
 * host to open the next level with the row's id as parent, or to open CommandInfoFragment after
 * level 3.
 */
package com.telvario.track_map.fragment.list;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSCommand;
import com.telvario.model.GPSCommandTypes;
import com.telvario.track_map.fragment.BaseListFragment;
import com.telvario.track_map.fragment.dialog.LoadingDialogFragment;
import com.telvario.track_map.models.CmdCmdTypeInfo;
import com.telvario.track_map.models.CmdCommandInfo;
import com.telvario.track_map.widget.ListICmdInfoAdapter;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.List;

public class BaseCmdInfoFragment extends BaseListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Split link records; checkCmdDatas lists the types found at index 4 of each.
     */
    protected List<String[]> linkDCs = new ArrayList<>();
    protected ListICmdInfoAdapter adapter;
    protected List<GPSCommandTypes> tps;
    protected List<GPSCommand> gds;

    /**
     * 等级
     */
    protected int _typelevel = 1;

    /**
     * 父类id
     */
    protected int _parId = 0;

    /**
     * 指令下发模式
     */
    protected int _sendType = COMMANDSENDINTER;
    public static int COMMANDSENDINTER = 0;
    public static int COMMANDSENDSMS = 17;

    @Override
    protected String tag() {
        return "BaseCmdInfoFragment";
    }

    /**
     * 绑定指令包含的类型和指令
     * 并获取本地数据
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created first because checkCmdDatas may add rows to it; when no types are
        // stored, checkCmdDatas starts a reload and initData runs later from changeSeekBar.
        adapter = new ListICmdInfoAdapter(con);
        if (checkCmdDatas()) initData();
    }

    private void initData() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (_typelevel > 1) {
            fragmentBar.setLeftIcon(R.drawable.caption5_back);
            fragmentBar.setRightIcon(0);
            fragmentBar.setOnClickListener(this);
        }
        Object typesObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandTypes, null));
        Object cmdsObj = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandInfos, null));
        // Each comma-separated link splits on underscores into the command id at index 2, its
        // child type at 3 and its master type at 4.
        String deviceCmds = (String) myCallback.getMessage(SimpleParse.createMessage(R.string.queryDeviceCmds, serialNumber));
        List<Integer> ids = new ArrayList<>();

        String[] dcs = deviceCmds.split(",");
        for (String item : dcs) {
            // Index 5 - level picks this level's id, and the parent sits one index higher.
            // Example: link 9_8_7_3_1 at level 2 gives id 3 with parent 1, kept only when _parId
            // is 1; at level 1 tmppr stays 0, so _parId must be 0.
            int tmpid = Integer.parseInt(item.split("_")[5 - _typelevel]);
            int tmppr = 0;
            if (_typelevel > 1) tmppr = Integer.parseInt(item.split("_")[6 - _typelevel]);
            if (ids.indexOf(tmpid) < 0 && tmppr == _parId) {
                ids.add(tmpid);
            }
        }
        tps = (List<GPSCommandTypes>) typesObj;
        gds = (List<GPSCommand>) cmdsObj;
        // Levels 1 and 2 list types, level 3 lists commands.
        if (_typelevel < 3) {
            for (GPSCommandTypes gct : tps) {
                if (ids.indexOf(gct.getId()) >= 0) {
                    CmdCmdTypeInfo ccti = new CmdCmdTypeInfo(0);
                    ccti.setGPSCommandTypes(gct);
                    adapter.add(ccti);
                }
            }
        } else {
            for (GPSCommand gcd : gds) {
                if (ids.indexOf(gcd.getId()) >= 0) {
                    CmdCommandInfo ccmi = new CmdCommandInfo();
                    ccmi.setGPSCommand(gcd);
                    adapter.add(ccmi);
                }
            }
        }
    }

    @Override
    public void setStatus(Object status) {
        super.setStatus(status);
        if (status.getClass().getSimpleName().equals("Message")) {
            Message msg = (Message) status;
            switch (msg.what) {
                // Each of the four read completions advances the reload progress by one step.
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
                case R.string.replaceFragment:
                    // arg2 packs the level in its low four bits and the send mode above them: 2
                    // gives level 2 with send mode 0, and 18 gives level 2 with send mode 16; arg1
                    // is the parent id.
                    _typelevel = msg.arg2 % 16;
                    _sendType = msg.arg2 / 16 * 16;
                    _parId = msg.arg1;
                    Logs("_typelevel " + _typelevel);
                    Logs("_sendType " + _sendType);
                    Logs("msg.arg2 " + msg.arg2);
                    Logs("_parId " + _parId);
            }
        }
    }

    /**
     * 本地没有指令数据时重新读取
     */
    private LoadingDialogFragment load;

    /**
     * The four REG_READ completion messages handled in setStatus report back on these requests.
     */
    private void readCommandInfos() {
        load = new LoadingDialogFragment();
        load.show(getFragmentManager(), serialNumber);
        myCallback.sendMessage(SimpleParse.createMessage(R.string.readCmdTypes, null));
        myCallback.sendMessage(SimpleParse.createMessage(R.string.readCmdInfos, null));
        myCallback.sendMessage(SimpleParse.createMessage(R.string.readCmdParms, null));
        myCallback.sendMessage(SimpleParse.createMessage(R.string.readCmdLinks, null));
    }

    private int readIndex = 0;

    private void changeSeekBar() {
        // Relies on load from readCommandInfos; each completion adds 25, so the fourth reaches
        // 100, closes the dialog and builds the list.
        load.setSeekBarPosition(readIndex * 25);
        if (readIndex == 4) {
            load.cancel();
            if (checkCmdDatas()) initData();
        }
    }

    /**
     * Returns false and starts a reload when no command types are stored; otherwise it adds each
     * type whose id appears at index 4 of a linkDCs entry and returns true.
     */
    private boolean checkCmdDatas() {
        Object result = myCallback.getMessage(SimpleParse.createMessage(R.string.queryCommandTypes, null));
        List<GPSCommandTypes> tps = (List<GPSCommandTypes>) result;
        if (tps.size() == 0) {
            readCommandInfos();
            return false;
        } else {
            List<Integer> ids = new ArrayList<>();
            for (String[] item : linkDCs) {
                int tmpid = Integer.valueOf(item[4]);
                if (ids.indexOf(tmpid) == -1) {
                    ids.add(tmpid);
                }
            }
            for (GPSCommandTypes item : tps) {
                for (int id : ids) {
                    if (item.getId() == id) {
                        CmdCmdTypeInfo ccti = new CmdCmdTypeInfo(0);
                        ccti.setGPSCommandTypes(item);
                        adapter.add(ccti);
                    }
                }
            }
            return true;
        }
    }

    /**
     * 更新指令列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Logs("_typelevel " + _typelevel);
        Logs("_sendType " + _sendType);
        // Below level 3, opens another BaseCmdInfoFragment one level deeper, with the row's id as
        // parent and the send mode plus the new level packed in arg2; at level 3, opens
        // CommandInfoFragment with only the send mode.
        int nextLevel = _typelevel + 1;
        Logs(nextLevel);
        if (nextLevel < 4)
            myCallback.sendMessage(SimpleParse.createMessage(R.string.replaceFragment,
                    (int) adapter.getItemId(position), _sendType + nextLevel, BaseCmdInfoFragment.class));
        else
            myCallback.sendMessage(SimpleParse.createMessage(R.string.replaceFragment,
                    (int) adapter.getItemId(position), _sendType, CommandInfoFragment.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the bar's left button is handled, and it acts like back.
            case R.id.LeftClick:
                getActivity().onBackPressed();
                break;
        }

    }
}
