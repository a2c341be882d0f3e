/*
 * Holds only string constants for the web-service layer: a default host name, a namespace URI,
 * several service paths, two further absolute URLs and a long list of operation names. Nothing
 * here calls anything. Every value is a compile-time constant, which Java inlines into the classes
 * that read it, so a changed value reaches a caller only once that caller is recompiled. Field
 * prefixes vary (MERHOD_NAME_, METHOD_NAME_, METHOD_), but no code here treats them differently;
 * what a reader receives is the string value, not the field name.
 */
package com.brirolor.phone.u9.uhome.webservice;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written on each
 * line add nothing. A class can read them qualified, as WSConfig.NAMESPACE, or unqualified by
 * implementing the interface.
 */
public interface WSConfig {
	/**
	 * A bare host name with no scheme and no trailing slash. Each path below starts with "/", so
	 * joining the host to a path needs only a scheme in front and no extra separator.
	 */
	public static final String DEFAULT_DOMAIN = "www.service.example";
	/**
	 * Ends with "/", so appending an operation name such as UserLogin leaves exactly one slash
	 * between them.
	 */
	public static final String NAMESPACE = "http://www.service.example/";
	public static final String ADDRESS_PATH = "/WebService/CRMService.asmx";
	/**
	 * From here on, each operation-name value is kept exactly as written, including its letter
	 * case. Renaming a field changes only Java references, while editing a value changes the
	 * string that every reader of the constant gets.
	 */
	public static final String MERHOD_NAME_GETPROPERTYCOMPANY = "GetPropertyCompany";
	public static final String MERHOD_NAME_GETPROPERTYCOMPANYPERSONNEL = "GetPropertyCompanyPersonnel";
	public static final String MERHOD_NAME_GETINFORMATIONTYPE = "GetInfomationType";
	public static final String MERHOD_NAME_GETINFORMATION = "GetInfomation";
	public static final String MERHOD_NAME_GETNEWSLIST = "GetNewsList";
	public static final String MERHOD_NAME_GETREPROTREPAIRTYPE = "GetReprotRepairType";
	public static final String MERHOD_NAME_GETFEEDBACK2BYTYPE = "GetFeedback2ByType";
	public static final String MERHOD_NAME_GETUSERREPROTREPAIRBYTYPE = "GetUserReprotRepairByType";
	public static final String MERHOD_NAME_GETUSERINFORMATION = "GetUserInformation";
	public static final String MERHOD_NAME_GETUSERREPROTREPAIR = "GetUserReprotRepair";
	/**
	 * WS_PATH and WS_PATH2 point at different .asmx files under the same first segment. Like the
	 * other paths they are relative, so a host must be put in front of them.
	 */
	public static final String WS_PATH = "/Webservice/UHomeHouse_Service.asmx";
	public static final String WS_PATH2 = "/Webservice/U_home2Service.asmx";
	/**
	 * Unlike the paths, HW_URL and HW_URL2 are complete URLs that already contain a scheme and a
	 * host, and that host differs from DEFAULT_DOMAIN, so neither is meant to be joined to
	 * DEFAULT_DOMAIN. HW_URL ends in an .aspx page rather than an .asmx service file.
	 */
	public static final String HW_URL = "http://192.168.0.18/page/admin/phone_admin_list.aspx";
	public static final String HW_URL2 = "http://192.168.0.18/Webservice/UHomeAbroadService.asmx";
	/**
	 * UserLogin and the ToLogin value held by METHOD_NAME_HW_TOLOGIN and METHOD_NAME_LOGIN are
	 * distinct strings, so choosing between these constants picks a different operation name.
	 */
	public static final String MERHOD_NAME_UserLogin = "UserLogin";
	public static final String MERHOD_NAME_TOREG = "ToReg";
	public static final String MERHOD_NAME_GetMovementCallTotal = "GetMovementCallTotal";
	public static final String MERHOD_NAME_SEARCHCURHOUSECURRENCY = "SearchCurHouseCurrency";
	public static final String MERHOD_NAME_SEARCHROOMS = "SearchRooms";
	public static final String MERHOD_NAME_SEARCHDEVALLINFO = "SearchDevAllInfo";
	public static final String MERHOD_NAME_SEARCHWARLOG = "SearchWarLog";
	/**
	 * The value is SearchWarLog with a _Page suffix, a separate string from
	 * MERHOD_NAME_SEARCHWARLOG; an equality test on one never matches the other.
	 */
	public static final String MERHOD_NAME_SEARCHWARLOG_PAGE = "SearchWarLog_Page";
	public static final String MERHOD_NAME_UPDATEHOUSEINFO = "UpdateHouseInfo";
	public static final String MERHOD_NAME_CONTROLSENCE = "ControlSence";
	public static final String MERHOD_NAME_CONTROLSONDEV = "ControlSonDev";

