/*
 * Download command codes whose value is the declaration position, AD_SEND 0 through AD_GET_RESP 6,
 * so reordering constants changes the codes.
 */
package com.brirolor.phone.u9.uhome.enums;

import com.brirolor.phone.u9.uhome.util.ByteConvert;

public enum AdvDownload {
	AD_SEND, AD_RECV, AD_DELETE, AD_CLEAR, AD_DEL_FILE, AD_GET, AD_GET_RESP;

	private int typeValue;
	
	private AdvDownload(){
		typeValue = this.ordinal();
	}
	private AdvDownload(int typeValue){
		this.typeValue = typeValue;
	}
	public int getValue(){
		return this.typeValue;
	}
	public byte[] getByteValue(){
		return ByteConvert.intTobyte(this.typeValue);
	}
}
