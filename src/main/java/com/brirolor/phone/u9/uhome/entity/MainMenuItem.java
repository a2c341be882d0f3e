/*
 * Holds one menu entry's id, name and phone as three strings. They are filled by the
 * three-argument constructor or by the setters.
 */
package com.brirolor.phone.u9.uhome.entity;

import org.ksoap2.serialization.SoapObject;

public class MainMenuItem {

    private String mmiid;
    private String mminame;
    private String mmiphone;

    /**
     * Only rejects null. It reads no properties, so all three fields stay null until the setters
     * are called.
     */
    public MainMenuItem(SoapObject soapObj) throws Exception {
        
        if (soapObj == null)
            throw new RuntimeException("SoapObj is null");
        
    }
    public MainMenuItem(String mmiid,String mminame,String mmiphone) {
		super();
		this.mmiid=mmiid;
		this.mminame=mminame;
		this.mmiphone=mmiphone;
	}

	public String getMmiid() {
		return mmiid;
	}

	public void setMmiid(String mmiid) {
		this.mmiid = mmiid;
	}

	public String getMminame() {
		return mminame;
	}

	public void setMminame(String mminame) {
		this.mminame = mminame;
	}

	public String getMmiphone() {
		return mmiphone;
	}

	public void setMmiphone(String mmiphone) {
		this.mmiphone = mmiphone;
	}

}
