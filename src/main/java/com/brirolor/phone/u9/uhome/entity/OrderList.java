/*
 * Holds one order record, filled either through the setters or by the constructor that reads named
 * properties from a ksoap2 SoapObject. The SOAP constructor turns property text into strings,
 * floats, ints, a boolean and Dates. It derives the payable amount from the total and the coupon
 * price, and reads the delivery properties only when the object has them. A required property that
 * is malformed makes the constructor throw, so a caller gets either a filled object or an
 * exception.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 订购管理集合
 *
 */
public class OrderList implements Serializable {
	/**
	 * Fixed serialization id; changing it makes previously serialized OrderList instances
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = -6684982302509943354L;
	// 订单ID
	private String orderID;
	// 商家ID
	private String orderProID;
	// 商家名称
	private String orderProName;
	// 商家电话
	private String orderProPhone;
	// 商家地址
	private String orderProAddress;
	// 预订人ID
	private String orderHouseID;
	// 预订人姓名
	private String orderHouseName;
	// 预订人电话
	private String orderHousePhone;
	// 预定者地址
	private String orderHouseAddress;
	// 订单总金额
	private float orderOldAllMoney;
	// 折扣总金
	private float orderAllDiscount;
	// 折后金额
	private float orderADMoney;
	// 预定时间
	private Date orderDateTime;
	// 订单状态 1:预定 2：预定确认 3：预定完成 -1：已取消
	private int orderState;
	// 订单备注
	private String orderRemark;
	// 产品图片URL
	private String orderProPicUrl;
	// 产品类型：1 周边饭店和购物 2：美食预定 3：旅游订购 4：异业联盟
	private int orderProTypeServe;
	// 产品评价星级 1:一星 2:二星 3:三星
	private int orderEvaluateStar;
	// 产品评论
	private String orderEvaluateRemark;
	// 是否在线支持在线支付
	private boolean canOnliePay;
	// 可使用的优惠券号码
	private String OrderSL_CouponNum;
	// 优惠券金额
	private float OrderSL_CouponPrice;
	// 是否使用过优惠券
	private boolean isCoupon;
	// 实际支付的金额
	private float orderPayMoney;
	
	/**
	 * Both delivery times stay null when the SOAP object lacks the matching property, so readers
	 * must handle null.
	 */
	private Date proDeliverGoodsStartTime;		//送货、发货开始时间,如果送货类型为无,此开始时间和结束时间,无意义
	private Date proDeliverGoodsEndTime;//送货、发货结束时间
	
	
	/**
	 * These three delivery prices, and the goods type below, stay 0 when the matching property is
	 * absent from the SOAP object.
	 */
	private float proDeliverStartPrice;			//送货、发货起始价格
	private float proDeliverPrice;				//送货、发货费用，为0的时候，为免费送货
	private float proDeliverNStartExtraPrice;	//送货、发货超过起始价格的运费
	
	private int proDeliverGoodsType;			//送货、发货类型，0:无，1:送货，2发货

	private int payState;						//订单支付状态
	private int orderType;						//订单类型（新、旧）
	/**
	 * Leaves every field at its Java default: null strings and dates, zero numbers and false
	 * flags, until setters fill them.
	 */
	public OrderList() {
	
	}

