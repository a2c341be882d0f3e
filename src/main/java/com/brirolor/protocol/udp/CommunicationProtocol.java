/*
 * Base for packet classes: it keeps retry settings, a process-wide packet counter, and the encoder
 * and decoder that subclasses use. For outbound packets, getArray creates the encoder once before
 * each subclass appends its fields. For inbound packets, the array constructor builds a decoder
 * over the received bytes.
 */
package com.brirolor.protocol.udp;

import com.brirolor.protocol.util.ArrayToClass;
import com.brirolor.protocol.util.ClassToArray;

import java.io.Serializable;

/**
 * 
 * 网络协议
 */
public abstract class CommunicationProtocol implements Serializable {
    private static final long serialVersionUID = -5103758484667391142L;
    private static int packetID = 1;
    protected final int DEFAULT_TIME = 3;
    protected final int DEFAULT_TIMEOUT = 500;
    
    private int mTimes = 3;
    private int mTimeout = 500;
    
    protected ClassToArray ctoa; 
    protected ArrayToClass atoc;
    
    protected CommunicationProtocol() {
        
    }
   
    protected CommunicationProtocol(int time,int timeout) {
    	mTimes = time;
    	mTimeout = timeout;
        
    }
    
    protected CommunicationProtocol(byte[] array) {
        if (array == null || array.length < 0)
            throw new RuntimeException("array is empty!");
        atoc = new ArrayToClass(array);         
    }
    
    /**
     * 准备序列化缓冲区，子类在此基础上追加字段
     */
    public byte[] getArray() {
        if (ctoa == null)
            ctoa = new ClassToArray();
        return null;
    }

    /**
     * 生成数据包的ID
     */
    protected static int generateID() {
        // Counts up from 1, and on reaching Integer.MAX_VALUE restarts at 0 instead of
        // overflowing, so that value is never handed out.
        if (packetID == Integer.MAX_VALUE)
            packetID = 0;
        return packetID++;
    }
	
	/**
	 * 重试次数
	 * 
	 */
	public int getTimes(){
		return mTimes;
	}
	/**
	 * 重试超时
	 * 
	 */
	public int getTimeout(){
		return mTimeout;
	}
}
