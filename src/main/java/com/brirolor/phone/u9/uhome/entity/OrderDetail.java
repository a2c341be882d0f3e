/*
 * Holds one line of an order returned by a SOAP service: the ordered merchandise, its quantities,
 * prices and discount, and evaluation fields that the caller fills in. The SOAP constructor maps
 * each property onto its field, parsing quantities and money as float and the item and type as
 * int. Evaluation fields are never read from the reply, so they keep their defaults until their
 * setters run. Any failed parse aborts construction with its exception.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class OrderDetail implements Serializable {
	private static final long serialVersionUID = -2517217840067540818L;
	// 订单号
	private String detailID;
	// 订单子项
	private int detailItem;
	// 商品ID
	private String detailMerID;
	// 商品名称
	private String detailMerName;
	// 商品描述
	private String detailMerDesc;
	// 订购数量
	private float detailMerOrderNum;
	// 完成数
	private float detailMerFinishNum;
	// 商品原价
	private float detailMerOriginalPrice;
	// 折扣
	private float detailMerDiscount;
	// 折扣后价格
	private float detailMerNewPrice;
	// 单位
	private String detailMerUint;
	// 完成金额
	private float detailMerFinishMoney;

	// 商品折扣说明
	private String detailMerRemark;

	/**
	 * Integer read from DetailMerType; unlike the other properties, it does not pass through
	 * TcStrUtil.validateValue.
	 */
	private int detailMerType;

	// 原优惠ID
	private String detailMerOriginalBPID;
	// 原套餐ID
	private String detailMerOriginalTCID;
	/**
	 * A boxed Boolean, so it is null rather than false until setIsEvaluate runs; unboxing it in a
	 * condition before then throws NullPointerException.
	 */
	private Boolean isEvaluate;
	/**
	 * Defaults to 0, and setEvaluateStar stores any int without a range check.
	 */
	private int evaluateStar;
	private String evaluateRemark;

	/**
	 * Leaves every field at its default, including null for isEvaluate.
	 */
	public OrderDetail() {

	}

	public OrderDetail(SoapObject soapObj) throws Exception {
		// Rejects a null reply up front with an unchecked exception rather than failing on the
		// first property read.
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		// Each reply key is the field name with a capital first letter; for example, DetailMerName
		// fills detailMerName.
		detailID = TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailID"));
		detailItem = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailItem")));
		detailMerID = TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerID"));
		detailMerName = TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerName"));
		detailMerDesc = TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerDesc"));
		// Quantities are float, so fractional text such as "2.5" parses; text that is not a number
		// throws NumberFormatException.
		detailMerOrderNum = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerOrderNum")));
		detailMerFinishNum = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerFinishNum")));
		// The original price, discount and discounted price are stored as sent; none of them is
		// computed from the others here.
		detailMerOriginalPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerOriginalPrice")));
		detailMerDiscount = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerDiscount")));
		detailMerNewPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerNewPrice")));
		detailMerUint = TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerUint"));
		detailMerFinishMoney = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerFinishMoney")));

		detailMerRemark = TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerRemark"));
		// This raw text goes straight to parseInt without validation, so it must already be a
		// plain integer; null or blank text throws NumberFormatException.
		String temp = soapObj.getPropertyAsString("DetailMerType");
		detailMerType = Integer.parseInt(temp);
		detailMerOriginalBPID = TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerOriginalBPID"));
		detailMerOriginalTCID = TcStrUtil.validateValue(soapObj.getPropertyAsString("DetailMerOriginalTCID"));
	}

	public String getDetailID() {
		return detailID;
	}

	public void setDetailID(String detailID) {
		this.detailID = detailID;
	}

	public int getDetailItem() {
		return detailItem;
	}

	public void setDetailItem(int detailItem) {
		this.detailItem = detailItem;
	}

	public String getDetailMerID() {
		return detailMerID;
	}

	public void setDetailMerID(String detailMerID) {
		this.detailMerID = detailMerID;
	}

	public String getDetailMerName() {
		return detailMerName;
	}

	public void setDetailMerName(String detailMerName) {
		this.detailMerName = detailMerName;
	}

	public String getDetailMerDesc() {
		return detailMerDesc;
	}

	public void setDetailMerDesc(String detailMerDesc) {
		this.detailMerDesc = detailMerDesc;
	}

	public float getDetailMerOrderNum() {
		return detailMerOrderNum;
	}

	public void setDetailMerOrderNum(float detailMerOrderNum) {
		this.detailMerOrderNum = detailMerOrderNum;
	}

	public float getDetailMerFinishNum() {
		return detailMerFinishNum;
	}

	public void setDetailMerFinishNum(float detailMerFinishNum) {
		this.detailMerFinishNum = detailMerFinishNum;
	}

	public float getDetailMerOriginalPrice() {
		return detailMerOriginalPrice;
	}

	public void setDetailMerOriginalPrice(float detailMerOriginalPrice) {
		this.detailMerOriginalPrice = detailMerOriginalPrice;
	}

	public float getDetailMerDiscount() {
		return detailMerDiscount;
	}

	public void setDetailMerDiscount(float detailMerDiscount) {
		this.detailMerDiscount = detailMerDiscount;
	}

	public float getDetailMerNewPrice() {
		return detailMerNewPrice;
	}

	public void setDetailMerNewPrice(float detailMerNewPrice) {
		this.detailMerNewPrice = detailMerNewPrice;
	}

	public String getDetailMerUint() {
		return detailMerUint;
	}

	public void setDetailMerUint(String detailMerUint) {
		this.detailMerUint = detailMerUint;
	}

	public float getDetailMerFinishMoney() {
		return detailMerFinishMoney;
	}

	public void setDetailMerFinishMoney(float detailMerFinishMoney) {
		this.detailMerFinishMoney = detailMerFinishMoney;
	}

	public String getDetailMerRemark() {
		return detailMerRemark;
	}

	public void setDetailMerRemark(String detailMerRemark) {
		this.detailMerRemark = detailMerRemark;
	}

	public int getDetailMerType() {
		return detailMerType;
	}

	public void setDetailMerType(int detailMerType) {
		this.detailMerType = detailMerType;
	}

	public String getDetailMerOriginalBPID() {
		return detailMerOriginalBPID;
	}

	public void setDetailMerOriginalBPID(String detailMerOriginalBPID) {
		this.detailMerOriginalBPID = detailMerOriginalBPID;
	}

	public String getDetailMerOriginalTCID() {
		return detailMerOriginalTCID;
	}

	public void setDetailMerOriginalTCID(String detailMerOriginalTCID) {
		this.detailMerOriginalTCID = detailMerOriginalTCID;
	}

	/**
	 * Static accessor for the serialization id; it returns the same constant whichever object it
	 * is called through.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns the boxed value, which is null unless setIsEvaluate has stored one.
	 */
	public Boolean getIsEvaluate() {
		return isEvaluate;
	}

	public void setIsEvaluate(Boolean isEvaluate) {
		this.isEvaluate = isEvaluate;
	}

	public int getEvaluateStar() {
		return evaluateStar;
	}

	public void setEvaluateStar(int evaluateStar) {
		this.evaluateStar = evaluateStar;
	}

	public String getEvaluateRemark() {
		return evaluateRemark;
	}

	public void setEvaluateRemark(String evaluateRemark) {
		this.evaluateRemark = evaluateRemark;
	}

}
