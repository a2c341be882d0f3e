/*
 * File action codes from declaration order: FILE_OPEN 0, FILE_DELETE 1, FILE_DOWNLOAD 2.
 * getByteValue passes that number to ByteConvert.intTobyte.
 */
package com.brirolor.phone.u9.uhome.enums;

import com.brirolor.phone.u9.uhome.util.ByteConvert;

public enum FileOpen {
	FILE_OPEN, FILE_DELETE, FILE_DOWNLOAD;
	private int typeValue;
	
	private FileOpen(){
		typeValue = this.ordinal();
	}
	private FileOpen(int typeValue){
		this.typeValue = typeValue;
	}
	public int getValue(){
		return this.typeValue;
	}
	public byte[] getByteValue(){
		return ByteConvert.intTobyte(this.typeValue);
	}
}
