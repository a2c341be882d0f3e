/*
 * Holds one group-buy order record, built either empty through the no-argument constructor and
 * setters or from a ksoap2 SoapObject response. The SOAP constructor reads a fixed set of named
 * properties and passes each through TcStrUtil.validateValue. It also normalises the added
 * timestamp, the GBBNO text and the two numeric amounts. Fields it does not read keep their
 * defaults until a setter runs, so a SOAP-built record has null for those strings and false for
 * IsDeal.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.ksoap2.serialization.SoapObject;

public class TuanGouRecord  implements Serializable{
	
	/**
	 * Static, so every record shares one formatter instance; its pattern has the same shape the
	 * SOAP constructor leaves in GBBAddData.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private String GBBuyID;
	private String GBInfoID;
	private String GBBSN;
	private String GBBUserID;
	private String GBBAddData;
	private String GBBUserIP;
	private String GBBUserName;
	private String GBBUserTel;
	private String GBBUserAddr;
	private String GBBUserEQ;
	private String GBBNO;
	private float GBBMoney;
	private String GBBLoginName;
	private String GBBDate;
	private String GBBIP;
	private boolean IsDeal;
	private String CHIsDeal;
	private String GBBState;
	private String GBBStatus;
	
	private String GBInfoTitle;
	private float GBInfoPrice;
	
	/**
	 * Leaves every field at its Java default (null strings, zero floats, false flag), so the
	 * record is meant to be filled through setters.
	 */
	public TuanGouRecord(){
		
	}
	
	/**
	 * Reads exactly twelve properties; GBBuyID, GBInfoID, GBBUserIP, GBBUserEQ, GBBLoginName,
	 * GBBDate, GBBIP, IsDeal and CHIsDeal are never set here.
	 */
	public TuanGouRecord(SoapObject soapObj) throws Exception{
		if(soapObj == null)
			throw new RuntimeException("SoapObj is null");
		this.GBBUserID = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBUserID"));
		this.GBBUserName = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBUserName"));
		this.GBBUserTel = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBUserTel"));
		this.GBBUserAddr = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBUserAddr"));
		// Stored raw first so the next statement can cut it. There indexOf runs on this unreplaced
		// value, which works because swapping each T for a space keeps every character position. A
		// value shaped yyyy-MM-ddTHH:mm:ss.fff ends as yyyy-MM-dd HH:mm:ss, and a value with no
		// dot keeps its full length.
		this.GBBAddData = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBAddData"));
		// 把 T 换成空格并去掉秒以下的部分
		this.GBBAddData = GBBAddData.replace("T", " ").substring(0,GBBAddData.indexOf(".") < 0 ? GBBAddData.length() : GBBAddData.indexOf("."));
		this.GBBNO = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBNO"));
		// Removes every literal ".0000", so "12.0000" becomes "12" while "12.5000" is left
		// unchanged.
		this.GBBNO = GBBNO.replace(".0000", "");
		this.GBBSN = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBSN"));
		// Float.parseFloat throws NumberFormatException on non-numeric text, which aborts the
		// whole constructor through its throws clause; GBInfoPrice below behaves the same way.
		this.GBBMoney = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBMoney")));
		this.GBInfoTitle = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBInfoTitle"));
		this.GBInfoPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("GBInfoPrice")));
		this.GBBState = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBState"));
		this.GBBStatus = TcStrUtil.validateValue(soapObj.getPropertyAsString("GBBStatus"));
	}

	public String getGBBuyID() {
		return GBBuyID;
	}

	public void setGBBuyID(String gBBuyID) {
		GBBuyID = gBBuyID;
	}

	public String getGBInfoID() {
		return GBInfoID;
	}

	public void setGBInfoID(String gBInfoID) {
		GBInfoID = gBInfoID;
	}

	public String getGBBSN() {
		return GBBSN;
	}

	public void setGBBSN(String gBBSN) {
		GBBSN = gBBSN;
	}

	public String getGBBUserID() {
		return GBBUserID;
	}

	public void setGBBUserID(String gBBUserID) {
		GBBUserID = gBBUserID;
	}

	public String getGBBAddData() {
		return GBBAddData;
	}

	public void setGBBAddData(String gBBAddData) {
		GBBAddData = gBBAddData;
	}

	public String getGBBUserIP() {
		return GBBUserIP;
	}

	public void setGBBUserIP(String gBBUserIP) {
		GBBUserIP = gBBUserIP;
	}

	public String getGBBUserName() {
		return GBBUserName;
	}

	public void setGBBUserName(String gBBUserName) {
		GBBUserName = gBBUserName;
	}

	public String getGBBUserTel() {
		return GBBUserTel;
	}

	public void setGBBUserTel(String gBBUserTel) {
		GBBUserTel = gBBUserTel;
	}

	public String getGBBUserAddr() {
		return GBBUserAddr;
	}

	public void setGBBUserAddr(String gBBUserAddr) {
		GBBUserAddr = gBBUserAddr;
	}

	public String getGBBUserEQ() {
		return GBBUserEQ;
	}

	public void setGBBUserEQ(String gBBUserEQ) {
		GBBUserEQ = gBBUserEQ;
	}

	public String getGBBNO() {
		return GBBNO;
	}

	public void setGBBNO(String gBBNO) {
		GBBNO = gBBNO;
	}

	public float getGBBMoney() {
		return GBBMoney;
	}

	public void setGBBMoney(float gBBMoney) {
		GBBMoney = gBBMoney;
	}

	public String getGBBLoginName() {
		return GBBLoginName;
	}

	public void setGBBLoginName(String gBBLoginName) {
		GBBLoginName = gBBLoginName;
	}

	public String getGBBDate() {
		return GBBDate;
	}

	public void setGBBDate(String gBBDate) {
		GBBDate = gBBDate;
	}

	public String getGBBIP() {
		return GBBIP;
	}

	public void setGBBIP(String gBBIP) {
		GBBIP = gBBIP;
	}

	public boolean isIsDeal() {
		return IsDeal;
	}

	public void setIsDeal(boolean isDeal) {
		IsDeal = isDeal;
	}

	public String getCHIsDeal() {
		return CHIsDeal;
	}

	public void setCHIsDeal(String cHIsDeal) {
		CHIsDeal = cHIsDeal;
	}

	public String getGBBState() {
		return GBBState;
	}

	public void setGBBState(String gBBState) {
		GBBState = gBBState;
	}

	public String getGBBStatus() {
		return GBBStatus;
	}

	public void setGBBStatus(String gBBStatus) {
		GBBStatus = gBBStatus;
	}

	public String getGBInfoTitle() {
		return GBInfoTitle;
	}

	public void setGBInfoTitle(String gBInfoTitle) {
		GBInfoTitle = gBInfoTitle;
	}

	public float getGBInfoPrice() {
		return GBInfoPrice;
	}

	public void setGBInfoPrice(float gBInfoPrice) {
		GBInfoPrice = gBInfoPrice;
	}
	
	
}
