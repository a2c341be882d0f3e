/*
 * Holds one shopping-cart line item for the phone client, built field by field from a ksoap2
 * SoapObject returned by a web service. It also carries a few client-only fields for delivery
 * time, remark, prices and selection state, which start at fixed defaults. The SoapObject
 * constructor reads each named property as a string and passes it through TcStrUtil.validateValue.
 * It then converts numbers with Float.parseFloat or Integer.parseInt and timestamps with one
 * SimpleDateFormat; any conversion failure escapes as an exception and no object is produced. The
 * no-argument constructor leaves every field at its Java default, so callers can build an item
 * through the setters, and the nested list of other ShoppingCar objects is touched only by its
 * getter and setter.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 购物车实体
 *
 */
public class ShoppingCar implements Serializable {

    // -----------------------------------------------------------------------
    // fields
    // -----------------------------------------------------------------------
    private static final long serialVersionUID = -2979346187249494607L;
    /**
     * Starts as an empty ArrayList rather than null, so a freshly built item can be iterated
     * through getShoppingCars; neither constructor adds anything to it.
     */
    private List<ShoppingCar> shoppingCars = new ArrayList<ShoppingCar>();
    private String shoppingCartID; //购物车ID
    private String shoppingCartHouseID; //房屋ID
    private String shoppingCartProviderID; //提供商ID
    private String shoppingCartMerID; //物品ID
    private String shoppingCartMerName; //物品名称
    private String shoppingCartMerUnit; //物品单位
    private String shoppingCartProName; //品牌名称
    private int shoppingCartMerNum; //购买数量
    private float shoppingCartMerPrice; //物品价格
    private String shoppingCartMerRemark; //物品描述
    private String shoppingCartMerPicPath;
    private String shoppingCartBPAutoID;
    private String shoppingCartTCAutoID;
    /**
     * Parsed from ShoppingCartTime by the SOAP constructor; when that property is absent it holds
     * the fixed fallback timestamp, never null.
     */
    private Date shoppingCartTime;
    /**
     * Not read from the service: the SOAP constructor sets it to the clock time at the moment of
     * construction.
     */
    private Date shoppingCartPsTime;
    private String shoppingCartRemark;
    private float shoppingCartPsPrice;
    private float shoppingCartSmallPrice;
    /**
     * Client-side selection flag, exposed through getIsSelect and setIsSelect; SOAP construction
     * always leaves it false.
     */
    private boolean isSelect;
    /**
     * Paired with shoppingCartDeliverGoodsEndTime as a delivery window; when both are missing from
     * the response the fallbacks span one whole day, from midnight to its last second.
     */
    private Date shoppingCartDeliverGoodsStartTime;
    private Date shoppingCartDeliverGoodsEndTime;
    private float shoppingCartDeliverStartPrice;
    private float shoppingCartDeliverPrice;
    private float shoppingCartDeliverNStartExtraPrice;
    private int shoppingCartDeliverGoodsType;
    private int shoppingCartTCAutoIsPrimary; // 是否是商户默认地址 1是0否
    private int shoppingCartM_Type;
    private int shoppingCartBPSingleBuyNum;

    // -----------------------------------------------------------------------
    // constructors
    // -----------------------------------------------------------------------
    public ShoppingCar () {
    }

