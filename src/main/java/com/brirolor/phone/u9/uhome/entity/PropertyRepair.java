/*
 * Builds a repair record from a SOAP response. The constructor hands the SoapObject to
 * json2Object, which looks up nested objects by key and copies their properties into two inner
 * holders: the reporting user's part and the assigned personnel part. Values from two more nested
 * objects, a confirmation and a completion part, are stored on the user part rather than kept
 * separately. Time strings have every "T" swapped for a space as they are read. Apart from the
 * jump flag and the user-part setter, the record is filled once at construction and then read
 * through getters.
 */
package com.brirolor.phone.u9.uhome.entity;

import com.brirolor.phone.u9.uhome.util.TcStrUtil;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 物业报修记录
 * 
 */
public class PropertyRepair implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each part stays null when its nested lookup returns null, so callers should check before
	 * reading it.
	 */
	private AppPartialUser mAppPartialUser;
	private AppPartialPersonnel mAppPartialPersonnel;

	@SuppressWarnings("unused")
	private static final String tag = "AppReprotRepair";

	/**
	 * Not read from the response: it only changes through setJumpPingFen and defaults to false.
	 */
	private boolean jump;
	public void setJumpPingFen(boolean jump) {
		this.jump=jump;
	}
	public boolean getJumpPingFen() {
		return this.jump;
	}

	public AppPartialUser getAppPartialUser() {
		return mAppPartialUser;
	}
   public void setAppPartialUser(AppPartialUser appPartialUser) {
		this.mAppPartialUser=appPartialUser;
	}
	public AppPartialPersonnel getAppPartialPersonnel() {
		return mAppPartialPersonnel;
	}

	/**
	 * All parsing happens here, so a malformed response surfaces as an exception from the
	 * constructor, such as a non-numeric AppStatus.
	 */
	public PropertyRepair(SoapObject soapObject) {
		json2Object(soapObject);
	}

	/**
	 * 将得到的SoapObject转换为对象
	 * 
	 * @param soapObject
	 */
	private void json2Object(SoapObject soapObject) {
		// The cast assumes the entry under this key is itself a SoapObject; any other value type
		// there would raise ClassCastException.
		SoapObject appUserObj = (SoapObject) soapObject
				.getProperty(AppPartialUser.name);

		if (appUserObj != null) { // 工程维修详细内容
			mAppPartialUser = new AppPartialUser();

			mAppPartialUser.AppAutoID = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppAutoID"));
			mAppPartialUser.AppType = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppType"));
			mAppPartialUser.AppPlace = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppPlace"));

			mAppPartialUser.AppTitle = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppTitle"));

			// AppImage is the only key in this block checked with hasProperty first, so a response
			// without it leaves the field null instead of calling getPropertyAsString for it.
			if (appUserObj.hasProperty("AppImage")){
				mAppPartialUser.AppImage = TcStrUtil.validateValue(appUserObj
						.getPropertyAsString("AppImage"));
			}

			mAppPartialUser.AppContent = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppContent"));

			mAppPartialUser.AppReportTime = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppReportTime"));

			// String.replace swaps every "T", so a value shaped like yyyy-MM-ddTHH:mm:ss becomes
			// yyyy-MM-dd HH:mm:ss; any other T in the text is replaced too.
			mAppPartialUser.AppReportTime = mAppPartialUser.AppReportTime
					.replace("T", " ");

			mAppPartialUser.AppTreatTime = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppTreatTime"));

			mAppPartialUser.AppTreatTime = mAppPartialUser.AppTreatTime
					.replace("T", " ");

			mAppPartialUser.AppFinishTime = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppFinishTime"));

			mAppPartialUser.AppFinishTime = mAppPartialUser.AppFinishTime
					.replace("T", " ");

			mAppPartialUser.AppHouseID = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppHouseID"));

			mAppPartialUser.AppPCPID = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppPCPID"));

			// parseInt accepts only an optional sign and decimal digits, so "3" gives 3 but "3.0"
			// or an empty string throws NumberFormatException out of the constructor.
			mAppPartialUser.AppStatus = Integer.parseInt(TcStrUtil.validateValue(appUserObj.getPropertyAsString("AppStatus")));

			int tmpStatus=mAppPartialUser.AppStatus;

			mAppPartialUser.AppGrade = TcStrUtil.validateValue(appUserObj
					.getPropertyAsString("AppGrade"));

			mAppPartialUser.AppEstimation = TcStrUtil
					.validateValue(appUserObj.getPropertyAsString("AppEstimation"));
		}

		// This lookup does not depend on the user block, so the personnel part can be filled
		// whether or not the user part was.
		SoapObject appPersonnelObj = (SoapObject) soapObject
				.getProperty(AppPartialPersonnel.name);
		if (appPersonnelObj != null) {
			mAppPartialPersonnel = new AppPartialPersonnel();
			mAppPartialPersonnel.AppPID = TcStrUtil
					.validateValue(appPersonnelObj.getPropertyAsString("AppPID"));

			mAppPartialPersonnel.AppPName = TcStrUtil
					.validateValue(appPersonnelObj
							.getPropertyAsString("AppPName"));

			mAppPartialPersonnel.AppPProfile = TcStrUtil
					.validateValueNotNull(appPersonnelObj
							.getPropertyAsString("AppPProfile"));

			mAppPartialPersonnel.AppPJob = TcStrUtil
					.validateValue(appPersonnelObj.getPropertyAsString("AppPJob"));

			mAppPartialPersonnel.AppPJobName = TcStrUtil
					.validateValue(appPersonnelObj
							.getPropertyAsString("AppPJobName"));

			mAppPartialPersonnel.AppPPCId = TcStrUtil
					.validateValue(appPersonnelObj.getPropertyAsString("AppPPCId"));

			mAppPartialPersonnel.AppPhone = TcStrUtil
					.validateValueNotNull(appPersonnelObj.getPropertyAsString("AppPhone"));
			
			// Only the photo is guarded: any exception while reading it is printed and swallowed,
			// leaving AppPPic null while AppPStatus below is still read.
			try {
				mAppPartialPersonnel.AppPPic = TcStrUtil
						.validateValue(appPersonnelObj.getPropertyAsString("AppPPic"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			mAppPartialPersonnel.AppPStatus = TcStrUtil.
					validateValue(appPersonnelObj
						.getPropertyAsString("AppPStatus"));
		}
		
		
		// Confirmation and completion values are written onto the user part, which is why
		// getRCComfirmTime, getROCntent and getROImage live on AppPartialUser.
		SoapObject comfirmObj = (SoapObject) soapObject
				.getProperty("AppRepairComfirm");
		if (comfirmObj != null) {
			mAppPartialUser.RCComfirmTime = TcStrUtil
					.validateValue(comfirmObj.getPropertyAsString("RCComfirmTime"));
			
			mAppPartialUser.RCComfirmTime=mAppPartialUser.RCComfirmTime.replace("T", " ");
		}
		
		SoapObject overObj = (SoapObject) soapObject
				.getProperty("AppRepairOver");
		if (overObj != null) {
			mAppPartialUser.ROCntent = TcStrUtil
					.validateValue(overObj.getPropertyAsString("ROCntent"));
			mAppPartialUser.ROImage = TcStrUtil
					.validateValue(overObj.getPropertyAsString("ROImage"));
		}

	}


	/**
	 * As a non-static inner class, each instance keeps a reference to its enclosing
	 * PropertyRepair, so serializing it serializes that outer record as well.
	 */
	public class AppPartialUser implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Key under which the outer response holds this part; json2Object looks it up through this
		 * constant.
		 */
		final static String name = "AppPartialUser";

		String AppAutoID;
		String AppType;
		String AppPlace;
		String AppTitle;
		String AppImage;
		String AppContent;
		String AppReportTime;
		String AppTreatTime;
		String AppFinishTime;
		String AppHouseID;
		String AppPCPID;
		/**
		 * The only numeric field here; json2Object parses it from text.
		 */
		int AppStatus;
		String AppGrade;
		String AppEstimation;
		
		/**
		 * These three are filled from the AppRepairComfirm and AppRepairOver objects, not from
		 * this part's own SOAP object, and they have no setters.
		 */
		String RCComfirmTime;
		String ROCntent;
		String ROImage;
		
		/**
		 * Setters let callers change a parsed record in place; ID, times, house and PCPID fields
		 * have only getters.
		 */
		public void setAppStatus(int AppStatus) {
			this.AppStatus=AppStatus;
		}
		public void setAppType(String AppType) {
			this.AppType=AppType;
		}
		public void setAppPlace(String AppPlace) {
			this.AppPlace=AppPlace;
		}
		public void setAppTitle(String AppTitle) {
			this.AppTitle=AppTitle;
		}
		public void setAppImage(String AppImage) {
			this.AppImage=AppImage;
		}
		public void setAppContent(String AppContent) {
			this.AppContent=AppContent;
		}
		public void setAppGrade(String AppGrade) {
			this.AppGrade=AppGrade;
		}
		public void setAppEstimation(String AppEstimation) {
			this.AppEstimation=AppEstimation;
		}
		public String getRCComfirmTime() {
			return RCComfirmTime;
		}
		public String getROCntent() {
			return ROCntent;
		}
		public String getROImage() {
			return ROImage;
		}
		
		
		public String getAppAutoID() {
			return AppAutoID;
		}
		public String getAppType() {
			return AppType;
		}
		public String getAppPlace() {
			return AppPlace;
		}
		public String getAppTitle() {
			return AppTitle;
		}
		public String getAppImage() {
			return AppImage;
		}
		public String getAppContent() {
			return AppContent;
		}
		public String getAppReportTime() {
			return AppReportTime;
		}
		public String getAppTreatTime() {
			return AppTreatTime;
		}
		public String getAppFinishTime() {
			return AppFinishTime;
		}
		public String getAppHouseID() {
			return AppHouseID;
		}
		public String getAppPCPID() {
			return AppPCPID;
		}
		public int getAppStatus() {
			return AppStatus;
		}
		public String getAppGrade() {
			return AppGrade;
		}
		public String getAppEstimation() {
			return AppEstimation;
		}	
	}

	// 维修人员信息
	public class AppPartialPersonnel implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Key of the personnel object in the response, used the same way as AppPartialUser.name.
		 */
		final static String name = "AppPartialPersonnel";

		String AppPID;
		String AppPName;
		String AppPProfile;
		String AppPJob;
		String AppPJobName;
		String AppPPCId;
		String AppPhone;
		String AppPPic;
		String AppPStatus;

        public String getAppPJobName() {
            return AppPJobName;
        }

        public void setAppPJobName(String appPJobName) {
            AppPJobName = appPJobName;
        }

        public String getAppPID() {
			return AppPID;
		}

		public String getAppPName() {
			return AppPName;
		}

		public String getAppPProfile() {
			return AppPProfile;
		}

		public String getAppPJob() {
			return AppPJob;
		}

		public String getAppPPCId() {
			return AppPPCId;
		}

		public String getAppPPic() {
			return AppPPic;
		}

		public String getAppPStatus() {
			return AppPStatus;
		}

		public String getAppPhone() {
			return AppPhone;
		}
	}
}