	public static final String MERHOD_NAME_SEARCHPREFERENTIAL = "SearchPreferential";
	public static final String MERHOD_NAME_SHOPLIST = "SearchShopList";
	public static final String MERHOD_NAME_SHOPDETAIL = "SearchShopDetail";
	public static final String MERHOD_NAME_GOODS = "SearchMerchandiseByProvider";
	public static final String MERHOD_NAME_ADDAPPRAISE = "AddAppraise";
	public static final String MERHOD_NAME_GETAPPRAISE = "GetAppraise";
	public static final String MERHOD_NAME_USERFEEDBACKESTIMATION = "UserFeedbackEstimation";
	public static final String MERHOD_NAME_INSERTSHOPPINGCART = "InsertShoppingCart";
	public static final String MERHOD_NAME_SHOPPINGCART = "SearchShoppingCart";
	public static final String MERHOD_NAME_SEARCHMERCHANDISE = "SearchMerchandiseByMerID";
	/**
	 * Holds the same value as MERHOD_NAME_SUBMITSHOP, so the two names are interchangeable and
	 * compare equal with equals and, as interned constants, with ==. Java rejects them as
	 * duplicate case labels if both appear in one switch.
	 */
	public static final String MERHOD_NAME_SUBMITCART = "SubmitShoppingCart";
	public static final String MERHOD_NAME_EditJoinMovementCallNum = "EditJoinMovementCallNum";
	public static final String MERHOD_NAME_QUITMOVEMENTCALL = "QuitMovementCall";
	public static final String MERHOD_NAME_JOINMOVEMENTCALL = "JoinMovementCall";
	public static final String MERHOD_NAME_DELETECART = "DeleteShoppingCart";
	/**
	 * Same value as METHOD_NAME_SEARCH_UPDATEORDERSTATE1, and a different string from
	 * MERHOD_NAME_UPDATEORDERSTATE, which lacks the trailing 1.
	 */
	public static final String MERHOD_NAME_UPDATEORDERSTATE1 = "UpdateOrderState1";
	public static final String MERHOD_NAME_GetAppMCSignUp = "GetAppMCSignUp";
	public static final String MERHOD_NAME_GetPropertyCompanyPersonnelTotal = "GetPropertyCompanyPersonnelTotal";
	/**
	 * GetFeedback, GetFeedback2 and GetFeedback2ByType are three separate values; a prefix match
	 * on GetFeedback would catch all three, so whole strings have to be compared.
	 */
	public static final String MERHOD_NAME_GetFeedback = "GetFeedback";
	public static final String MERHOD_NAME_GETFEEDBACK2 = "GetFeedback2";
	/**
	 * The 2 and 3 suffixes make these four values distinct from GetInfomationType and
	 * GetInfomation declared above.
	 */
	public static final String MERHOD_NAME_GETINFORMATIONTYPETWO = "GetInfomationType2";
	public static final String MERHOD_NAME_GETINFORMATIONTWO = "GetInfomation2";
	public static final String MERHOD_NAME_GETINFORMATIONTYPETHREE = "GetInfomationType3";
	public static final String MERHOD_NAME_GETINFORMATIONTHREE = "GetInfomation3";
	public static final String MERHOD_NAME_SUBMITSHOP = "SubmitShoppingCart";
	public static final String MERHOD_NAME_TOLOGOUT = "ToLogOut";
	public static final String MERHOD_NAME_UPDATEHOUSEPWD = "UpdateHousePwd";
	public static final String MERHOD_NAME_DELETEEQUIPMENT = "DeleteEquipment";
	public static final String MERHOD_NAME_INSERT_EQUIPMENT = "InsertEquipment";
	public static final String MERHOD_NAME_UPDATE_EQUIPMENT = "UpdateEquipment";
	public static final String MERHOD_NAME_SEARCHNEWS = "SearchNews";
	public static final String MERHOD_NAME_UPDATEORDERSTATE = "UpdateOrderState";
	public static final String MERHOD_NAME_SEARCHEQUIPMENT = "SearchEquipment";
	public static final String MERHOD_NAME_SEARCHFORDPJK = "SearchEquipmentForSPJK";
	public static final String MERHOD_NAME_SEARCHEQUIPMENTFORU9 = "SearchEquipmentForU9";
	public static final String MERHOD_NAME_SEARCHSCENEMODE = "SearchSceneMode";
	public static final String MERHOD_NAME_SEARCHFIRSTDEVALLINFO = "SearchFirstDevAllInfo";
	public static final String MERHOD_NAME_SEARCHAREA = "SearchArea";
	public static final String MERHOD_NAME_ADDFEEDBACK = "AddFeedback";
	public static final String MERHOD_NAME_USERREPROTREPAIRESTIMATION = "UserReprotRepairEstimation";
	public static final String MERHOD_NAME_USERREPROTREPAIR2 = "UserReprotRepair2";
	public static final String MERHOD_NAME_USERFEEDBACKOVER = "UserFeedbackOver";
	public static final String MERHOD_NAME_USERREPROTREPAIREND = "UserReprotRepairEnd";
	public static final String MERHOD_NAME_ADDFEEDBACKANSWER = "AddFeedbackAnswer";
	public static final String MERHOD_NAME_AfreshSendGBBSN = "AfreshSendGBBSN";
	public static final String MERHOD_NAME_USERREPROTREPAIREDIT = "UserReprotRepairEdit";
	public static final String MERHOD_NAME_GETPOAPPRAISEGRADE = "GetPOAppraiseGrade";
	/**
	 * This value begins with a lowercase g, unlike its neighbours; case is part of the string, so
	 * a case-sensitive comparison against GetPOAppraiseOption fails.
	 */
	public static final String MERHOD_NAME_GETPOAPPRAISEOPTION = "getPOAppraiseOption";
	public static final String MERHOD_NAME_UPDATEAPPRAISE = "UpdateAppraise";
	public static final String MERHOD_NAME_UPLOADPROPERTYFILE = "UploadPropertyFile";
	public static final String MERHOD_NAME_GETPOFBANSWER = "GetPOFBAnswer";

