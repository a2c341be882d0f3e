/*
 * Holds one payment-state option as a display name and an integer value, built empty or from a
 * SOAP object's Name and Value properties.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 支付状态
 *
 */
public class PayState implements Serializable {
	private static final long serialVersionUID = 8623540639287165477L;
	// 支付状态名称
	private String payStateName;
	// 支付状态值
	private int payStateValue;

	public PayState() {

	}

	/**
	 * A null argument raises RuntimeException, and a Value that does not parse as an integer
	 * throws NumberFormatException to the caller.
	 */
	public PayState(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.payStateName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("Name"));
		this.payStateValue = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("Value")));
	}

	public String getPayStateName() {
		return payStateName;
	}

	public void setPayStateName(String payStateName) {
		this.payStateName = payStateName;
	}

	public int getPayStateValue() {
		return payStateValue;
	}

	public void setPayStateValue(int payStateValue) {
		this.payStateValue = payStateValue;
	}

}
