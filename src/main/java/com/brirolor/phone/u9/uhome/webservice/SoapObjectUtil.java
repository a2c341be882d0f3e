/*
 * Static helpers that read a named property from a ksoap2 SoapObject, pass its text through
 * TcStrUtil.validateValue and convert it to the requested type, returning the caller's default
 * only when the property is absent.
 */
package com.brirolor.phone.u9.uhome.webservice;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class SoapObjectUtil {
  private SoapObjectUtil(){
  }

  public static boolean getBool(SoapObject so, String item, boolean defaultV) {
    // parseBoolean gives true only for "true" in any letter case; any other text yields false
    // rather than the default.
    return so.hasProperty(item) ? Boolean.parseBoolean(TcStrUtil
        .validateValue(so.getPropertyAsString(item))) : defaultV;
  }

  public static int getInt(SoapObject so, String item, int defaultV) {
    // Present but non-numeric text makes parseInt throw NumberFormatException, because the default
    // covers only a missing property; the float, double and long readers behave the same way.
    return so.hasProperty(item) ? Integer.parseInt(TcStrUtil
        .validateValue(so.getPropertyAsString(item))) : defaultV;
  }

  public static String getString(SoapObject so, String item, String defaultV) {
    return so.hasProperty(item) ? TcStrUtil.validateValue(so
        .getPropertyAsString(item)) : defaultV;
  }

  public static float getFloat(SoapObject so, String item, float defaultV) {
    return so.hasProperty(item) ? Float.parseFloat(TcStrUtil
        .validateValue(so.getPropertyAsString(item))) : defaultV;
  }

  public static double getDouble(SoapObject so, String item, double defaultV) {
    return so.hasProperty(item) ? Double.parseDouble(TcStrUtil
        .validateValue(so.getPropertyAsString(item))) : defaultV;
  }

  public static long getLong(SoapObject so, String item, long defaultV) {
    return so.hasProperty(item) ? Long.parseLong(TcStrUtil.validateValue(so
        .getPropertyAsString(item))) : defaultV;
  }

  public static Date getDate(SoapObject so, String item, Date defaultV) {
    if (so.hasProperty(item)) {
      try {
        // A new formatter is built on each call and uses the default time zone; a ParseException
        // is printed and the default is returned, unlike the numeric readers, which throw.
        defaultV = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .parse(TcStrUtil
                .validateValue(so.getPropertyAsString(item)));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return defaultV;
  }
}