	public static final String MERHOD_NAME_SEARCH_GBBUY = "SearchGBBuy";
	/**
	 * Also starts in lowercase: the value is exactly add_GBBuy2, and METHOD_NAME_ADD_GBBUYUSEIM
	 * further down uses the same lowercase form.
	 */
	public static final String MERHOD_NAME_add_GBBuy2 = "add_GBBuy2";
	/**
	 * The field name has an underscore between CO and AutoID that the value does not have, so go
	 * by the value. The next constant's value differs from this one only by a trailing 2.
	 */
	public static final String MERHOD_NAME_SearchGBInfoByCO_AutoID = "SearchGBInfoByCOAutoID";
	public static final String MERHOD_NAME_SearchGBInfoByCOAutoID2 = "SearchGBInfoByCOAutoID2";

    public static final String MERHOD_NAME_SearchGBBuyCount  = "SearchGBBuyCount";

    public static final String MERHOD_NAME_SearchListGBTypeInfo = "SearchListGBTypeInfo";

    public static final String MERHOD_NAME_SearchListGBType = "SearchListGBType";

    public static final String MERHOD_NAME_SearchGBInfo3 = "SearchGBInfo3";

    public static final String MERHOD_NAME_SearchGBInfo2 = "SearchGBInfo2";

    public static final String MERHOD_NAME_SearchGBBuyByUserID  = "SearchGBBuyByUserID";

