/*
 * Models one reply to a post, built from a ksoap2 SoapObject returned by a web service. The
 * SoapObject constructor copies each named property through TcStrUtil.validateValue, parses the
 * up, down and state values as integers, and reformats the timestamp. It then builds a
 * PostReplyFollow for each non-empty child of the "ReplyFollow" property, so a reply carries its
 * follow-up replies as a nested list. Any lookup or parse failure leaves the constructor, so the
 * caller never receives a half-filled reply.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PostReply implements Serializable {
	private static final long serialVersionUID = 7480507787209115443L;
	private String T_BBSRID;				//回复ID
	private String T_BBSID;					//帖子ID(所属帖子)
	private String T_BBSRContent;			//帖子
	private String T_BBSRHAutoID;			//所属HouseID
	private int T_BBSRUp;					//点赞
	private int T_BBSRDown;					//踩
	private int T_BBSRState;				//T-0,1
	private String T_BBSRTime;				//发帖时间
	private String T_BBSRIP;				//所属IP
	private String T_BBSRLoginName;
	private String T_BBSRName;				//所属用户
	private String T_HouseImg;				//住户头像
	/**
	 * Starts as an empty list, so a reply with a null "ReplyFollow" value still gives
	 * getReplyFollow a usable list.
	 */
	private List<PostReplyFollow> ReplyFollow = new ArrayList<PostReplyFollow>();

	public PostReply(){

	}
	
	/**
	 * 以SoapObject对象进行初始化
	 * @param soapObj
	 * @throws Exception
	 */
	public PostReply(SoapObject soapObj) throws Exception{
		// A null argument fails at once with a RuntimeException, before any property is read.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		try {
			T_BBSRID = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRID"));
			T_BBSID = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSID"));
			T_BBSRContent = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRContent"));
			T_BBSRHAutoID = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRHAutoID"));
			// Integer.parseInt throws NumberFormatException for non-numeric text, which aborts the
			// whole constructor, so these three values must arrive as plain integer text.
			T_BBSRUp = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRUp")));
			T_BBSRDown = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRDown")));
			T_BBSRState = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRState")));
			T_BBSRTime = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRTime"));
			// 去掉秒的小数部分(若有)
			int dotIndex = T_BBSRTime.lastIndexOf(".");
			// The dot index was taken before this replace, and it still points at the same
			// character because swapping "T" for " " keeps the length; a time part "10:20:30.123"
			// ends as "10:20:30", and a value with no dot only has its T replaced.
			T_BBSRTime = T_BBSRTime.replace("T", " ");
			if (dotIndex >= 0) {
				T_BBSRTime = T_BBSRTime.substring(0, dotIndex);
			}
			T_BBSRIP = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRIP"));
			T_BBSRLoginName = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRLoginName"));
			T_BBSRName = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_BBSRName"));
			T_HouseImg = TcStrUtil.validateValue(soapObj.getPropertyAsString("T_HouseImg"));
			
			// The cast requires the property to be a SoapObject, or a ClassCastException is
			// thrown; returning on null skips nothing else because every scalar field is already
			// set.
			SoapObject soapObject = (SoapObject) soapObj.getProperty("ReplyFollow");
			if (soapObject == null) {
				return;
			}
			SoapObject tempObj;
			for (int i = 0; i < soapObject.getPropertyCount(); i ++){
				tempObj = (SoapObject) soapObject.getProperty(i);
				// Null children and children with no properties are skipped rather than passed to
				// PostReplyFollow, whose constructor throws on null.
				if (tempObj == null || tempObj.getPropertyCount() <= 0) {
					continue;
				}
				ReplyFollow.add(new PostReplyFollow(tempObj));
			}
			
		} catch (Exception e) {
			throw e;
		}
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

	public String getT_BBSRContent() {
		return T_BBSRContent;
	}

	public void setT_BBSRContent(String t_BBSRContent) {
		T_BBSRContent = t_BBSRContent;
	}

	public String getT_BBSRHAutoID() {
		return T_BBSRHAutoID;
	}

	public void setT_BBSRHAutoID(String t_BBSRHAutoID) {
		T_BBSRHAutoID = t_BBSRHAutoID;
	}

	public int getT_BBSRUp() {
		return T_BBSRUp;
	}

	public void setT_BBSRUp(int t_BBSRUp) {
		T_BBSRUp = t_BBSRUp;
	}

	public int getT_BBSRDown() {
		return T_BBSRDown;
	}

	public void setT_BBSRDown(int t_BBSRDown) {
		T_BBSRDown = t_BBSRDown;
	}

	public int getT_BBSRState() {
		return T_BBSRState;
	}

	public void setT_BBSRState(int t_BBSRState) {
		T_BBSRState = t_BBSRState;
	}

	public String getT_BBSRTime() {
		return T_BBSRTime;
	}

	public void setT_BBSRTime(String t_BBSRTime) {
		T_BBSRTime = t_BBSRTime;
	}

	public String getT_BBSRIP() {
		return T_BBSRIP;
	}

	public void setT_BBSRIP(String t_BBSRIP) {
		T_BBSRIP = t_BBSRIP;
	}

	public String getT_BBSRLoginName() {
		return T_BBSRLoginName;
	}

	public void setT_BBSRLoginName(String t_BBSRLoginName) {
		T_BBSRLoginName = t_BBSRLoginName;
	}

	public String getT_BBSRName() {
		return T_BBSRName;
	}

	public void setT_BBSRName(String t_BBSRName) {
		T_BBSRName = t_BBSRName;
	}

	/**
	 * Returns the internal list itself, so callers that add or remove items change this reply's
	 * follows.
	 */
	public List<PostReplyFollow> getReplyFollow() {
		return ReplyFollow;
	}

	/**
	 * Stores the given list as is, not a copy, so later changes by the caller show through
	 * getReplyFollow.
	 */
	public void setReplyFollow(List<PostReplyFollow> replyFollow) {
		ReplyFollow = replyFollow;
	}

	public String getT_HouseImg() {
		return T_HouseImg;
	}

	public void setT_HouseImg(String t_HouseImg) {
		T_HouseImg = t_HouseImg;
	}
	
	
}
