/*
 * Describes one controllable device, filled from a ksoap2 SoapObject whose properties are read by
 * exact name and passed through TcStrUtil.validateValue. The index, device type and status are
 * then converted with Integer.parseInt. Identity comes from DevOPID alone: equals and hashCode
 * both use only that field, so hash-based collections treat records with the same DevOPID as one
 * device whatever their other values. devIp is public and is set by neither constructor, so it
 * stays null until setDevIp or a direct assignment.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 设备泛型类
 * 
 */
public class Sondev implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = -3801580984916818440L;

	private int ID;						//索引ID
	private String op_DevID;			//所属的主板编号
	private String op_seatId;			//应用编号
	private int op_deviceType;			//设备类型
	private String operate_id;			//控制编码
	private String operate_ranage;		//区域
	private String operate_type;		//类型
	private String operate_value;		//控制值
	private String operate_explain;		//控制说明: : 1：单路控制 2：双路控制 3：三路控制  
										    //4：红外学习：  5：无线学习：
	private String DevUnit;				//所在的房屋的Unit
	private int Status;					//设备状态
	private String DevType;				//设备类型
	private String DevName;				//设备名称
	private String DevOPID;				//设备在设备表的ID
	private String requestMark;			//该操作是否成功
    public String devIp;

    //----------------------------------------------------------------------
    //  构造函数
    //----------------------------------------------------------------------
	public Sondev() {}

	public Sondev(SoapObject soapObj) throws Exception {

		// A null source is refused with a RuntimeException before any property is read.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}

		// ID, op_deviceType and Status go through Integer.parseInt, so each must be whole-number
		// text; anything else throws NumberFormatException and no object is built.
		ID = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("ID")));
		op_DevID = TcStrUtil.validateValue(soapObj.getPropertyAsString("op_DevID"));
		op_seatId = TcStrUtil.validateValue(soapObj.getPropertyAsString("op_seatId"));
		op_deviceType = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("op_deviceType")));
		operate_id = TcStrUtil.validateValue(soapObj.getPropertyAsString("operate_id"));
		operate_ranage = TcStrUtil.validateValue(soapObj.getPropertyAsString("operate_ranage"));
		operate_type = TcStrUtil.validateValue(soapObj.getPropertyAsString("operate_type"));
		operate_value = TcStrUtil.validateValue(soapObj.getPropertyAsString("operate_value"));
		operate_explain = TcStrUtil.validateValue(soapObj.getPropertyAsString("operate_explain"));
		DevUnit = TcStrUtil.validateValue(soapObj.getPropertyAsString("DevUnit"));
		Status = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("Status")));
		DevType = TcStrUtil.validateValue(soapObj.getPropertyAsString("DevType"));
		DevName = TcStrUtil.validateValue(soapObj.getPropertyAsString("DevName"));
		DevOPID = TcStrUtil.validateValue(soapObj.getPropertyAsString("DevOPID"));
		requestMark = TcStrUtil.validateValue(soapObj.getPropertyAsString("requestMark"));
	}

    //----------------------------------------------------------------------
    //  get/set
    //----------------------------------------------------------------------
	public int getID() {
		return ID;
	}

	/**
	 * The parameter is spelled iD, so it does not shadow the field and the unqualified assignment
	 * reaches ID.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public String getOp_DevID() {
		return op_DevID;
	}

	public void setOp_DevID(String op_DevID) {
		this.op_DevID = op_DevID;
	}

	public String getOp_seatId() {
		return op_seatId;
	}

	public void setOp_seatId(String op_seatId) {
		this.op_seatId = op_seatId;
	}

	public int getOp_deviceType() {
		return op_deviceType;
	}

	public void setOp_deviceType(int op_deviceType) {
		this.op_deviceType = op_deviceType;
	}

	public String getOperate_id() {
		return operate_id;
	}

	public void setOperate_id(String operate_id) {
		this.operate_id = operate_id;
	}

	public String getOperate_ranage() {
		return operate_ranage;
	}

	public void setOperate_ranage(String operate_ranage) {
		this.operate_ranage = operate_ranage;
	}

	public String getOperate_type() {
		return operate_type;
	}

	public void setOperate_type(String operate_type) {
		this.operate_type = operate_type;
	}

	public String getOperate_value() {
		return operate_value;
	}

	public void setOperate_value(String operate_value) {
		this.operate_value = operate_value;
	}

	public String getOperate_explain() {
		return operate_explain;
	}

	public void setOperate_explain(String operate_explain) {
		this.operate_explain = operate_explain;
	}

	public String getDevUnit() {
		return DevUnit;
	}

	public void setDevUnit(String devUnit) {
		DevUnit = devUnit;
	}

	public int getStatus() {
		return Status;
	}

	/**
	 * Accepts any int; no set of allowed status codes is enforced here.
	 */
	public void setStatus(int status) {
		Status = status;
	}

	public String getDevType() {
		return DevType;
	}

	public void setDevType(String devType) {
		DevType = devType;
	}

	public String getDevName() {
		return DevName;
	}

	public void setDevName(String devName) {
		DevName = devName;
	}

	public String getDevOPID() {
		return DevOPID;
	}

	public void setDevOPID(String devOPID) {
		DevOPID = devOPID;
	}

	public String getRequestMark() {
		return requestMark;
	}

	public void setRequestMark(String requestMark) {
		this.requestMark = requestMark;
	}

	public String getDevIp() {
		return devIp;
	}

	public void setDevIp(String devIp) {
		this.devIp = devIp;
	}

    //----------------------------------------------------------------------
    //  标准函数重写部分
    //----------------------------------------------------------------------
	/* (non-Javadoc)
	 * 重写equals
	 */
	@Override
	public boolean equals (Object o) {
		// instanceof is false for null, so equals(null) returns false, and only a Sondev or a
		// subclass instance can match.
		if ( o instanceof Sondev ) {
			Sondev dev = (Sondev) o;
			// Null-safe comparison: two records whose DevOPID is null are equal, and a null never
			// equals a non-null ID. For example, two records with DevOPID '7' match even if their
			// DevName and Status differ.
			if ( DevOPID == null ? dev.DevOPID == null : DevOPID.equals(dev.DevOPID)) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * 重写hashCode，与equals保持一致
	 */
	@Override
	public int hashCode() {
		// Null maps to 0, in line with all null-ID records being equal, so the equals/hashCode
		// contract holds. Changing DevOPID while an object sits in a hash set or serves as a map
		// key moves its hash away from its stored bucket.
		return DevOPID == null ? 0 : DevOPID.hashCode();
	}
}