    public static final String MERHOD_NAME_Get_Date = "Get_Date";

	// 物业字段名
	public static final String METHOD_BD_ADDLOGINNAME_WUYE = "BD_AddLoginname_Wuye";
	public static final String METHOD_BD_DELLOGINNAME_WUYE = "BD_DelLoginname_Wuye";

	// 水电气
	public static final String WATER_COAL_PATH = "/WebService/AppEnergySmartService.asmx";

	// 旧物业
	public static final String WUYE_PATH = "/WebService/PropertyManageService.asmx";

	// 新闻
	public static final String NEWS_PATH = "/webservice/ForNews/NewWebService.asmx";

	// 团购
	public static final String TG_PATH = "/WebService/HouseGroupBuyService.asmx";

	/**
	 * Holds the same ToLogin value as METHOD_NAME_LOGIN further down, so either name can be used,
	 * and the two cannot be case labels in the same switch.
	 */
	public static final String METHOD_NAME_HW_TOLOGIN = "ToLogin";
	public static final String METHOD_NAME_ADDT_HOUSECOUPON = "AddT_HouseCoupon";
	public static final String METHOD_NAME_SEARCHV_ZFSERVICEBYAREAID = "SearchV_ZFServiceByAreaID";// 物业服务
	public static final String METHOD_NAME_SEARCHV_XINXIANGBYAREAID = "SearchV_xinxiangByAreaId";// 物业公告
	public static final String METHOD_NAME_SEARCHV_ZXREPLYBYZXID = "SearchV_zxreplyByZxId";// 物业公告评论
	public static final String METHOD_NAME_SEARCHV_MERCHANDISE_NEWBYBPSTATE = "SearchV_Merchandise_NewByBPState";// 获取热销爆品
	public static final String METHOD_NAME_SEARCHV_COUPONLIST = "SearchV_CouponList";// 优惠信息
	public static final String METHOD_NAME_SEARCHCURHOUSEIM_CURRENCYLOG = "SearchCurHouseIM_CurrencyLog";// 我的会币
	public static final String METHOD_NAME_SEARCHSHOPPINGCART_PRO = "SearchShoppingCart_Pro";// 获取购物车列表
	public static final String METHOD_NAME_SEARCHV_HOUSECOUPON = "SearchV_HouseCoupon";// 获取普通优惠卡
	public static final String METHOD_NAME_UPDATET_HOUSECOUPONADDSHOPLIST = "UpdateT_HouseCouponAddShopList";// 更新优惠卡
	public static final String METHOD_NAME_SEARCHV_HOUSECOUPONBYHID = "SearchV_HouseCouponByHid";// 获取原有优惠卡
	public static final String METHOD_NAME_SEARCHV_HOUSECOUPONBYSHOPLISTNO = "SearchV_HouseCouponByShopListNo";
	public static final String METHOD_NAME_INSERT_BBS = "InsertBBS";// 发贴
	/**
	 * SubmitShoppingCart_New differs from the SubmitShoppingCart value held by
	 * MERHOD_NAME_SUBMITCART and MERHOD_NAME_SUBMITSHOP by its _New suffix; the same suffix
	 * separates SearchShoppingCart_New and InsertShoppingCart_New from their older values.
	 */
	public static final String METHOD_NAME_SUBMITSHOPPINGCART_NEW = "SubmitShoppingCart_New";// 提交购物车
	public static final String METHOD_NAME_SEARCHQGTIME = "SearchQGTime";
	public static final String METHOD_NAME_SEARCH_SEARCHSHOPPINGCART_NEW = "SearchShoppingCart_New";// 获取新的购物车列表
	public static final String METHOD_NAME_HW_SEARCH_SEARCHMERCHANDISE_ISWINDOWSHOW = "SearchMerchandise_IsWindowShow ";// 获取附近小区展柜商品的统计数量
	public static final String METHOD_NAME_HW_SEARCH_SEARCHAPPMENU = "SearchAppMenu";// 获取程序总菜单
	public static final String METHOD_NAME_SEARCHV_ZXINFOBYAUTOID = "SearchV_zxInfoByAutoId";// 获取小区公告详细信息
	public static final String METHOD_NAME_HW_SEARCH_SEARCHBAOPINBYCOPAGE = "SearchBaoPinByCoPage";// 获取爆品分类列表
	public static final String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMTYPEPAGE = "SearchMerchandiseByMTypePage";// 获取分类商品(一级分类)
	/**
	 * SearchBaoPinByCoPage2 is a different value from SearchBaoPinByCoPage, held by
	 * METHOD_NAME_HW_SEARCH_SEARCHBAOPINBYCOPAGE, even though the two field names carry different
	 * prefixes.
	 */
	public static final String METHOD_NAME_SEARCHBAOPINBYCOPAGE2 = "SearchBaoPinByCoPage2";// 获取小区爆品(二级分类)
	public static final String METHOD_NAME_HW_SEARCH_SEARCHTAOCANMERCHANDISEBYMID = "SearchTaocanMerchandiseByMID ";// 获取套餐商品(根据二级分类)
	public static final String METHOD_NAME_HW_SEARCH_FUNCTIONTOSEARCH = "FunctionToSearch";// 搜索功能
	public static final String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYPROPAGE = "SearchMerchandiseByProPage";// 根据商品名称查询商品
	public static final String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMNAMEPAGE = "SearchMerchandiseByMNamePage";// 根据商品名称所属分类查询商品
	public static final String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYMERCHANDISEID = "SearchMerchandiseByMerchandiseID";// 根据商品ID和商品类型ID搜索加盟商商品
	public static final String METHOD_NAME_SEARCH_SEARCHMERCHANDISEBYPAMTYLEPAGETWO = "SearchMerchandiseByPaMTylePage2";// 根据商品大分类和小分类及中分类查询商品
	public static final String METHOD_NAME_SEARCH_SEARCHWEATHER = "SearchWeather";// 查天气预报
	public static final String METHOD_NAME_SEARCH_SEARCHCOMMUNITYBYID = "SearchCommunityById";// 根据社区ID获取社区信息
	public static final String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL2 = "SearchShopDetail2";// 搜索店铺详细信息
	public static final String METHOD_NAME_SEARCH_SEARCHSHOPLIST_PAGE2 = "SearchShopList_Page2";// 根据分类搜索店铺
	public static final String METHOD_NAME_SEARCH_SEARCHSHOPLIST_PAGE3 = "SearchShopList_Page3";// 根据分类搜索店铺有图片
	public static final String METHOD_NAME_SEARCHBBSFORMECOUNT = "SearchBBSForMeCount";// 查找小区贴子信息(返回条目)
	public static final String METHOD_NAME_SEARCHBBSFORME = "SearchBBSForMe";// 查找小区贴子信息

