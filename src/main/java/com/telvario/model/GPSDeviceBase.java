/*
 * Holds a tracking device's registration and configuration record. It covers identifiers, SIM and
 * network settings, ports, feature flags, limits, lifecycle times and counters. It is a plain data
 * holder; getSerialNumber is the one accessor that does more than store or return a value.
 */
package com.telvario.model;

import java.util.Date;

public class GPSDeviceBase {
	private String SerialNumber;
	private String DeviceModel;
	private String CodeModel;
	/**
	 * GasKm and SpeedLimit are boxed Double values, null until set, so unboxing an unset one
	 * throws NullPointerException.
	 */
	private Double GasKm;
	private Double SpeedLimit;
	private String Sim;
	private String Imsi;
	private String Apn;
	private String Code;// 设备号
	private String VericleID;
	/**
	 * Ports are kept as strings and are neither parsed nor range-checked here.
	 */
	private String TcpPort;
	private String UpdPort;
	/**
	 * The four feature flags are boxed Boolean values that start as null, not false.
	 */
	private Boolean Sms;
	private Boolean Email;
	private Boolean Webcam;
	private Boolean Listener;
	/**
	 * Handle is a plain int that reads 0 until set.
	 */
	private int Handle;
	/**
	 * The four Date fields start null and are stored by reference, so changing a Date after
	 * passing it in also changes the stored time.
	 */
	private Date Activetime;
	private Date Regtime;
	private Date Expiretime;
	private Date LastConnTime;
	private int BindMode;
	/**
	 * LastMonth and SmsCount start at 0 and change only through their setters.
	 */
	private int LastMonth;
	private int SmsCount;

	public String getSerialNumber() {
		// Trimming happens only on read: " AB12 " is stored as given and read back as "AB12".
		// Reading before any set throws NullPointerException.
		return SerialNumber.trim();
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	// 终端机型
	public String getDeviceModel() {
		return DeviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		DeviceModel = deviceModel;
	}

	// 设备机型
	public String getCodeModel() {
		return CodeModel;
	}

	public void setCodeModel(String codeModel) {
		CodeModel = codeModel;
	}

	// 公里油耗
	public Double getGasKm() {
		return GasKm;
	}

	public void setGasKm(Double gasKm) {
		GasKm = gasKm;
	}

	// 速度极限
	public Double getSpeedLimit() {
		return SpeedLimit;
	}

	public void setSpeedLimit(Double speedLimit) {
		SpeedLimit = speedLimit;
	}

	// 终端号
	public String getSim() {
		return Sim;
	}

	public void setSim(String sim) {
		Sim = sim;
	}

	public String getImsi() {
		return Imsi;
	}

	public void setImsi(String imsi) {
		Imsi = imsi;
	}

	public String getApn() {
		return Apn;
	}

	public void setApn(String apn) {
		Apn = apn;
	}

	// 设备号
	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	// 车牌号
	public String getVericleID() {
		return VericleID;
	}

	public void setVericleID(String vericleID) {
		VericleID = vericleID;
	}

	// tcp端口
	public String getTcpPort() {
		return TcpPort;
	}

	public void setTcpPort(String tcpPort) {
		TcpPort = tcpPort;
	}

	// udp端口
	public String getUpdPort() {
		return UpdPort;
	}

	public void setUpdPort(String updPort) {
		UpdPort = updPort;
	}

	public Boolean getSms() {
		return Sms;
	}

	public void setSms(Boolean sms) {
		Sms = sms;
	}

	public Boolean getEmail() {
		return Email;
	}

	public void setEmail(Boolean email) {
		Email = email;
	}

	public Boolean getWebcam() {
		return Webcam;
	}

	public void setWebcam(Boolean webcam) {
		Webcam = webcam;
	}

	public Boolean getListener() {
		return Listener;
	}

	public void setListener(Boolean listener) {
		Listener = listener;
	}

	public int getHandle() {
		return Handle;
	}

	public void setHandle(int handle) {
		Handle = handle;
	}

	public Date getActivetime() {
		return Activetime;
	}

	public void setActivetime(Date activetime) {
		Activetime = activetime;
	}

	public Date getRegtime() {
		return Regtime;
	}

	public void setRegtime(Date regtime) {
		Regtime = regtime;
	}

	public Date getExpiretime() {
		return Expiretime;
	}

	public void setExpiretime(Date expiretime) {
		Expiretime = expiretime;
	}

	// 最后连接时间
	public Date getLastConnTime() {
		return LastConnTime;
	}

	public void setLastConnTime(Date lastConnTime) {
		LastConnTime = lastConnTime;
	}

	// 绑定方式
	public int getBindMode() {
		return BindMode;
	}

	public void setBindMode(int bindMode) {
		BindMode = bindMode;
	}

	public int getLastMonth()
	{
		return LastMonth;
	}

	public void setLastMonth(int lastMonth)
	{
		LastMonth = lastMonth;
	}

	public int getSmsCount()
	{
		return SmsCount;
	}

	public void setSmsCount(int smsCount)
	{
		SmsCount = smsCount;
	}

}
