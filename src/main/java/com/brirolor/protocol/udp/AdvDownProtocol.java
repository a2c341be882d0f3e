/*
 * Carries an advertisement server address and path in a TP_ADVERTISEMENT packet, either built for
 * sending or parsed from received bytes. After the NetProtocol header, the body is: a tag int, a
 * password field of PWD_LEN, cmd, areaNo, a server field of SERVER_LEN and a path field of
 * PATH_LEN.
 */
package com.brirolor.protocol.udp;

import com.brirolor.phone.u9.uhome.enums.PacketType;

/**
 * 服务器下发广告地址
 */
public class AdvDownProtocol extends NetProtocol  {

	private static final long serialVersionUID = 7646852777239650442L;
	private final int PWD_LEN = 36;
	private final int SERVER_LEN = 50;
	private final int PATH_LEN = 100;
	
	private int tag;
	private int cmd;
	private int areaNo = 1;
	private String pwd;
	private String advSrv;
	private String advPath;
	
	public AdvDownProtocol(int no,int cmd,String server,String path){
		super(PacketType.TP_ADVERTISEMENT.getValue());
		this.tag = no;
		this.cmd = cmd;
		this.advSrv = server;
		this.advPath = path;
	}
	
	/**
	 * Reads fields in exactly the order getArray writes them, so any change to one must be
	 * mirrored in the other.
	 */
	public AdvDownProtocol(byte[] array) {
		super(array);
		tag = atoc.getInt();
		pwd = atoc.getString(PWD_LEN);
		cmd = atoc.getInt();
		areaNo = atoc.getInt();
		advSrv = atoc.getString(SERVER_LEN);
		advPath = atoc.getString(PATH_LEN);
	}

	@Override
    public byte[] getArray() {
        super.getArray();
        ctoa.appendInt(tag); 
        ctoa.appendString("000", PWD_LEN);
        ctoa.appendInt(cmd);
        ctoa.appendInt(areaNo);
        ctoa.appendString(advSrv, SERVER_LEN);
        ctoa.appendString(advPath, PATH_LEN);
        return ctoa.getBuffer(); 
    }

	public int getTag() {
		return tag;
	}

	public int getCmd() {
		return cmd;
	}

	public int getAreaNo() {
		return areaNo;
	}

	public String getAdvSrv() {
		return advSrv;
	}

	public String getAdvPath() {
		return advPath;
	}
}
