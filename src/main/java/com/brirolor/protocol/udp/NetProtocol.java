/*
 * Adds the common packet header of three ints, for ID, size and type, on top of
 * CommunicationProtocol. Outbound constructors take a fresh ID from generateID. The byte-array
 * constructor reads the header back in the same order getArray writes it, which leaves the decoder
 * positioned at the subclass body.
 */
package com.brirolor.protocol.udp;

/**
 * 网络传输，从上到下所需协议
 */
public abstract class NetProtocol extends CommunicationProtocol {
    private static final long serialVersionUID = -7416522436189891785L;
    private int mID;// 本身的ID
    private int mType;// 类型
    protected int mSize;// 传输的整个包的长度

    /**
     * @param type
     *            传输的类型
     */
    public NetProtocol(int type) {
        super();
        this.mID = generateID();
        mType = type;
    }

    public NetProtocol(int type,int time,int timeout){
    	super(time,timeout);
    	this.mID = generateID();
        mType = type;
    }
    
    /**
     * 受到对方发送的包
     */
    public NetProtocol(byte[] array) {
        super(array);
        // Twelve bytes is the room the three header ints need.
        if (array.length < 12)
            throw new RuntimeException("array length < 12!");
        mID = atoc.getInt();
        mSize = atoc.getInt();
        mType = atoc.getInt();
    }

    @Override
    public byte[] getArray() {
        super.getArray();
        // 包头部长度
        ctoa.appendInt(mID);
        ctoa.appendInt(mSize);
        ctoa.appendInt(mType);

        return ctoa.getBuffer();
    }

    /**
     * 长度
     * 
     */
    public int getLength() {
        return mSize;
    }

    public String getHexString() {
        // Runs getArray first so the encoder holds this packet's bytes before they are dumped.
        getArray();
        return ctoa.getHexDump();
    }

    public int getID() {
        return mID;
    }

    // 返回包长度
    public int getSize() {
        return mSize;
    }

    public int getType() {
        return mType;
    }

}
