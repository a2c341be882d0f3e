/*
 * Models one follow-up reply nested under a post reply, filled from a ksoap2 SoapObject. The
 * constructor reads each named property through TcStrUtil.validateValue, parses up, down and state
 * values as integers, and normalises the timestamp the same way PostReply does: the T separator
 * becomes a space and anything after the last dot is cut. It carries both the reply ID it belongs
 * to and the post ID. PostReply builds one of these for each non-empty child of its "ReplyFollow"
 * property, and the remaining methods are plain accessors.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PostReplyFollow implements Serializable {
	private static final long serialVersionUID = 7480507787209115443L;
	private String T_BBSRFID;				//回复ID
	private String T_BBSRID;				//回复ID
	private String T_BBSID;					//帖子ID(所属帖子)
	private String T_BBSRFContent;			//帖子内容
	private String T_BBSRFHAutoID;			//所属HouseID
	private int T_BBSRFUp;					//点赞
	private int T_BBSRFDown;				//踩
	private int T_BBSRFState;				//T-0,1
	private String T_BBSRFTime;				//回复时间
	private String T_BBSRFIP;				//所属回复IP
	private String T_BBSRFLoginName;
	private String T_BBSRFName;				//所属用户
	private String T_HouseImg;				//住户头像
	
	/**
	 * Leaves strings null and counts at zero, for callers that fill the object through setters.
	 */
	public PostReplyFollow(){
		
	}

	/**
	 * 以SoapObject对象进行初始化
	 * @param soapObj
	 * @throws Exception
	 */
	public PostReplyFollow(SoapObject soapObj) throws Exception {
		// Null input throws a RuntimeException at once; PostReply filters out null children before
		// calling this.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		
		try {
			T_BBSRFID = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFID"));
			T_BBSID = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSID"));
			// Properties are read by name, so the order of these reads does not matter; any
			// failure stops construction and the exception reaches the caller unchanged.
			T_BBSRID = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRID"));
			T_BBSRFContent = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFContent"));
			T_BBSRFHAutoID = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFHAutoID"));
			// Up, down and state must arrive as decimal integer text, otherwise Integer.parseInt
			// throws NumberFormatException and no object is created.
			T_BBSRFUp = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFUp")));
			T_BBSRFDown = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFDown")));
			T_BBSRFState = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFState")));
			T_BBSRFTime = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFTime"));
			// 去掉秒的小数部分(若有)
			int dotIndex = T_BBSRFTime.lastIndexOf(".");
			// Replacing T keeps the string length, so the dot index found beforehand still marks
			// the same character; a time part "08:15:00.5" becomes "08:15:00".
			T_BBSRFTime = T_BBSRFTime.replace("T", " ");
			if (dotIndex >= 0) {
				T_BBSRFTime = T_BBSRFTime.substring(0, dotIndex);
			}
			T_BBSRFIP = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFIP"));
			T_BBSRFLoginName = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFLoginName"));
			T_BBSRFName = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRFName"));
			T_HouseImg = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_HouseImg"));
		} catch (Exception e) {
			throw e;
		}
	}

	public String getT_BBSRFID() {
		return T_BBSRFID;
	}

	public void setT_BBSRFID(String t_BBSRFID) {
		T_BBSRFID = t_BBSRFID;
	}

	public String getT_BBSRID() {
		return T_BBSRID;
	}

	public void setT_BBSRID(String t_BBSRID) {
		T_BBSRID = t_BBSRID;
	}

	public String getT_BBSID() {
		return T_BBSID;
	}

	public void setT_BBSID(String t_BBSID) {
		T_BBSID = t_BBSID;
	}

	public String getT_BBSRFContent() {
		return T_BBSRFContent;
	}

	public void setT_BBSRFContent(String t_BBSRFContent) {
		T_BBSRFContent = t_BBSRFContent;
	}

	public String getT_BBSRFHAutoID() {
		return T_BBSRFHAutoID;
	}

	public void setT_BBSRFHAutoID(String t_BBSRFHAutoID) {
		T_BBSRFHAutoID = t_BBSRFHAutoID;
	}

	public int getT_BBSRFUp() {
		return T_BBSRFUp;
	}

	public void setT_BBSRFUp(int t_BBSRFUp) {
		T_BBSRFUp = t_BBSRFUp;
	}

	public int getT_BBSRFDown() {
		return T_BBSRFDown;
	}

	public void setT_BBSRFDown(int t_BBSRFDown) {
		T_BBSRFDown = t_BBSRFDown;
	}

	public int getT_BBSRFState() {
		return T_BBSRFState;
	}

	public void setT_BBSRFState(int t_BBSRFState) {
		T_BBSRFState = t_BBSRFState;
	}

	public String getT_BBSRFTime() {
		return T_BBSRFTime;
	}

	public void setT_BBSRFTime(String t_BBSRFTime) {
		T_BBSRFTime = t_BBSRFTime;
	}

	public String getT_BBSRFIP() {
		return T_BBSRFIP;
	}

	public void setT_BBSRFIP(String t_BBSRFIP) {
		T_BBSRFIP = t_BBSRFIP;
	}

	public String getT_BBSRFLoginName() {
		return T_BBSRFLoginName;
	}

	public void setT_BBSRFLoginName(String t_BBSRFLoginName) {
		T_BBSRFLoginName = t_BBSRFLoginName;
	}

	public String getT_BBSRFName() {
		return T_BBSRFName;
	}

	public void setT_BBSRFName(String t_BBSRFName) {
		T_BBSRFName = t_BBSRFName;
	}

	public String getT_HouseImg() {
		return T_HouseImg;
	}

	public void setT_HouseImg(String t_HouseImg) {
		T_HouseImg = t_HouseImg;
	}
	

	
}
