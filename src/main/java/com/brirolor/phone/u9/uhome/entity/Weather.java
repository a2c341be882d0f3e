/*
 * Carries one city's weather as text (name, status, and highest and lowest temperature), copied
 * from a SOAP reply with each value passed through TcStrUtil.validateValue.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import org.ksoap2.serialization.SoapObject;

public class Weather {
	
	private String CityName;
	/*
	 * 天气状态
	 */
	private String Status;
	/*
	 * 最高气温
	 */
	private String MaxTemperatur;
	/*
	 * 最低气温
	 */
	private String MinTemperatur;
	public Weather(SoapObject soapObj) throws Exception{
		if(soapObj==null){
			throw new RuntimeException("SoapObj is null");
		}
		CityName = TcStrUtil.validateValue(soapObj.getPropertyAsString("CityName"));
		Status = TcStrUtil.validateValue(soapObj.getPropertyAsString("Status"));
		// The reply keys are MaxTemperature and MinTemperature, while the fields drop the final e.
		// Renaming the fields or getters therefore does not change which keys are read.
		// Temperatures stay strings and are never parsed as numbers.
		MaxTemperatur = TcStrUtil.validateValue(soapObj.getPropertyAsString("MaxTemperature"));
		MinTemperatur =  TcStrUtil.validateValue(soapObj.getPropertyAsString("MinTemperature"));
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getMaxTemperatur() {
		return MaxTemperatur;
	}
	public void setMaxTemperatur(String maxTemperatur) {
		MaxTemperatur = maxTemperatur;
	}
	public String getMinTemperatur() {
		return MinTemperatur;
	}
	public void setMinTemperatur(String minTemperatur) {
		MinTemperatur = minTemperatur;
	}

}
