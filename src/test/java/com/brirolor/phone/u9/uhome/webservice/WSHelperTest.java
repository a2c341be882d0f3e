package com.brirolor.phone.u9.uhome.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;

import android.app.Application;
import platform.PlatformServer;

/** The SOAP client against the stand-in platform: register, log in, a wrong password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WSHelperTest {

	private static PlatformServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = PlatformServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Object call(String ns, String method, Map<String, Object> params) throws Exception {
		final BlockingQueue<Object> answer = new ArrayBlockingQueue<Object>(1);
		WSHelper.callWS(new WSHelper.WSParams(ns, method, "http://" + server.domain() + "/Webservice/UHomeHouse_Service.asmx",
				params), obj -> answer.add(obj == null ? "null" : obj));
		Object obj = answer.poll(20, TimeUnit.SECONDS);
		return "null".equals(obj) ? null : obj;
	}

	private static SoapObject login(String name, String pwd) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", name);
		params.put("loginPwd", pwd);
		return (SoapObject) call("http://www.uhome-ws.example/", "ToLogin", params);
	}

	@Test
	public void registerThenLogin() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseJSON", "{\"H_Name\":'王小二',\"H_LoginName\":'wang2',\"H_LoginPwd\":'p\\'w',"
				+ "\"H_CommunityID\":'CO2015010100001',\"H_Mobile\":'13700000000',\"H_Address\":'5栋101',"
				+ "\"H_Mail\":'w@mail.example'}");
		SoapObject reg = (SoapObject) call("http://ws.service.example/", "ToReg", params);
		assertTrue(Boolean.parseBoolean(reg.getPropertyAsString("isOk")));

		SoapObject res = login("wang2", "p'w");
		assertTrue(Boolean.parseBoolean(res.getPropertyAsString("isOk")));
		WS_HouseInfo house = new WS_HouseInfo((SoapObject) res.getProperty("tag"));
		assertEquals("王小二", house.getHouseName());
		assertEquals("阳光花园", house.getHouseCommunityName());

		// the same login name again is refused
		SoapObject again = (SoapObject) call("http://ws.service.example/", "ToReg", params);
		assertFalse(Boolean.parseBoolean(again.getPropertyAsString("isOk")));
	}

	@Test
	public void wrongPasswordGivesTheServersMessage() throws Exception {
		SoapObject res = login("zhangming", "nope");
		assertFalse(Boolean.parseBoolean(res.getPropertyAsString("isOk")));
		assertEquals("用户名或密码错误", res.getPropertyAsString("message"));
	}

	@Test
	public void unreachableServerGivesNull() throws Exception {
		final BlockingQueue<Object> answer = new ArrayBlockingQueue<Object>(1);
		WSHelper.callWS(new WSHelper.WSParams("http://www.uhome-ws.example/", "ToLogin", "http://127.0.0.1:1/x.asmx",
				new HashMap<String, Object>()), obj -> answer.add(obj == null ? "null" : obj));
		assertEquals("null", answer.poll(20, TimeUnit.SECONDS));
	}
}
