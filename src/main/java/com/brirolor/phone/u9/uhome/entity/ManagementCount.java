package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * 物业中心数量统计
 * @details 物业中心数量统计,包括：
 * 		 	1、积分数量
 * 		 	2、订单数量（包括催单次数）
 * 		 	3、投诉数量
 * 		 	4、账户总额
 * 
 */
public class ManagementCount   {
	
	/**
	 * 积分数量
	 */
	private float integralCount;
	/**
	 * 订单数量（包括催单次数）
	 */
	private int orderCount;
	
	/**
	 * 投诉数量
	 */
	private int groupCount;
	
	/**
	 * 账户总额
	 */
	private float accountCount;

	/**
     * 初始化XML对象
     * 
     * @param soapObj XML的SOAP对象
     */
    public ManagementCount(SoapObject soapObj) throws Exception {
        
        if (soapObj == null)
            throw new RuntimeException("SoapObj is null");
        
        // Both totals use float, which holds about seven significant digits, so 12345678.9 parses
        // to 12345679.0. A missing or non-numeric property makes the parse throw.
        this.integralCount = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("IntegralCount")));
        // The SOAP property names are capitalized (OrderCount, GroupCount), unlike the field
        // names. When renaming, each field must still read the same property key.
        this.orderCount = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("OrderCount")));
        this.groupCount = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("GroupCount")));
        this.accountCount = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("AccountCount")));
        
    }

	/**
	 * @return the IntegralCount
	 */
	public float getIntegralCount() {
		return integralCount;
	}

	/**
	 * @param integralCount the IntegralCount to set
	 */
	public void setIntegralCount(float integralCount) {
		this.integralCount = integralCount;
	}

	/**
	 * @return the OrderCount
	 */
	public int getOrderCount() {
		return orderCount;
	}

	/**
	 * @param orderCount the OrderCount to set
	 */
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * @return the GroupCount
	 */
	public int getGroupCount() {
		return groupCount;
	}

	/**
	 * @param groupCount the GroupCount to set
	 */
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	/**
	 * @return the AccountCount
	 */
	public float getAccountCount() {
		return accountCount;
	}

	/**
	 * @param accountCount the AccountCount to set
	 */
	public void setAccountCount(float accountCount) {
		this.accountCount = accountCount;
	}
    
}
