package com.brirolor.phone.u9.uhome.entity;

import java.io.Serializable;

/**
 * Plain bean filled only through setters. It has no SOAP constructor, so callers set every field
 * themselves.
 */
public class IrRedInfo implements Serializable{

	/**
	 * Fixed so that previously serialized instances still deserialize after the class changes.
	 */
	private static final long serialVersionUID = -9192462995371431967L;

	//	IrID            编号 
	
	private int IrID;
	/**
	 *   IrName          别名
	 */
	private String  IrName;
	/**
	 *   IrType          0 红外 1 空调
	 */
	
	private int IrType;
	/**
	 *   remoteID        远程控制Id
	 */
	
	private int remoteID;

	/**
	 * @return the irID
	 */
	public int getIrID() {
		return IrID;
	}

	/**
	 * @param irID the irID to set
	 */
	public void setIrID(int irID) {
		IrID = irID;
	}

	/**
	 * @return the irName
	 */
	public String getIrName() {
		return IrName;
	}

	/**
	 * @param irName the irName to set
	 */
	public void setIrName(String irName) {
		IrName = irName;
	}

	/**
	 * @return the irType
	 */
	public int getIrType() {
		return IrType;
	}

	/**
	 * @param irType the irType to set
	 */
	public void setIrType(int irType) {
		IrType = irType;
	}

	/**
	 * @return the remoteID
	 */
	public int getRemoteID() {
		return remoteID;
	}

	/**
	 * @param remoteID the remoteID to set
	 */
	public void setRemoteID(int remoteID) {
		this.remoteID = remoteID;
	}
	
	
	
}
