/*
 * Extends a GPS position with mobile network cell identifiers and a signal strength value, adding
 * five underscore-separated fields after the parent's. Through the whole chain a full string has
 * 17 tokens: 2 from GPSPoint, 4 from GPSBase, 6 from GPSPosition and these 5.
 */
package com.telvario.model;

public class GPSCellTower extends GPSPosition {
	// 移动网号 MNC
	private int MNC;
	// 移动国家码 MCC
	private int MCC;
	// 位置区域码 LAC
	private int LAC;

	// 基站ID CID
	private int CID;
	// GPRS主小区基站信号强度 BSSS
	private int BSSS;

	/**
	 * Arguments come MCC first, then MNC. LAC, CID and BSSS stay 0 until set.
	 */
	public GPSCellTower(int MCC, int MNC) {
		super();
		this.MNC = MNC;
		this.MCC = MCC;
	}

	public int getMNC() {
		return MNC;
	}

	public void setMNC(int mNC) {
		MNC = mNC;
	}

	public int getMCC() {
		return MCC;
	}

	public void setMCC(int mCC) {
		MCC = mCC;
	}

	public int getLAC() {
		return LAC;
	}

	public void setLAC(int lAC) {
		LAC = lAC;
	}

	public int getCID() {
		return CID;
	}

	public void setCID(int cID) {
		CID = cID;
	}

	public int getBSSS() {
		return BSSS;
	}

	public void setBSSS(int bSSS) {
		BSSS = bSSS;
	}

	public String GetSerializeString() {
		// MCC is written before MNC, matching the order ParseString reads them.
		return String.format("%1$s_%2$s_%3$s_%4$s_%5$s_%6$s", super.GetSerializeString(), this.MCC, this.MNC, this.LAC, this.CID, this.BSSS);
	}

	public String[] ParseString(String str) {
		String[] rpbs = null;
		String[] pbs = super.ParseString(str);
		// If fewer than five tokens remain, no field here changes and null is returned, even
		// though the parent levels have already updated their fields.
		if (pbs != null) {
			if (pbs == null)
				rpbs = null;
			else if (pbs.length < 5)
				;
			else {
				this.MCC = Integer.parseInt(pbs[0]);
				this.MNC = Integer.parseInt(pbs[1]);
				this.LAC = Integer.parseInt(pbs[2]);
				this.CID = Integer.parseInt(pbs[3]);
				this.BSSS = Integer.parseInt(pbs[4]);
				// Tokens after the fifth are passed on to any further subclass.
				rpbs = new String[pbs.length - 5];
				System.arraycopy(pbs, 5, rpbs, 0, pbs.length - 5);
			}
		}
		return rpbs;
	}
}