	public static final String METHOD_NAME_SEARCH_SEARCHUSERDATA = "SearchUserData";// 查用户具体信息
	public static final String METHOD_NAME_SEARCH_SEARCHUSERDATABYUSERNAME = "SearchUserDataByUserName";// 根据用户名称获取用户信息
	public static final String METHOD_NAME_SEARCHBBSTYPE = "SearchBBSType";// 获取小区帖子类型
	public static final String METHOD_NAME_ADD_GBBUYUSEIM = "add_GBBuyUseIM";

	public static final String METHOD_NAME_SEARCHPROVIDER_NEWBYAUTOID = "SearchProvider_NewByAutoId ";// 根据供应商ProID查询供应商详细信息

	public static final String METHOD_NAME_INSERTSHOPPINGCART_NEW = "InsertShoppingCart_New";// 将商品添加到购物车

	public static final String METHOD_NAME_SENDMAILCODE = "SendMailCode";// 非业主注册
	public static final String METHOD_NAME_SENDMOBILECODE = "SendMobileCode";// 非业主注册
	public static final String METHOD_NAME_ADD_APPUSERREGISTERED = "AppUserRegistered";// App非业主注册

	public static final String METHOD_NAME_GETV_MERCHANDISE_NEW = "GetV_Merchandise_New";// 抢购
	public static final String METHOD_NAME_GET_AD = "GetAdByProID";// 添加新的广告图片(商铺)
	public static final String METHOD_NAME_GET_AD_TYPE = "GetAdByHouseID";// 添加新的广告图片(社区)
	public static final String METHOD_NAME_HW_GETWS_PROVIDER_NEW = "GetWS_Provider_New";// 根据经纬度获取附近商户

