package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 推荐积分实体类
 */
public class IntegralInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after edits to the class. Changing it makes
	 * instances written earlier unreadable.
	 */
	private static final long serialVersionUID = -9199470652525680562L;
	/**
	 * 积分日志编号
	 */
	private int IMLogID;
    /**
     * 积分日志子编号
     */
    private String IMLogCode;
    /**
     * 积分使用类型子编号
     */
    private String IMUsedTypeCode;
    /**
     * 关联表名
     */
    private String IMLogTableName;
    /**
     * 关联字段
     */
    private String IMLogTableMark;
    /**
     * 帐号
     */
    private String IMLogLoginName;
    /**
     * 操作数值
     */
    private String IMLognum;
    /**
     * 备注
     */
    private String IMLogRemark;
    
	/**
     * 积分使用类型名称
     */
    private String IMUsedTypename;
    /**
     * 添加用户帐号
     */
    private String IMLogaddLoginName;
    /**
     * 最新操作IP
     */
    private String IMLogaddIP;
    /**
     * 添加时间
     */
    private String IMLogAddDate;
    
    /**
     * Lets callers build an instance without a SOAP response. All fields then stay null or 0.
     */
    public IntegralInfo() {}
    
    /**
     * Only IMLogID is parsed as a number, and a missing or non-numeric value there throws
     * NumberFormatException. The rest are kept as text, so IMLognum is not checked for being
     * numeric here.
     */
    public IntegralInfo(SoapObject soapObj) throws Exception {
        if (soapObj == null)
            throw new RuntimeException("SoapObj is null");
        
        this.IMLogID = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogID")));
        this.IMLogCode = TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogCode"));
        this.IMUsedTypeCode = TcStrUtil.validateValue(soapObj.getPropertyAsString("IMUsedTypeCode"));
        this.IMLogTableName = TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogTableName"));
        this.IMLogTableMark = TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogTableMark"));
        this.IMLogLoginName = TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogLoginName"));
        this.IMLognum =TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLognum"));
        this.IMLogRemark =TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogRemark"));
        this.IMUsedTypename=TcStrUtil.validateValue(soapObj.getPropertyAsString("IMUsedTypename"));
        this.IMLogaddLoginName = TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogaddLoginName"));
        this.IMLogaddIP = TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogaddIP"));
        // The date stays a string and is never parsed. replace swaps every "T", so text shaped
        // like yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss for display.
        this.IMLogAddDate = TcStrUtil.validateValue(soapObj.getPropertyAsString("IMLogAddDate")).replace("T", " ");
    }

	/**
	 * @return the IMLogID
	 */
	public int getIMLogID() {
		return IMLogID;
	}

	/**
	 * @param id the IMLogID to set
	 */
	public void setIMLogID(int id) {
		IMLogID = id;
	}

	/**
	 * @return the IMLogCode
	 */
	public String getIMLogCode() {
		return IMLogCode;
	}

	/**
	 * @param code the IMLogCode to set
	 */
	public void setIMLogCode(String code) {
		IMLogCode = code;
	}

	/**
	 * @return the IMUsedTypeCode
	 */
	public String getIMUsedTypeCode() {
		return IMUsedTypeCode;
	}

	/**
	 * @param usedTypeCode the IMUsedTypeCode to set
	 */
	public void setIMUsedTypeCode(String usedTypeCode) {
		IMUsedTypeCode = usedTypeCode;
	}

	/**
	 * @return the IMLogTableName
	 */
	public String getIMLogTableName() {
		return IMLogTableName;
	}

	/**
	 * @param logTableName the IMLogTableName to set
	 */
	public void setIMLogTableName(String logTableName) {
		IMLogTableName = logTableName;
	}

	/**
	 * @return the IMLogTableMark
	 */
	public String getIMLogTableMark() {
		return IMLogTableMark;
	}

	/**
	 * @param logTableMark the IMLogTableMark to set
	 */
	public void setIMLogTableMark(String logTableMark) {
		IMLogTableMark = logTableMark;
	}

	/**
	 * @return the IMLogLoginName
	 */
	public String getIMLogLoginName() {
		return IMLogLoginName;
	}

	/**
	 * @param logLoginName the IMLogLoginName to set
	 */
	public void setIMLogLoginName(String logLoginName) {
		IMLogLoginName = logLoginName;
	}

	/**
	 * @return the IMLognum
	 */
	public String getIMLognum() {
		return IMLognum;
	}

	/**
	 * @param lognum the IMLognum to set
	 */
	public void setIMLognum(String lognum) {
		IMLognum = lognum;
	}

	/**
	 * @return the IMLogRemark
	 */
	public String getIMLogRemark() {
		return IMLogRemark;
	}

	/**
	 * @param logRemark the IMLogRemark to set
	 */
	public void setIMLogRemark(String logRemark) {
		IMLogRemark = logRemark;
	}

	/**
	 * @return the IMLogaddLoginName
	 */
	public String getIMLogaddLoginName() {
		return IMLogaddLoginName;
	}

	/**
	 * @param logaddLoginName the IMLogaddLoginName to set
	 */
	public void setIMLogaddLoginName(String logaddLoginName) {
		IMLogaddLoginName = logaddLoginName;
	}

	/**
	 * @return the IMLogaddIP
	 */
	public String getIMLogaddIP() {
		return IMLogaddIP;
	}

	/**
	 * @param logaddIP the IMLogaddIP to set
	 */
	public void setIMLogaddIP(String logaddIP) {
		IMLogaddIP = logaddIP;
	}

	/**
	 * @return the IMLogAddDate
	 */
	public String getIMLogAddDate() {
		return IMLogAddDate;
	}

	/**
	 * @param logAddDate the IMLogAddDate to set
	 */
	public void setIMLogAddDate(String logAddDate) {
		IMLogAddDate = logAddDate;
	}

	/**
	 * @return the iMUsedTypename
	 */
	public String getIMUsedTypename() {
		return IMUsedTypename;
	}

	/**
	 * @param usedTypename the iMUsedTypename to set
	 */
	public void setIMUsedTypename(String usedTypename) {
		IMUsedTypename = usedTypename;
	}
}
