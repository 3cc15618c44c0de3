package com.telvario.model.enums;

/**
 * The numbers in the trailing comments equal ordinal(), so insert new events only at the end.
 */
public enum EnumEvent {
	GPSInitUpload,			// 0 GPS启动初始化数据上传
	GPSStartUpload,			// 1 GPS启动数据上传
	GPSRegister,			// 2 GPS上线注册
	GPSUpdataPasswd,		// 3 GPS修改密码
	GPSMovingAlarmUpload,	// 4 GPS拖移报警上传

	GPSLowPowerAlarmUpload,	// 5 GPS低电压报警
	GPSOffPowerAlarmUpload,	// 6 GPS断电报警
	GPSKeepAlarmAlarmUpload,// 7 GPS保活消息上传
	GPSOpenACCUpload,		// 8 GPS开启ACC声音
	GPSCloseACCUpload,		// 9 GPS关闭ACC声音

	GPSOpenDevice,			// 10 GPS开启设备
	GPSReboot,				// 11 GPS重启设备
	GPSCallBack,			// 12 GPS呼叫报警
	GPSCallMessage,			// 13 GPS发送短信
	GPSOutFences,			// 14 GPS设置出电子围栏
	GPSInFences,			// 15 GPS设置进电子围栏

	DownAlarmUpload,		// 16 GPS断电品电压报警
	GPSSpeedAlarm,			// 17 GPS超速报警
	GPSFenceAlarm,			// 18 GPS虚拟电子围栏报警

	DateTimeError,			// 19 GPS时间回传错误
	GPSRegisterError		// 20 GPS注册条件错误
}