    /**
     * 填入数据
     * @param soapObj
     * @throws Exception
     */
    public ShoppingCar(SoapObject soapObj) throws Exception {
        // A null source is refused up front; otherwise the first getPropertyAsString call would
        // throw a NullPointerException.
        if (soapObj == null) {
            throw new RuntimeException("SoapObj is null");
        }

        // Each string field is read by its exact property name and stored as
        // TcStrUtil.validateValue returns it, with no further conversion.
        shoppingCartID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartID"));
        shoppingCartHouseID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartHouseID"));
        shoppingCartProviderID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartProviderID"));
        shoppingCartMerID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartMerID"));
        shoppingCartMerName = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartMerName"));
        shoppingCartMerUnit = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartMerUnit"));
        shoppingCartProName = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartProName"));
        // The quantity arrives as decimal text, and only the part before the first '.' is kept, so
        // '3.00' becomes 3 and '12.5' becomes 12 (truncated, not rounded).
        String MerNum = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartMerNum"));
        if (MerNum != null) {
            // indexOf returns -1 when there is no '.', and substring(0, -1) throws, so the text
            // must contain a decimal point; if validateValue returns null the count stays at 0.
            shoppingCartMerNum = Integer.parseInt(MerNum.substring(0, MerNum.indexOf(".")));
        }
        // Float.parseFloat throws NumberFormatException on non-numeric text and
        // NullPointerException on null, so an unconvertible price aborts the whole constructor.
        shoppingCartMerPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartMerPrice")));
        shoppingCartMerRemark = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartMerRemark"));
        shoppingCartMerPicPath = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartMerPicPath"));
        shoppingCartBPAutoID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartBPAutoID"));
        shoppingCartTCAutoID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartTCAutoID"));

        // Dates are fetched with getProperty and appended to an empty string, so a null property
        // becomes the four-letter text 'null'; the checks below compare the validated value
        // against exactly that text.
        String dataStr_shoppingCartTime = TcStrUtil.validateValue("" + soapObj.getProperty("ShoppingCartTime"));
        String dataStr_shoppingCartDeliverGoodsStartTime = TcStrUtil.validateValue("" + soapObj.getProperty("ShoppingCartDeliverGoodsStartTime"));
        String dataStr_shoppingCartDeliverGoodsEndTime = TcStrUtil.validateValue("" + soapObj.getProperty("ShoppingCartDeliverGoodsEndTime"));
        // One pattern serves all three timestamps: date and time joined by a literal T, with no
        // zone, read in the device's default time zone. Text that does not match from its first
        // character throws ParseException out of the constructor.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // A missing order time is replaced by a fixed fallback timestamp, so parse never receives
        // the text 'null'.
        if (dataStr_shoppingCartTime.equals("null")) {
            dataStr_shoppingCartTime = "1999-01-01T00:00:00";
        }

        if (dataStr_shoppingCartDeliverGoodsStartTime.equals("null")) {
            dataStr_shoppingCartDeliverGoodsStartTime = "1999-01-01T00:00:00";
        }
        // The end fallback is the last second of the same day as the start fallback, so an absent
        // delivery window becomes a full-day window rather than a zero-length one.
        if (dataStr_shoppingCartDeliverGoodsEndTime.equals("null")) {
            dataStr_shoppingCartDeliverGoodsEndTime= "1999-01-01T23:59:59";
        }
        shoppingCartTime = format.parse(dataStr_shoppingCartTime);
        // These fields are not in the response: the time is set to the moment of construction,
        // while the remark, shoppingCartPsPrice, shoppingCartSmallPrice and isSelect start as
        // empty, zero, zero and false.
        shoppingCartPsTime = Calendar.getInstance().getTime();
        shoppingCartRemark = "";
        shoppingCartPsPrice = 0;
        shoppingCartSmallPrice = 0;
        isSelect = false;
        shoppingCartDeliverGoodsStartTime = format.parse(dataStr_shoppingCartDeliverGoodsStartTime);
        shoppingCartDeliverGoodsEndTime = format.parse(dataStr_shoppingCartDeliverGoodsEndTime);
        // The delivery prices parse like the item price, so non-numeric text throws and ends
        // construction.
        shoppingCartDeliverStartPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartDeliverStartPrice")));
        shoppingCartDeliverPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartDeliverPrice")));
        shoppingCartDeliverNStartExtraPrice = Float.parseFloat(TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartDeliverNStartExtraPrice")));
        // These four integers go straight through Integer.parseInt, so unlike the quantity they
        // must be plain whole numbers; text such as '1.0' throws NumberFormatException.
        shoppingCartDeliverGoodsType = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartDeliverGoodsType")));
        shoppingCartTCAutoIsPrimary = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartTCAutoIsPrimary")));
        shoppingCartM_Type = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartM_Type")));
        shoppingCartBPSingleBuyNum = Integer.parseInt(TcStrUtil.validateValue(soapObj.getPropertyAsString("ShoppingCartBPSingleBuyNum")));
    }

    // -----------------------------------------------------------------------
    // getter & setter
    // -----------------------------------------------------------------------


    public String getShoppingCartID() {
        return shoppingCartID;
    }

    public void setShoppingCartID(String shoppingCartID) {
        this.shoppingCartID = shoppingCartID;
    }

    public String getShoppingCartHouseID() {
        return shoppingCartHouseID;
    }

    public void setShoppingCartHouseID(String shoppingCartHouseID) {
        this.shoppingCartHouseID = shoppingCartHouseID;
    }

    public String getShoppingCartProviderID() {
        return shoppingCartProviderID;
    }

    public void setShoppingCartProviderID(String shoppingCartProviderID) {
        this.shoppingCartProviderID = shoppingCartProviderID;
    }

    public String getShoppingCartMerID() {
        return shoppingCartMerID;
    }

    public void setShoppingCartMerID(String shoppingCartMerID) {
        this.shoppingCartMerID = shoppingCartMerID;
    }

    public String getShoppingCartMerName() {
        return shoppingCartMerName;
    }

    public void setShoppingCartMerName(String shoppingCartMerName) {
        this.shoppingCartMerName = shoppingCartMerName;
    }

    public String getShoppingCartMerUnit() {
        return shoppingCartMerUnit;
    }

    public void setShoppingCartMerUnit(String shoppingCartMerUnit) {
        this.shoppingCartMerUnit = shoppingCartMerUnit;
    }

    public float getShoppingCartMerPrice() {
        return shoppingCartMerPrice;
    }

    public void setShoppingCartMerPrice(float shoppingCartMerPrice) {
        this.shoppingCartMerPrice = shoppingCartMerPrice;
    }

    public int getShoppingCartMerNum() {
        return shoppingCartMerNum;
    }

    /**
     * Stores any int, including zero or negative values, and enforces no relation to
     * shoppingCartBPSingleBuyNum.
     */
    public void setShoppingCartMerNum(int shoppingCartMerNum) {
        this.shoppingCartMerNum = shoppingCartMerNum;
    }

    public String getShoppingCartMerRemark() {
        return shoppingCartMerRemark;
    }

    public void setShoppingCartMerRemark(String shoppingCartMerRemark) {
        this.shoppingCartMerRemark = shoppingCartMerRemark;
    }

    public String getShoppingCartMerPicPath() {
        return shoppingCartMerPicPath;
    }

    public void setShoppingCartMerPicPath(String shoppingCartMerPicPath) {
        this.shoppingCartMerPicPath = shoppingCartMerPicPath;
    }

    public Date getShoppingCartTime() {
        return shoppingCartTime;
    }

    public void setShoppingCartTime(Date shoppingCartTime) {
        this.shoppingCartTime = shoppingCartTime;
    }

    public String getShoppingCartProName() {
        return shoppingCartProName;
    }

    public void setShoppingCartProName(String shoppingCartProName) {
        this.shoppingCartProName = shoppingCartProName;
    }

    public String getShoppingCartBPAutoID() {
        return shoppingCartBPAutoID;
    }

    public void setShoppingCartBPAutoID(String shoppingCartBPAutoID) {
        this.shoppingCartBPAutoID = shoppingCartBPAutoID;
    }

    public String getShoppingCartTCAutoID() {
        return shoppingCartTCAutoID;
    }

    public void setShoppingCartTCAutoID(String shoppingCartTCAutoID) {
        this.shoppingCartTCAutoID = shoppingCartTCAutoID;
    }

    public Date getShoppingCartPsTime() {
        return shoppingCartPsTime;
    }

    public void setShoppingCartPsTime(Date shoppingCartPsTime) {
        this.shoppingCartPsTime = shoppingCartPsTime;
    }

    public String getShoppingCartRemark() {
        return shoppingCartRemark;
    }

    public void setShoppingCartRemark(String shoppingCartRemark) {
        this.shoppingCartRemark = shoppingCartRemark;
    }

    public float getShoppingCartPsPrice() {
        return shoppingCartPsPrice;
    }

    /**
     * Apart from the SOAP constructor, which sets 0, this setter is the only place that changes
     * the value.
     */
    public void setShoppingCartPsPrice(float shoppingCartPsPrice) {
        this.shoppingCartPsPrice = shoppingCartPsPrice;
    }

    public float getShoppingCartSmallPrice() {
        return shoppingCartSmallPrice;
    }

    /**
     * Like shoppingCartPsPrice, this value is 0 after SOAP construction and changes only through
     * this setter.
     */
    public void setShoppingCartSmallPrice(float shoppingCartSmallPrice) {
        this.shoppingCartSmallPrice = shoppingCartSmallPrice;
    }

    public int getShoppingCartTCAutoIsPrimary() {
        return shoppingCartTCAutoIsPrimary;
    }

    public void setShoppingCartTCAutoIsPrimary(int shoppingCartTCAutoIsPrimary) {
        this.shoppingCartTCAutoIsPrimary = shoppingCartTCAutoIsPrimary;
    }

    public int getShoppingCartM_Type() {
        return shoppingCartM_Type;
    }

    public void setShoppingCartM_Type(int shoppingCartM_Type) {
        this.shoppingCartM_Type = shoppingCartM_Type;
    }

    public int getShoppingCartBPSingleBuyNum() {
        return shoppingCartBPSingleBuyNum;
    }

    public void setShoppingCartBPSingleBuyNum(int shoppingCartBPSingleBuyNum) {
        this.shoppingCartBPSingleBuyNum = shoppingCartBPSingleBuyNum;
    }

    public Date getShoppingCartDeliverGoodsStartTime() {
        return shoppingCartDeliverGoodsStartTime;
    }

    public void setShoppingCartDeliverGoodsStartTime(Date shoppingCartDeliverGoodsStartTime) {
        this.shoppingCartDeliverGoodsStartTime = shoppingCartDeliverGoodsStartTime;
    }

    public Date getShoppingCartDeliverGoodsEndTime() {
        return shoppingCartDeliverGoodsEndTime;
    }

    public void setShoppingCartDeliverGoodsEndTime(Date shoppingCartDeliverGoodsEndTime) {
        this.shoppingCartDeliverGoodsEndTime = shoppingCartDeliverGoodsEndTime;
    }

    public float getShoppingCartDeliverStartPrice() {
        return shoppingCartDeliverStartPrice;
    }

    public void setShoppingCartDeliverStartPrice(float shoppingCartDeliverStartPrice) {
        this.shoppingCartDeliverStartPrice = shoppingCartDeliverStartPrice;
    }

    public float getShoppingCartDeliverPrice() {
        return shoppingCartDeliverPrice;
    }

    public void setShoppingCartDeliverPrice(float shoppingCartDeliverPrice) {
        this.shoppingCartDeliverPrice = shoppingCartDeliverPrice;
    }

    public float getShoppingCartDeliverNStartExtraPrice() {
        return shoppingCartDeliverNStartExtraPrice;
    }

    public void setShoppingCartDeliverNStartExtraPrice(float shoppingCartDeliverNStartExtraPrice) {
        this.shoppingCartDeliverNStartExtraPrice = shoppingCartDeliverNStartExtraPrice;
    }

    public int getShoppingCartDeliverGoodsType() {
        return shoppingCartDeliverGoodsType;
    }

    public void setShoppingCartDeliverGoodsType(int shoppingCartDeliverGoodsType) {
        this.shoppingCartDeliverGoodsType = shoppingCartDeliverGoodsType;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's additions or removals change this
     * item's contents.
     */
    public List<ShoppingCar> getShoppingCars() {
        return shoppingCars;
    }

    /**
     * Keeps the caller's list by reference and accepts null, after which getShoppingCars returns
     * null instead of an empty list.
     */
    public void setShoppingCars(List<ShoppingCar> shoppingCars) {
        this.shoppingCars = shoppingCars;
    }
}
