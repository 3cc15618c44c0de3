package com.telvario.track_map.fragment;

/**
 * Fragment处理接口
 */

public interface FragmentHandle {
	
	// 设置 通讯回调接口
	void setCallBack(PictureFragment.PictureFragmentCallBack pcb);

	// 设置 设备
	void setDevice(String sn);

	// 设置 状态回调
	void setStatus(Object status);

	/**
	 * Pushes a code such as a key code; objs may be ignored.
	 */
	void fresh(int freshCode, Object[] objs);

}
