/*
 * Holds one record read from a SoapObject. Three string properties, SceneDevID, SceneID and
 * SceneName, are copied through TcStrUtil.validateValue with no parsing. A selection flag is set
 * only through setSelected. Since nothing is parsed, the SOAP constructor raises its own exception
 * only for a null argument.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class Scene implements Serializable {

	private static final long serialVersionUID = 6504116037148241432L;
	private String sceneDevID;
	private String sceneID;
	private String sceneName;
	/**
	 * Initialized false at declaration, so both constructors yield an unselected scene. Being
	 * non-transient, it is serialized with the rest of the object.
	 */
	private boolean isSelected = false;
	
	public Scene() {
		
	}
	
	public Scene(SoapObject soapObj) throws Exception {
		if (soapObj == null) {
			throw new RuntimeException("SoapObj is null");
		}
		
		this.sceneDevID = TcStrUtil.validateValue(soapObj.getPropertyAsString("SceneDevID"));
		this.sceneID = TcStrUtil.validateValue(soapObj.getPropertyAsString("SceneID"));
		this.sceneName = TcStrUtil.validateValue(soapObj.getPropertyAsString("SceneName"));
	}

	public String getSceneDevID() {
		return sceneDevID;
	}

	public void setSceneDevID(String sceneDevID) {
		this.sceneDevID = sceneDevID;
	}

	public String getSceneID() {
		return sceneID;
	}

	public void setSceneID(String sceneID) {
		this.sceneID = sceneID;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