	/**
	 * Fills the order from SOAP properties in a fixed sequence; the first parse failure stops
	 * construction and propagates, and a null argument raises RuntimeException.
	 */
	public OrderList(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.orderID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderID"));
		this.orderProID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderProID"));
		this.orderProName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderProName"));
		this.orderProPhone = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderProPhone"));
		this.orderProAddress = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderProAddress"));
		this.orderHouseID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderHouseID"));
		this.orderHouseName = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderHouseName"));
		this.orderHousePhone = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderHousePhone"));
		this.orderHouseAddress = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderHouseAddress"));
		// The money fields go through Float.parseFloat, so text that is not a decimal number
		// throws NumberFormatException out of the constructor.
		this.orderOldAllMoney = Float.parseFloat(TcStrUtil
				.validateValue(soapObj.getPropertyAsString("OrderOldAllMoney")));
		this.orderAllDiscount = Float.parseFloat(TcStrUtil
				.validateValue(soapObj.getPropertyAsString("OrderAllDiscount")));
		this.orderADMoney = Float.parseFloat(TcStrUtil
				.validateValue(soapObj.getPropertyAsString("OrderADMoney")));
		// 解析时间
		String dataStr_orderDateTime = TcStrUtil.validateValue(soapObj
				.getProperty("OrderDateTime").toString());
		// One formatter serves the order time and both delivery times, so all three must be a
		// date, a literal T, then the time to the second; DateFormat.parse ignores trailing text
		// such as fractional seconds, but throws ParseException when the start does not match.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		this.orderDateTime = format.parse(dataStr_orderDateTime);
		// Unlike most fields, OrderState and OrderProTypeServe are parsed straight from the raw
		// property text without validateValue.
		this.orderState = Integer.parseInt(soapObj
				.getPropertyAsString("OrderState"));
		this.orderRemark = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderRemark"));
		this.orderProPicUrl = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderProPicUrl"));
		this.orderProTypeServe = Integer.parseInt(soapObj
				.getPropertyAsString("OrderProTypeServe"));
		this.orderEvaluateStar = Integer.parseInt(TcStrUtil
				.validateValue(soapObj.getPropertyAsString("OrderEvaluateStar")));
		this.orderEvaluateRemark = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderEvaluateRemark"));
		// Boolean.valueOf gives true only for the text true in any letter case; any other text, or
		// null, gives false.
		this.canOnliePay=Boolean.valueOf(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("CanOnliePay")));
		this.OrderSL_CouponNum=TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderSL_CouponNum"));
		this.OrderSL_CouponPrice=Float.parseFloat(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("OrderSL_CouponPrice")));
		// The coupon flag always starts false here; only setCoupon changes it.
		this.isCoupon=false;
		// Payable amount is the undiscounted total minus the coupon price, floored at zero: a
		// total of 100 with a coupon of 20 gives 80, and a total of 15 with a coupon of 20 gives
		// 0. orderADMoney and orderAllDiscount play no part in this sum.
		this.orderPayMoney=(this.orderOldAllMoney-this.OrderSL_CouponPrice)<0 ? 0 : (this.orderOldAllMoney-this.OrderSL_CouponPrice);

		// Delivery properties are optional; each is read only when hasProperty finds it, otherwise
		// its field keeps its default.
		if(soapObj.hasProperty("ProDeliverGoodsStartTime")) {
			// String concatenation turns a null property value into the text null before
			// validation; a null result from validateValue leaves the start time null instead of
			// parsing.
			String ProDeliverGoodsStartTime = TcStrUtil.validateValue(""+soapObj.getProperty("ProDeliverGoodsStartTime"));
			if (ProDeliverGoodsStartTime != null) {
				this.proDeliverGoodsStartTime = format.parse(ProDeliverGoodsStartTime);
			} else {
				this.proDeliverGoodsStartTime=null;
			}
		}

		if(soapObj.hasProperty("ProDeliverGoodsEndTime")) {
			// Handled like the start time, with the shared formatter.
			String ProDeliverGoodsEndTime = TcStrUtil.validateValue(""+soapObj.getProperty("ProDeliverGoodsEndTime"));
			if (ProDeliverGoodsEndTime != null) {
				this.proDeliverGoodsEndTime=format.parse(ProDeliverGoodsEndTime);
			} else {
				this.proDeliverGoodsEndTime=null;
			}
		}

		if(soapObj.hasProperty("ProDeliverStartPrice")) {
			this.proDeliverStartPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj
					.getPropertyAsString("ProDeliverStartPrice")));
		}

		if(soapObj.hasProperty("ProDeliverPrice")) {
			// The validated text only decides whether a value exists: when it is null the price is
			// 0, otherwise the raw property text, not the validated one, is parsed.
			String proDeliverPrice = TcStrUtil.validateValue(""+soapObj.getProperty("ProDeliverPrice"));
			this.proDeliverPrice=Float.parseFloat(
					(proDeliverPrice==null)?"0":soapObj.getPropertyAsString("ProDeliverPrice"));
		}


		if(soapObj.hasProperty("ProDeliverNStartExtraPrice")) {
			this.proDeliverNStartExtraPrice = Float.parseFloat(
					TcStrUtil.validateValue(soapObj.getPropertyAsString("ProDeliverNStartExtraPrice")));
		}

		if(soapObj.hasProperty("ProDeliverGoodsType")) {
			this.proDeliverGoodsType = Integer.parseInt(TcStrUtil.validateValue(soapObj
					.getPropertyAsString("ProDeliverGoodsType")));
		}

		// PayState and OrderStateNew are required and parsed without validateValue; orderType
		// takes its value from OrderStateNew.
		this.payState = Integer.parseInt(soapObj.getPropertyAsString("PayState"));
		this.orderType=Integer.parseInt(soapObj.getPropertyAsString("OrderStateNew"));
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderProID() {
		return orderProID;
	}

	public void setOrderProID(String orderProID) {
		this.orderProID = orderProID;
	}

	public String getOrderProName() {
		return orderProName;
	}

	public void setOrderProName(String orderProName) {
		this.orderProName = orderProName;
	}

	public String getOrderProPhone() {
		return orderProPhone;
	}

	public void setOrderProPhone(String orderProPhone) {
		this.orderProPhone = orderProPhone;
	}

	public String getOrderProAddress() {
		return orderProAddress;
	}

	public void setOrderProAddress(String orderProAddress) {
		this.orderProAddress = orderProAddress;
	}

	public String getOrderHouseID() {
		return orderHouseID;
	}

	public void setOrderHouseID(String orderHouseID) {
		this.orderHouseID = orderHouseID;
	}

	public String getOrderHouseName() {
		return orderHouseName;
	}

	public void setOrderHouseName(String orderHouseName) {
		this.orderHouseName = orderHouseName;
	}

	public String getOrderHousePhone() {
		return orderHousePhone;
	}

	public void setOrderHousePhone(String orderHousePhone) {
		this.orderHousePhone = orderHousePhone;
	}

	public String getOrderHouseAddress() {
		return orderHouseAddress;
	}

	public void setOrderHouseAddress(String orderHouseAddress) {
		this.orderHouseAddress = orderHouseAddress;
	}

	public float getOrderOldAllMoney() {
		return orderOldAllMoney;
	}

	public void setOrderOldAllMoney(float orderOldAllMoney) {
		this.orderOldAllMoney = orderOldAllMoney;
	}

	public float getOrderAllDiscount() {
		return orderAllDiscount;
	}

	public void setOrderAllDiscount(float orderAllDiscount) {
		this.orderAllDiscount = orderAllDiscount;
	}

	public float getOrderADMoney() {
		return orderADMoney;
	}

	public void setOrderADMoney(float orderADMoney) {
		this.orderADMoney = orderADMoney;
	}

	public Date getOrderDateTime() {
		return orderDateTime;
	}

	public void setOrderDateTime(Date orderDateTime) {
		this.orderDateTime = orderDateTime;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public int getOrderProTypeServe() {
		return orderProTypeServe;
	}

	public void setOrderProTypeServe(int orderProTypeServe) {
		this.orderProTypeServe = orderProTypeServe;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	public String getOrderProPicUrl() {
		return orderProPicUrl;
	}

	public void setOrderProPicUrl(String orderProPicUrl) {
		this.orderProPicUrl = orderProPicUrl;
	}

	/**
	 * Static accessor for the serialization id; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getOrderEvaluateStar() {
		return orderEvaluateStar;
	}

	public void setOrderEvaluateStar(int orderEvaluateStar) {
		this.orderEvaluateStar = orderEvaluateStar;
	}

	public String getOrderEvaluateRemark() {
		return orderEvaluateRemark;
	}

	public void setOrderEvaluateRemark(String orderEvaluateRemark) {
		this.orderEvaluateRemark = orderEvaluateRemark;
	}

	public boolean isCanOnliePay() {
		return canOnliePay;
	}

	public void setCanOnliePay(boolean canOnliePay) {
		this.canOnliePay = canOnliePay;
	}

	public String getOrderSL_CouponNum() {
		return OrderSL_CouponNum;
	}

	/**
	 * These coupon setters assign the capitalized fields directly, because each parameter differs
	 * from its field only in the case of its first letter.
	 */
	public void setOrderSL_CouponNum(String orderSL_CouponNum) {
		OrderSL_CouponNum = orderSL_CouponNum;
	}

	public float getOrderSL_CouponPrice() {
		return OrderSL_CouponPrice;
	}

	public void setOrderSL_CouponPrice(float orderSL_CouponPrice) {
		OrderSL_CouponPrice = orderSL_CouponPrice;
	}

	public float getOrderPayMoney() {
		return orderPayMoney;
	}

	/**
	 * Overwrites the amount derived in the SOAP constructor; nothing here recomputes it later from
	 * the total or the coupon price.
	 */
	public void setOrderPayMoney(float orderPayMoney) {
		this.orderPayMoney = orderPayMoney;
	}

	public boolean isCoupon() {
		return isCoupon;
	}

	public void setCoupon(boolean isCoupon) {
		this.isCoupon = isCoupon;
	}

	public Date getProDeliverGoodsStartTime() {
		return proDeliverGoodsStartTime;
	}

	public void setProDeliverGoodsStartTime(Date proDeliverGoodsStartTime) {
		this.proDeliverGoodsStartTime = proDeliverGoodsStartTime;
	}

	public Date getProDeliverGoodsEndTime() {
		return proDeliverGoodsEndTime;
	}

	public void setProDeliverGoodsEndTime(Date proDeliverGoodsEndTime) {
		this.proDeliverGoodsEndTime = proDeliverGoodsEndTime;
	}

	public float getProDeliverStartPrice() {
		return proDeliverStartPrice;
	}

	public void setProDeliverStartPrice(float proDeliverStartPrice) {
		this.proDeliverStartPrice = proDeliverStartPrice;
	}

	public float getProDeliverPrice() {
		return proDeliverPrice;
	}

	public void setProDeliverPrice(float proDeliverPrice) {
		this.proDeliverPrice = proDeliverPrice;
	}

	public float getProDeliverNStartExtraPrice() {
		return proDeliverNStartExtraPrice;
	}

	public void setProDeliverNStartExtraPrice(float proDeliverNStartExtraPrice) {
		this.proDeliverNStartExtraPrice = proDeliverNStartExtraPrice;
	}

	public int getProDeliverGoodsType() {
		return proDeliverGoodsType;
	}

	public void setProDeliverGoodsType(int proDeliverGoodsType) {
		this.proDeliverGoodsType = proDeliverGoodsType;
	}

	public int getPayState() {
		return payState;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
}
