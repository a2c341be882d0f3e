/*
 * Holds one post category as an integer ID and a name, read from the SOAP properties "ID" and
 * "Name"; a non-numeric ID makes Integer.parseInt throw, so the constructor fails.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 代表一个帖子分类
 *
 */
public class PostType implements Serializable {
	private static final long serialVersionUID = 7480507787209115443L;
	private int PTID;					//帖子分类ID
	private String PTName;				//帖子分类名称
	
	public PostType(){
		
	}
	
	/**
	 * 以SoapObject对象进行初始化
	 * @param soapObj
	 * @throws Exception
	 */
	public PostType(SoapObject soapObj) throws Exception{
		// Null input throws a RuntimeException before any property is read.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		try {
			this.PTID = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("ID")));
			this.PTName = TcStrUtil.validateValue(soapObj.getPropertyAsString("Name"));
		} catch (Exception e) {
			throw e;
		}
	}

	public int getPTID() {
		return PTID;
	}

	public void setPTID(int pTID) {
		PTID = pTID;
	}

	public String getPTName() {
		return PTName;
	}

	public void setPTName(String pTName) {
		PTName = pTName;
	}
	
}