	public static final String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL_NEW = "SearchShopDetail_New";// 搜索店铺信息
	public static final String METHOD_NAME_SEARCH_SEARCHSHOPDETAIL_NEW_EVALUATE = "SearchShopDetail_New_Evaluate";// 搜索店铺详细信息评论
	public static final String METHOD_NAME_SEARCH_SEARCHSHOPLIST_DETAIL_EVALUATE = "SearchshopList_Detail_Evaluate";// 根据店铺编号返回评论
	public static final String METHOD_NAME_SEARCH_ADDSHOPLIST_DETAIL_EVALUATE = "AddShopList_Detail_Evaluate";// 添加评论信息

	public static final String METHOD_NAME_SEARCH_GETUSERTABLEVALUE = "GetUserTableValue";// 查询当前用户购物车表状态
	public static final String METHOD_NAME_SEARCH_SEARCHCITYMANAGE = "SearchCityManage";// 根据城市ID查找详细信息

	public static final String METHOD_NAME_SEARCH_CHECKUSERREGISTERED = "CheckUserRegistered";// 检测用户姓名是否存在
	public static final String METHOD_NAME_HW_INSERTSHOPPINGCARTTAOCAN = "InsertShoppingCartTaocan ";// 根据菜单名称和单据号及天数，将套餐商品添加到购物车
	public static final String METHOD_NAME_UPDATESHOPPINGCART = "UpdateShoppingCart";// 购物车数量改变

	/**
	 * Search_Conut and Search_Conut_T are separate values. The second is the first plus _T, so a
	 * startsWith check on the first would match both.
	 */
	public static final String METHOD_NAME_SEARCH_CONUT = "Search_Conut";// 查询记录行数
	public static final String METHOD_NAME_SEARCH_CONUT_T = "Search_Conut_T";// 查询记录行数

	public static final String METHOD_NAME_SEARCH_UPDATESHOPLISTSTATE = "UpdateShopListState";// 更新订单状态

	/**
	 * Its value equals that of MERHOD_NAME_UPDATEORDERSTATE1; the SEARCH_ part of the field name
	 * does not appear in the value.
	 */
	public static final String METHOD_NAME_SEARCH_UPDATEORDERSTATE1 = "UpdateOrderState1";// 修改租房信息状态

	public static final String METHOD_NAME_CHECKEMAILCODE = "CheckEmailCode";// 根据用户姓名，E-mail和verificationCode查推广码是否正确

	public static final String METHOD_NAME_CHECKMOBILECODE = "CheckMobileCode";

	/**
	 * Equal to METHOD_NAME_HW_TOLOGIN; both hold the ToLogin operation name.
	 */
	public static final String METHOD_NAME_LOGIN = "ToLogin";// 登录接口

