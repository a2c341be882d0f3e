/*
 * Turns one coupon record from a ksoap2 SoapObject into a Java object. String properties are
 * copied through TcStrUtil.validateValue, integer and money properties are converted with
 * Integer.parseInt and Float.parseFloat, and four timestamp properties are parsed into Date values
 * with a single SimpleDateFormat. Two fields, the selection flag and HcpType, are not read from
 * the response; the constructor sets them to fixed defaults. Callers may change them later through
 * their setters, for example when a coupon is shown in a search result list. All other state is
 * set once in the constructor and exposed through plain getters and setters.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class Coupon {
    private int Hcpid; // 住户优惠券表的id
    private String HcphouseID; // 场所id
    private int Cpid; // 商品表id
    private String HcpCode; // 优惠券编号
    
    /**
     * The Date fields stay null when their string is null or when parsing stops before reaching
     * them in the constructor.
     */
    private Date HcpGetDate; // 获得日期
    private Date HcpUseEndDate; // 使用截至日
    private int HcpCanUse; // 0 已过期，1 已使用，2 禁用，3 未使用
    /**
     * Money values are held as float, so amounts with cents may not be stored exactly.
     */
    private float HcpMoney; // 优惠券面值
    private Date HcpUseBeginDate; // 优惠券开始使用日

    private String HcpFKCode; // 充值流水
    private int HcpFkType; // 充值方式
    private float HcpNeedUseMoney; // 充值/消费金额
    private int HcpAddUserType; // 添加方式
    private String HcpAddUserloginName; // 添加用户
    private Date HcpAddUserDatetime; // 添加日期
    private String HcpAddUserIP; // 添加时的IP
    private String CPname; // 优惠券名称
    private int Cplevel; // 优惠券级别
    private String CpProid; // 场所id
    private String CpProName; // 场所名称
    private int Cptype; // 类型
    private String CpSectypeName; // 小区名称
    private String H_Name; // 住户姓名
    private String H_LoginName; // 住户手机
    private String CPpic; // 优惠券图片
    
    /**
     * Client-side UI state only; the constructor always starts it as false and never reads it from
     * the SOAP response.
     */
    private boolean isSelected;		//是否被选中（作为搜索条件在搜索结果列表显示时用）
    /**
     * Not read from the response. Each constructed coupon starts at 0, and only setHcpType can
     * make it 1.
     */
    private int HcpType; // 0 私有（普通），1 共有（发放）
    /**
     * Every property is read by its exact SOAP name. A null soapObj throws RuntimeException before
     * any field is touched. A non-numeric integer or money value throws NumberFormatException out
     * of the constructor. A bad date does not throw; it only leaves that date field unset.
     */
    public Coupon(SoapObject soapObj) {

        if (soapObj != null) {
            // All string and number fields are filled before any date is parsed, so a date failure
            // never leaves them unset.
            Hcpid = Integer.parseInt(TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("Hcpid")));
            HcphouseID = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcphouseID"));
            HcpCode = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpCode"));
            HcpFKCode = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpFKCode"));
            HcpAddUserloginName = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpAddUserloginName"));
            HcpAddUserIP = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpAddUserIP"));
            CPname = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("CPname"));
            CpProid = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("CpProid"));
            CpProName = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("CpProName"));
            CpSectypeName = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("CpSectypeName"));
            H_Name = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("H_Name"));
            H_LoginName = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("H_LoginName"));
            CPpic = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("CPpic"));
            Cpid = Integer.parseInt(TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("Cpid")));
            HcpCanUse = Integer.parseInt(TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpCanUse")));
            HcpFkType = Integer.parseInt(TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpFkType")));
            HcpAddUserType = Integer.parseInt(TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpAddUserType")));
            Cplevel = Integer.parseInt(TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("Cplevel")));
            Cptype = Integer.parseInt(TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("Cptype")));
            // Float.parseFloat accepts decimal text such as 12.5, and surrounding whitespace is
            // trimmed. Empty text throws NumberFormatException.
            HcpMoney = Float.parseFloat(TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpMoney")));
            HcpNeedUseMoney = Float.parseFloat(TcStrUtil
                    .validateValue(soapObj
                            .getPropertyAsString("HcpNeedUseMoney")));
            // The pattern matches the server's ISO-like form with a literal T separator, and the
            // text is read in the device's default time zone. DateFormat.parse(String) may stop
            // before the end of the text, so trailing fractional seconds after the seconds field
            // are ignored rather than rejected.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String sHcpGetDate = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpGetDate"));
            String sHcpUseEndDate = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpUseEndDate"));
            String sHcpUseBeginDate = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpUseBeginDate"));
            String sHcpAddUserDatetime = TcStrUtil.validateValue(soapObj
                    .getPropertyAsString("HcpAddUserDatetime"));

            // One try covers all four dates in order: get, use-end, use-begin, add. If one fails
            // to parse, that date and every later date remain null, the stack trace is printed,
            // and construction still completes.
            try {
                // Each date is parsed only when its validated string is non-null; a null string
                // simply leaves the matching Date field null.
                if (sHcpGetDate != null) {
                    HcpGetDate = sdf.parse(sHcpGetDate);
                }
                if (sHcpUseEndDate != null) {
                    HcpUseEndDate = sdf.parse(sHcpUseEndDate);
                }
                if (sHcpUseBeginDate != null) {
                    HcpUseBeginDate = sdf.parse(sHcpUseBeginDate);
                }
                if (sHcpAddUserDatetime != null) {
                    HcpAddUserDatetime = sdf.parse(sHcpAddUserDatetime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Set explicitly after parsing so every new coupon starts unselected, whatever the
            // server sent.
            this.isSelected = false;
            // The existing comment on the field names 0 as private; nothing in the response can
            // override this default.
            this.HcpType = 0;			//默认
        } else {
            throw new RuntimeException("SoapObj is null");
        }
    }

    

    public int getHcpid() {
        return Hcpid;
    }



    public void setHcpid(int hcpid) {
        Hcpid = hcpid;
    }



    public String getHcphouseID() {
        return HcphouseID;
    }



    public void setHcphouseID(String hcphouseID) {
        HcphouseID = hcphouseID;
    }



    public int getCpid() {
        return Cpid;
    }



    public void setCpid(int cpid) {
        Cpid = cpid;
    }



    public String getHcpCode() {
        return HcpCode;
    }



    public void setHcpCode(String hcpCode) {
        HcpCode = hcpCode;
    }



    public Date getHcpGetDate() {
        return HcpGetDate;
    }



    public void setHcpGetDate(Date hcpGetDate) {
        HcpGetDate = hcpGetDate;
    }



    public Date getHcpUseEndDate() {
        return HcpUseEndDate;
    }



    public void setHcpUseEndDate(Date hcpUseEndDate) {
        HcpUseEndDate = hcpUseEndDate;
    }



    public int getHcpCanUse() {
        return HcpCanUse;
    }



    public void setHcpCanUse(int hcpCanUse) {
        HcpCanUse = hcpCanUse;
    }



    public float getHcpMoney() {
        return HcpMoney;
    }



    public void setHcpMoney(float hcpMoney) {
        HcpMoney = hcpMoney;
    }



    public Date getHcpUseBeginDate() {
        return HcpUseBeginDate;
    }



    public void setHcpUseBeginDate(Date hcpUseBeginDate) {
        HcpUseBeginDate = hcpUseBeginDate;
    }



    public String getHcpFKCode() {
        return HcpFKCode;
    }



    public void setHcpFKCode(String hcpFKCode) {
        HcpFKCode = hcpFKCode;
    }



    public int getHcpFkType() {
        return HcpFkType;
    }



    public void setHcpFkType(int hcpFkType) {
        HcpFkType = hcpFkType;
    }



    public float getHcpNeedUseMoney() {
        return HcpNeedUseMoney;
    }



    public void setHcpNeedUseMoney(float hcpNeedUseMoney) {
        HcpNeedUseMoney = hcpNeedUseMoney;
    }



    public int getHcpAddUserType() {
        return HcpAddUserType;
    }



    public void setHcpAddUserType(int hcpAddUserType) {
        HcpAddUserType = hcpAddUserType;
    }



    public String getHcpAddUserloginName() {
        return HcpAddUserloginName;
    }



    public void setHcpAddUserloginName(String hcpAddUserloginName) {
        HcpAddUserloginName = hcpAddUserloginName;
    }



    public Date getHcpAddUserDatetime() {
        return HcpAddUserDatetime;
    }



    public void setHcpAddUserDatetime(Date hcpAddUserDatetime) {
        HcpAddUserDatetime = hcpAddUserDatetime;
    }



    public String getHcpAddUserIP() {
        return HcpAddUserIP;
    }



    public void setHcpAddUserIP(String hcpAddUserIP) {
        HcpAddUserIP = hcpAddUserIP;
    }



    public String getCPname() {
        return CPname;
    }



    public void setCPname(String cPname) {
        CPname = cPname;
    }



    public int getCplevel() {
        return Cplevel;
    }



    public void setCplevel(int cplevel) {
        Cplevel = cplevel;
    }



    public String getCpProid() {
        return CpProid;
    }



    public void setCpProid(String cpProid) {
        CpProid = cpProid;
    }



    public String getCpProName() {
        return CpProName;
    }



    public void setCpProName(String cpProName) {
        CpProName = cpProName;
    }



    public int getCptype() {
        return Cptype;
    }



    public void setCptype(int cptype) {
        Cptype = cptype;
    }



    public String getCpSectypeName() {
        return CpSectypeName;
    }



    public void setCpSectypeName(String cpSectypeName) {
        CpSectypeName = cpSectypeName;
    }



    public String getH_Name() {
        return H_Name;
    }



    public void setH_Name(String h_Name) {
        H_Name = h_Name;
    }



    public String getH_LoginName() {
        return H_LoginName;
    }



    public void setH_LoginName(String h_LoginName) {
        H_LoginName = h_LoginName;
    }



    public String getCPpic() {
        return CPpic;
    }



    public void setCPpic(String cPpic) {
        CPpic = cPpic;
    }

	/**
	 * Follows the JavaBeans naming for boolean properties (isX and setX), so code that looks up
	 * bean accessors finds this pair.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getHcpType() {
		return HcpType;
	}

	/**
	 * The only way HcpType leaves its constructor default of 0. No range check is done here, so
	 * any int is stored as given.
	 */
	public void setHcpType(int hcpType) {
		HcpType = hcpType;
	}

    
    
}
