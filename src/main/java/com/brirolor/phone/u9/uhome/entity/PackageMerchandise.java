/*
 * Holds a package of goods: its ids, name, type, count and state read from a SOAP object, plus a
 * list of SpecialGoods built from the nested TC_MerchandiseList. While it builds the items, the
 * constructor adds each item's package price into TC_AllPrice, so the total covers only the items
 * that parsed. The isRLOn flag is never read from SOAP data.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 套餐商品的集合
 *
 */
public class PackageMerchandise implements Serializable {
	private static final long serialVersionUID = -7340325914591958661L;
	/**
	 * Starts true for every instance and changes only through setRLOn.
	 */
	private boolean isRLOn = true;
	/**
	 * Starts at 0 and grows by one item price for each item that is built successfully.
	 */
	private float TC_AllPrice = 0;
	private String TC_AutoID;
	private String TC_P_AutoID;
	private String TC_Name;
	private int TC_Type; // 市场服务菜单状态 1为可用 2为过期
	private int TC_Count;
	private int TC_State; // 1可订购 2不可订购
	private List<SpecialGoods> wsSpecialGoodsList; 	// 特色商品列表

	public PackageMerchandise() {

	}

	public PackageMerchandise(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		this.TC_AutoID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("TC_AutoID"));
		this.TC_P_AutoID = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("TC_P_AutoID"));
		this.TC_Name = TcStrUtil.validateValue(soapObj
				.getPropertyAsString("TC_Name"));
		this.TC_Type = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("TC_Type")));
		this.TC_Count = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("TC_Count")));
		this.TC_State = Integer.parseInt(TcStrUtil.validateValue(soapObj
				.getPropertyAsString("TC_State")));
		// The cast throws ClassCastException if TC_MerchandiseList holds some other type, and a
		// null value fails at getPropertyCount; either way the constructor throws.
		SoapObject sobj = (SoapObject) soapObj.getProperty("TC_MerchandiseList");
		int count = sobj.getPropertyCount();
		// With zero items the list stays null rather than empty, so callers of
		// getWsSpecialGoodsList must check for null.
		if (count > 0) {
			wsSpecialGoodsList = new ArrayList<SpecialGoods>();
			for (int i = 0; i < count; i++) {
				SoapObject sb = (SoapObject) sobj.getProperty(i);
				// A failing item is printed and skipped, so it adds to neither the list nor the
				// total: prices 12.5 and 7.5 give 20, but only 12.5 if the second item throws.
				try {
					SpecialGoods specialGoods = new SpecialGoods(sb);
					// 计算套餐里面商品和
					TC_AllPrice += specialGoods.getMerchandiseTCMPrice();
					wsSpecialGoodsList.add(specialGoods);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public String getTC_AutoID() {
		return TC_AutoID;
	}

	public void setTC_AutoID(String tC_AutoID) {
		TC_AutoID = tC_AutoID;
	}

	public String getTC_P_AutoID() {
		return TC_P_AutoID;
	}

	public void setTC_P_AutoID(String tC_P_AutoID) {
		TC_P_AutoID = tC_P_AutoID;
	}

	public String getTC_Name() {
		return TC_Name;
	}

	public void setTC_Name(String tC_Name) {
		TC_Name = tC_Name;
	}

	public int getTC_Type() {
		return TC_Type;
	}

	public void setTC_Type(int tC_Type) {
		TC_Type = tC_Type;
	}

	public int getTC_Count() {
		return TC_Count;
	}

	public void setTC_Count(int tC_Count) {
		TC_Count = tC_Count;
	}

	public int getTC_State() {
		return TC_State;
	}

	public void setTC_State(int tC_State) {
		TC_State = tC_State;
	}

	public List<SpecialGoods> getWsSpecialGoodsList() {
		return wsSpecialGoodsList;
	}

	public void setWsSpecialGoodsList(List<SpecialGoods> wsSpecialGoodsList) {
		this.wsSpecialGoodsList = wsSpecialGoodsList;
	}

	public boolean isRLOn() {
		return isRLOn;
	}

	public void setRLOn(boolean isRLOn) {
		this.isRLOn = isRLOn;
	}

	public float getTC_AllPrice() {
		return TC_AllPrice;
	}

	public void setTC_AllPrice(float tC_AllPrice) {
		TC_AllPrice = tC_AllPrice;
	}

}