	public static final String METHOD_NAME_SEARCHV_BAOPIN_SCARE = "SearchV_BaoPin_Scare";// 查询爆品和抢购信息

	public static final String METHOD_NAME_SEARCH_GETALLROOMBYCOMMUNITYID = "GetAllRoomByCommunityID";// 根据社区ID返回社区下面所有的房号（手动添加状态是2的房号）

	public static final String METHOD_NAME_SEARCHCURAREAALL = "SearchCurAreaAll";// 根据IM查区域信息并组成列表

	public static final String METHOD_NAME_SEARCHBBS = "SearchBBS";// 查找邻里交互信息

	/**
	 * SearchBBSForHot, SearchBBSForMe, SearchBBSForMeCount, SearchBBS, SearchBBSReply and
	 * SearchBBSByAutoId are all distinct values sharing the SearchBBS root, so only equality, not
	 * prefix matching, tells them apart.
	 */
	public static final String METHOD_NAME_SEARCHBBSFORHOT = "SearchBBSForHot";

	public static final String METHOD_NAME_INSERTBBSFOLLOW = "InsertBBSFollow";// 添加邻里交互的点赞、踩

	public static final String METHOD_NAME_UPDATEBBS_CLICKS = "UpdateBBS_Clicks";// 添加邻里交互的点赞、点击数

	public static final String METHOD_NAME_SEARCHG_ZXTYPEBYZXTYPEIDBYAREA = "SearchG_zxTypeByzxTypeIdByArea";// 查询物业信息分类和分类名称

	public static final String METHOD_NAME_SEARCHG_SWTYPEALL = "SearchG_swtypeAll";// 查询网站分类信息

	public static final String METHOD_NAME_SEARCHG_MYTYPEALL = "SearchG_mytypeAll";// 查询小区留言分类信息

	/**
	 * The three SearchG_zxInfo values differ only in their ByAreaID, ByZXTypeID and
	 * BySwtypeByAreaID tails. The mix of ID and Id across this file's values is part of each
	 * string.
	 */
	public static final String METHOD_NAME_SEARCHG_ZXINFOBYAREAID = "SearchG_zxInfoByAreaID";// 根据省代码Address001ID得到物业信息和分类
	public static final String METHOD_NAME_SEARCHG_ZXINFOBYZXTYPEID = "SearchG_zxInfoByZXTypeID";// 根据省代码Address001ID得到物业信息
	public static final String METHOD_NAME_SEARCHG_ZXINFOBYSWTYPEBYAREAID = "SearchG_zxInfoBySwtypeByAreaID";// 根据省代码Address001ID得到网站信息

	public static final String METHOD_NAME_SEARCHPROVIDER_NEW = "SearchProvider_New ";// 根据供应商编号ProID查询供应商并按距离近的到远排序

	/**
	 * SearchGBBuyByUserID2 is distinct from SearchGBBuyByUserID, held by
	 * MERHOD_NAME_SearchGBBuyByUserID; the METHOD_ and MERHOD_ prefixes leave no trace in the
	 * values.
	 */
	public static final String METHOD_NAME_SEARCHGBBUYBYUSERID2 = "SearchGBBuyByUserID2";
	public static final String METHOD_NAME_SEARCHMERCHANDISETYPEBYPROVIDERID = "SearchMerchandiseTypeByProviderID";// 根据供应商ProID查找相关的商品

    public static final String METHOD_NAME_SEARCHGROUPLOGINURL = "SearchGroupLoginUrl";

    public static final String METHOD_NAME_SEARCH_SEARCHCOMMUNITYREMARK = "SearchCommunityRemark"; // 小区关注

	public static final String METHOD_NAME_SEARCHG_USERMAILREPLYBYUMID = "SearchG_UserMailReplyByUmid";// 留言回复
	/**
	 * SearchCommunityRemark and SearchCommunityRemarkType share a prefix and the same trailing
	 * comment but are separate values.
	 */
	public static final String METHOD_NAME_SEARCH_SEARCHCOMMUNITYREMARKTYPE = "SearchCommunityRemarkType"; // 小区关注

