/*
 * Holds one order-type option as a display name and an integer value, built empty or from a SOAP
 * object's Name and Value properties.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 订单类型
 *
 */
public class OrderType implements Serializable {
	private static final long serialVersionUID = -607502508201771432L;
	// 订单类别名称
	private String orderTypeName;
	// 订单类别值
	private int orderTypeValue;

	public OrderType() {

	}

	/**
	 * A null argument raises RuntimeException, and a Value that is not an integer throws
	 * NumberFormatException out of the constructor.
	 */
	public OrderType(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.orderTypeName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("Name"));
		this.orderTypeValue = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("Value")));
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public int getOrderTypeValue() {
		return orderTypeValue;
	}

	public void setOrderTypeValue(int orderTypeValue) {
		this.orderTypeValue = orderTypeValue;
	}

}
