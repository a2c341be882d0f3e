/*
 * Passes already encoded packet bytes through unchanged and exposes the ID stored at their start.
 */
package com.brirolor.protocol.udp;

import com.brirolor.phone.u9.uhome.util.ByteConvert;

public class CommonProtocol extends NetProtocol{

	private static final long serialVersionUID = 7646852777239650442L;

	private byte[] data;
	
	public CommonProtocol(byte[] array) {
		// Thirteen zero bytes satisfy the parent's 12-byte check, and getID reads the real ID from
		// data instead.
		super(new byte[13]);
		data = array;
	}

    @Override
    public byte[] getArray() {  
        return data; 
    }
    
    @Override
    public int getID(){
    	return ByteConvert.getInt(data);
    }
}