	public static final String METHOD_NAME_SEARCH_GETCOMMUNITYPICANDTXT = "GetCommunityPicAndTxt"; // 小区滚动图片和帖子
	public static final String METHOD_NAME_ADDG_USERMAILREPLY = "AddG_UserMailReply";// 回复小区留言
	public static final String METHOD_NAME_SEARCHGROUPTYPE = "SearchGroupType"; // 获取所有商铺分类

	/**
	 * SearchProvider is the bare root; SearchProvider_New, SearchProvider_NewByAutoId and
	 * SearchProviderTypeByCommunity are separate values that begin with it.
	 */
	public static final String METHOD_NAME_PROVIDER = "SearchProvider";
	public static final String METHOD_NAME_PROVIDERTYPE = "SearchProviderTypeByCommunity";   //获取供应商分类信息及分类图片

	/**
	 * Uses the MERHOD_NAME_ prefix among METHOD_NAME_ neighbours. GetMovementCall and
	 * GetMovementCallMCSignUp are distinct values, as are GetMovementCallTotal and GetAppMCSignUp
	 * declared earlier.
	 */
	public static final String MERHOD_NAME_GETMOVEMENTCALL = "GetMovementCall";  // 获取倡导
	public static final String METHOD_NAME_ADDG_ZXREPLY = "AddG_zxreply";   // 发表评论
	public static final String MERHOD_NAME_GETMOVEMENTCALLMCSIGNUP = "GetMovementCallMCSignUp";

	public static final String METHOD_NAME_ADDG_ZXINFOCLICKED = "AddG_zxInfoClicked";
	public static final String METHOD_NAME_ADDG_USERMAILFILEL = "AddG_UserMailFile";// 发表建议留言
	public static final String METHOD_NAME_SEARCHV_USERMAIL = "SearchV_UserMail";// 查询小区留言信息

	public static final String METHOD_NAME_SEARCHBBSREPLY = "SearchBBSReply";// 查找邻里交互回复信息

	/**
	 * AddG_UserMail and AddG_UserMailFile above carry the same trailing comment but are different
	 * values, the latter ending in File; AddG_UserMailReply is a third one.
	 */
	public static final String METHOD_NAME_ADDG_USERMAIL = "AddG_UserMail";// 发表建议留言

	/**
	 * InsertBBSReply and SearchBBSReply differ from InsertBBS and SearchBBS only by the Reply
	 * suffix.
	 */
	public static final String METHOD_NAME_INSERT_BBSREPLY = "InsertBBSReply";// 添加邻里交互回复信息

	public static final String METHOD_NAME_SEARCHDATASOURCE = "SearchDataSource";// 查询滚动新闻信息和社区图片（首页相关数据）

	public static final String METHOD_NAME_SEARCHBBSBYAUTOID = "SearchBBSByAutoId";// 根据社区DZJHID查询社区的DZJHID,ZBname,xiaoqname相关信息

	/**
	 * DeleteBBSForMe shares the ForMe ending of SearchBBSForMe and SearchBBSForMeCount; all three
	 * are separate strings.
	 */
	public static final String METHOD_NAME_DELETE_BBSFORME = "DeleteBBSForMe";// 删除小区帖子信息

	/**
	 * SearchV_UserMailPublic extends the SearchV_UserMail value, so a prefix check on
	 * SearchV_UserMail would match both.
	 */
	public static final String METHOD_NAME_SEARCHV_USERMAILPUBLIC = "SearchV_UserMailPublic";// 查询小区公共留言

	/**
	 * New operation names can go anywhere in the interface, because no code here depends on the
	 * order of its fields.
	 */
	public static final String METHOD_NAME_SEARCH_OPENCLOSETABLE = "OpenCloseTable";// 根据当前的时间获取表的状态
}
