/*
 * Holds one provider type parsed from a ksoap2 SoapObject and carries it between Android
 * components as a Parcelable. The SoapObject constructor reads eleven properties through
 * TcStrUtil.validateValue, turning the four flags into booleans with Boolean.valueOf.
 * writeToParcel writes the seven strings and then the four flags as one boolean array. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The type image bitmap
 * is not parceled.
 */
package com.brirolor.phone.u9.uhome.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import org.ksoap2.serialization.SoapObject;

public class ProviderType implements Parcelable
{
	private static final long	serialVersionUID	= 7480507787209115443L;
	/**
	 * @Description 类型ID
	 */
	private String				proTypeID;
	/**
	 * @Description 名称
	 */
	private String				proTypeName;
	/**
	 * @Description HTMLURL
	 */
	private String				proTypeURL;
	/**
	 * @Description 图片URL
	 */
	private String				proTypePicUrl;
	/**
	 * @Description 备注
	 */
	private String				proTypeRemark;
	/**
	 * @Description 是否有效
	 */
	private boolean				proTypeIsEnable;
	/**
	 * @Description 小区ID
	 */
	private String				proTypeCommunityID;
	/**
	 * @Description U9是否用
	 */
	private boolean				proTypeUseInU9;
	/**
	 * @Description PC是否可以用
	 */
	private boolean				proTypeUseInPc;
	/**
	 * @Description Mobil是否可以用
	 */
	private boolean				proTypeUseInMo;
	/**
	 * @Description 手机图片Url
	 */
	private String				proTypePicUrlMobile;
	/**
	 * @Description 类型图片
	 */
	private Bitmap				picBitmap;
	
	public ProviderType()
	{
	}
	
	/**
	 * Every property is read without a presence check, so the element must carry all eleven of
	 * them; picBitmap is not touched and stays null.
	 */
	public ProviderType(SoapObject soapObj) throws Exception
	{
		// Fails fast on a null element rather than letting the first property lookup throw a
		// NullPointerException.
		if (soapObj==null) { throw new RuntimeException("SoapObj is null"); }
		this.proTypeID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeID"));
		this.proTypeName = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeName"));
		this.proTypeURL = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeURL"));
		this.proTypePicUrl = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypePicUrl"));
		this.proTypeRemark = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeRemark"));
		// Boolean.valueOf gives true only for "true" ignoring case, so other text or null leaves
		// the flag false; the three usage flags below follow the same rule.
		this.proTypeIsEnable = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeIsEnable")));
		this.proTypeCommunityID = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeCommunityID"));
		this.proTypeUseInU9 = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeUseInU9")));
		this.proTypeUseInPc = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeUseInPc")));
		this.proTypeUseInMo = Boolean.valueOf(TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypeUseInMo")));
		this.proTypePicUrlMobile = TcStrUtil.validateValue(soapObj.getPropertyAsString("ProTypePicUrlMobile"));
	}
	
	public String getProTypeID()
	{
		return proTypeID;
	}
	
	public void setProTypeID(String proTypeID)
	{
		this.proTypeID = proTypeID;
	}
	
	public String getProTypeName()
	{
		return proTypeName;
	}
	
	public void setProTypeName(String proTypeName)
	{
		this.proTypeName = proTypeName;
	}
	
	public String getProTypeURL()
	{
		return proTypeURL;
	}
	
	public void setProTypeURL(String proTypeURL)
	{
		this.proTypeURL = proTypeURL;
	}
	
	public String getProTypePicUrl()
	{
		return proTypePicUrl;
	}
	
	public void setProTypePicUrl(String proTypePicUrl)
	{
		this.proTypePicUrl = proTypePicUrl;
	}
	
	public String getProTypeRemark()
	{
		return proTypeRemark;
	}
	
	public void setProTypeRemark(String proTypeRemark)
	{
		this.proTypeRemark = proTypeRemark;
	}
	
	public boolean isProTypeIsEnable()
	{
		return proTypeIsEnable;
	}
	
	public void setProTypeIsEnable(boolean proTypeIsEnable)
	{
		this.proTypeIsEnable = proTypeIsEnable;
	}
	
	public String getProTypeCommunityID()
	{
		return proTypeCommunityID;
	}
	
	public void setProTypeCommunityID(String proTypeCommunityID)
	{
		this.proTypeCommunityID = proTypeCommunityID;
	}
	
	public boolean isProTypeUseInU9()
	{
		return proTypeUseInU9;
	}
	
	public void setProTypeUseInU9(boolean proTypeUseInU9)
	{
		this.proTypeUseInU9 = proTypeUseInU9;
	}
	
	public boolean isProTypeUseInPc()
	{
		return proTypeUseInPc;
	}
	
	public void setProTypeUseInPc(boolean proTypeUseInPc)
	{
		this.proTypeUseInPc = proTypeUseInPc;
	}
	
	public boolean isProTypeUseInMo()
	{
		return proTypeUseInMo;
	}
	
	public void setProTypeUseInMo(boolean proTypeUseInMo)
	{
		this.proTypeUseInMo = proTypeUseInMo;
	}
	
	public String getProTypePicUrlMobile()
	{
		return proTypePicUrlMobile;
	}
	
	public void setProTypePicUrlMobile(String proTypePicUrlMobile)
	{
		this.proTypePicUrlMobile = proTypePicUrlMobile;
	}
	
	public Bitmap getPicBitmap()
	{
		return picBitmap;
	}
	
	public void setPicBitmap(Bitmap picBitmap)
	{
		this.picBitmap = picBitmap;
	}
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order here is the parcel format, and the Parcel constructor must read in exactly
	 * this order, so a new field has to go in the same position in both. picBitmap is left out, so
	 * an unparceled copy has no image.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(proTypeID);
		out.writeString(proTypeName);
		out.writeString(proTypeURL);
		out.writeString(proTypePicUrl);
		out.writeString(proTypeRemark);
		out.writeString(proTypeCommunityID);
		out.writeString(proTypePicUrlMobile);
		// Flags are packed as enable, U9, PC, mobile, and the reader's indices 0 to 3 rely on this
		// order.
		boolean[] sparseBooleanArray={proTypeIsEnable,proTypeUseInU9,proTypeUseInPc,proTypeUseInMo};
		out.writeBooleanArray(sparseBooleanArray);
		
	}
	/**
	 * Android looks up this factory by the exact static field name CREATOR when it rebuilds
	 * objects from a Parcel.
	 */
	public static final Parcelable.Creator<ProviderType> CREATOR = new Parcelable.Creator<ProviderType>()
    { 
		@Override
		public ProviderType[] newArray(int size)
		{
			return new ProviderType[size];
		}
		
		@Override
		public ProviderType createFromParcel(Parcel in)
		{
			return new ProviderType(in);
		}
    };
    
    public ProviderType(Parcel in)
    {
    	// Same order as writeToParcel: the strings first, then the flags array
    	this.proTypeID=in.readString();
    	this.proTypeName=in.readString();
    	this.proTypeURL=in.readString();
    	this.proTypePicUrl=in.readString();
    	this.proTypeRemark=in.readString();
    	this.proTypeCommunityID=in.readString();
    	this.proTypePicUrlMobile=in.readString();
    	boolean[] flags=in.createBooleanArray();
    	// If the array is missing or shorter than four, every flag stays false instead of an
    	// ArrayIndexOutOfBoundsException being thrown.
    	if(flags!=null&&flags.length>=4){
    		this.proTypeIsEnable=flags[0];
    		this.proTypeUseInU9=flags[1];
    		this.proTypeUseInPc=flags[2];
    		this.proTypeUseInMo=flags[3];
    	}
    }
}
