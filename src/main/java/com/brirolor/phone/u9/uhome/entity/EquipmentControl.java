/*
 * Builds a device's control bundle from a SOAP reply: a device ID plus three child lists of
 * scenes, rooms and sub-devices, with each child converted by its own SoapObject constructor. The
 * three nested properties are read in order, and a child that fails to convert is printed and
 * skipped rather than aborting the whole object.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class EquipmentControl implements Serializable {

	
	private static final long serialVersionUID = 5847815442739234220L;
	/**
	 * These fields are public as well as exposed through getters, so callers may also change them
	 * directly.
	 */
	public String devID;
	public List<Scene> CurListScene;
	public List<Roomdev> CurListRoom;
	public List<Sondev> Cursondev;
	

	public EquipmentControl(){}
	
	public EquipmentControl(SoapObject soapObj) throws Exception{
		if(soapObj==null) throw new RuntimeException("SoapObj is null");
		devID=TcStrUtil.validateValue(soapObj.getPropertyAsString("DevID"));
		// The cast assumes the property is a nested SoapObject; any other value throws
		// ClassCastException out of the constructor.
		SoapObject sobj = (SoapObject) soapObj.getProperty("CurListScene");    
		SoapObject sb;
		int count = sobj.getPropertyCount();
		// With no children the list stays null rather than empty, and the same holds for the room
		// and sub-device lists, so callers of the getters must check for null.
		if(count>0){
			CurListScene=new ArrayList<Scene>();
			for (int i = 0; i < count; i++) {  
			    sb = (SoapObject) sobj.getProperty(i);  
			    // A failed child is printed and dropped, so a list can be shorter than the reply:
			    // with three scenes where the second throws, CurListScene holds two.
			    try {
			    	CurListScene.add(new Scene(sb));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
		
		SoapObject sobj_room = (SoapObject) soapObj.getProperty("CurListRoom");    
		SoapObject sb_room;
		int count_room = sobj_room.getPropertyCount();
		if(count_room>0){
			CurListRoom=new ArrayList<Roomdev>();
			for (int i = 0; i < count_room; i++) {  
			    sb_room = (SoapObject) sobj_room.getProperty(i);  
			    try {
			    	CurListRoom.add(new Roomdev(sb_room));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
		
		SoapObject sobj_equipment = (SoapObject) soapObj.getProperty("Cursondev");    
		SoapObject sb_equipment;
		int count_equipment = sobj_equipment.getPropertyCount();
		if(count_equipment>0){
			Cursondev=new ArrayList<Sondev>();
			for (int i = 0; i < count_equipment; i++) {  
			    sb_equipment = (SoapObject) sobj_equipment.getProperty(i);  
			    try {
			    	Cursondev.add(new Sondev(sb_equipment));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
	}


	public String getDevID() {
		return devID;
	}


	public void setDevID(String devID) {
		this.devID = devID;
	}


	public List<Scene> getCurListScene() {
		return CurListScene;
	}


	public void setCurListScene(List<Scene> curListScene) {
		CurListScene = curListScene;
	}


	public List<Roomdev> getCurListRoom() {
		return CurListRoom;
	}


	public void setCurListRoom(List<Roomdev> curListRoom) {
		CurListRoom = curListRoom;
	}


	public List<Sondev> getCursondev() {
		return Cursondev;
	}

	public void setCursondev(List<Sondev> cursondev) {
		Cursondev = cursondev;
	}
}
