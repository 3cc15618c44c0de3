/*
 * Shows the logged-in user's clients and devices as a tree, built from three synchronous
 * myCallback queries (clients, devices, event states). Each device node gets the GPS time of its
 * matching event state as its last time. initStructure rebuilds everything from scratch, so it is
 * called both on view creation and after a refresh. The bar's right button requests fresh status
 * for every listed serial number. The REG_ACTIVE_STATUS reply arrives in setStatus, is saved
 * through myCallback, and then triggers a posted rebuild.
 */
package com.telvario.track_map.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telvario.android.control.MyBackBar;
import com.telvario.android.control.TreeLayout;
import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.android.models.ITreeChildren;
import com.telvario.android.models.TreeChildrenClient;
import com.telvario.android.models.TreeChildrenDevice;
import com.telvario.model.GPSClientAccount;
import com.telvario.model.GPSClientDevice;
import com.telvario.model.GPSEventState;
import com.telvario.track_map.fragment.BaseFragment;
import com.telvario.track_no_map.CoreService;
import com.telvario.track_no_map.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "SimpleDateFormat", "ShowToast" })
public class AccountTreeFragment extends BaseFragment {
	private TreeLayout treeView;
	private MyBackBar mybackbar;
	// Tree nodes for clients and devices; both are passed together to treeView.setLines.
	private List<ITreeChildren> clients = new ArrayList<ITreeChildren>();
	private List<ITreeChildren> devices = new ArrayList<ITreeChildren>();
	// Serial numbers of the device nodes, in the same order as devices, sent as the refresh
	// request.
	private List<String> sns = new ArrayList<String>();
	// Formats an event state's GPS time into the text shown as a device's last time.
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// 初始化树型菜单视图
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_structure, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int id = CoreService.getLoginUser().getId();
		treeView = (TreeLayout) view.findViewById(R.id.treeList);
		mybackbar = (MyBackBar) view.findViewById(R.id.historyOptionBar);
		// The root is the login user's id, set before any lines are added.
		treeView.setRoot(id);
		mybackbar.setRightTitle(R.string.fresh);
		mybackbar.bindClickListener(new StructureMyBackBarOnClickListener());
		initStructure(id);
	}

	private void initStructure(int id) {
		
		// Cleared first because every refresh calls this method again; without clearing, nodes and
		// serial numbers would be duplicated.
		clients.clear();
		devices.clear();
		sns.clear();
		// Each query's result is cast unchecked to a list and iterated directly, so each query
		// must return a list, possibly empty.
		Object _cs = myCallback
				.getMessage(SimpleParse.createMessage(R.string.queryClients, null));
		Object _ds = myCallback
				.getMessage(SimpleParse.createMessage(R.string.queryDevices, null));
		Object _ss = myCallback
				.getMessage(SimpleParse.createMessage(R.string.queryEventStatus, null));
		List<GPSClientAccount> _clients = (List<GPSClientAccount>) _cs;
		List<GPSClientDevice> _devices = (List<GPSClientDevice>) _ds;
		List<GPSEventState> _state = (List<GPSEventState>) _ss;
		for(GPSClientAccount gca : _clients){
			clients.add(new TreeChildrenClient(gca));
			
		}
		ITreeChildren tcd;
		for(GPSClientDevice gcd : _devices){
			tcd = new TreeChildrenDevice(gcd);
			// Linear search: the first state whose serial number equals the device's id sets the
			// time; devices with no match keep their constructed last time.
			for(GPSEventState ges : _state){
				if (ges.getSerialNumber().equals(tcd.getStringId())){
					tcd.setLastTime(format.format(ges.getGpsTime()));
					break;
				}
			}
			devices.add(tcd);
			// Filled alongside devices so the refresh request covers exactly the devices shown.
			sns.add(tcd.getStringId());
		}
		
		treeView.setLines(clients, devices);
		// 树菜单按钮点击事件
		treeView.setOnClickListener(Itemclick);
	}
	
	// 树菜单按钮点击事件处理
	TreeLayout.OnTreeNodeClickListener Itemclick = new TreeLayout.OnTreeNodeClickListener() {

		@Override
		public void onTreeNodeClick(View view, int position, ITreeChildren node) {
			// Only leaf nodes react; client nodes are ignored.
			if (node.getLeaf()) {
				
				// A device with an empty last time shows the none_map toast and is not opened.
				if (node.getLastTime().equals("")) {
					Toast.makeText(getActivity(), R.string.none_map, Toast.LENGTH_SHORT).show();
					return;
				}
				myCallback.sendMessage(SimpleParse.createMessage(
						R.string.replaceDevice, node.getStringId()));
			}

		}
	};

	// 树形菜单栏标题按钮监听事件
	private class StructureMyBackBarOnClickListener implements
			MyBackBar.MyBackBarOnClickListener {

		@Override
		public void OnLeftClick(View v) {
			myCallback.sendMessage(SimpleParse
					.createMessage(R.string.replaceBack, null));
		}

		@Override
		public void OnRightClick(View v) {
			// Sends all current serial numbers as an array; the reply comes back through setStatus
			// as REG_ACTIVE_STATUS.
			myCallback.sendMessage(SimpleParse.createMessage(R.string.reg_active_status, sns.toArray(new String[sns.size()])));
		}

	}

	// 主程序调用UI线程时消息处理
	@Override
	public void setStatus(Object obj) {
		super.setStatus(obj);
		// Only objects whose simple class name is Message are handled; anything else stops after
		// the base handling.
		if (obj.getClass().getSimpleName().equals("Message")) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case R.string.REG_ACTIVE_STATUS:
				loadStatus(msg);
				break;
			default:
				break;
			}
		}
	}
	
	private void loadStatus(Message msg) {
		Logs(msg.obj);
		GPSEventState[] status = SimpleParse.readStatusSimple(msg.obj
				.toString());
		// A null or empty parse result skips the save, but the tree is still rebuilt below from
		// whatever is already stored.
		if (status != null && status.length != 0) {
			myCallback.sendMessage(SimpleParse.createMessage(
					R.string.saveDataBase, R.string.list_GPSDeviceStatus,
					status));
		}
		// The save is queued on the main looper: the rebuild is posted after it, so the tree reads
		// the status just saved.
		treeView.post(new Runnable() {
			@Override
			public void run() {
				initStructure(CoreService.getLoginUser().getId());
			}
		});
	}
}
