/*
 * Appliance command codes: the first six take their position, 0 to 5, while the last four are
 * pinned to 8 through 11, so 6 and 7 are unused.
 */
package com.brirolor.phone.u9.uhome.enums;

import com.brirolor.phone.u9.uhome.util.ByteConvert;

public enum Elec {
	ELEC_GETDEVICE,
	ELEC_RETDEVICE,
	ELEC_GETSTATUS,
	ELEC_RETSTATUS,
	ELEC_CTRLDEVICE,
	ELEC_RETROOM,
	ELEC_GETSCENCE(8), 
	ElEC_RETSCENCE(9), 
	ELEC_ACTIVESCENCE(10), 
	ELEC_RETACTISCENE(11);//用code定义  避免枚举的错乱
	
	private int typeValue;
	private Elec(){
		typeValue = this.ordinal();
	}
	private Elec(int typeValue){
		this.typeValue = typeValue;
	}
	public int getValue(){
		return this.typeValue;
	}
	public byte[] getByteValue(){
		return ByteConvert.intTobyte(this.typeValue);
	}
}
