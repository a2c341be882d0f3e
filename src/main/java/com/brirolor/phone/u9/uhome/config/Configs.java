/*
 * Holds app-wide settings as public static fields with no locking: server and device identifiers,
 * cached community, house and weather data, storage paths under external storage, update URLs,
 * Weibo OAuth values and a questionnaire script. Most mutable fields start as null, 0 or false and
 * are filled in elsewhere. The script loads jQuery from the app's assets and checks that every
 * Text, Radio and Checkbox question is answered, alerting and stopping at the first one left
 * blank. It then joins the answers into one string and passes it to the page's androd interface
 * through clickOnAndroid.
 */
package com.brirolor.phone.u9.uhome.config;

import android.os.Environment;

import com.brirolor.phone.u9.uhome.entity.AreaInfo;
import com.brirolor.phone.u9.uhome.entity.CommunityInfo;
import com.brirolor.phone.u9.uhome.entity.ManagementCount;
import com.brirolor.phone.u9.uhome.entity.WS_HouseInfo;
import com.brirolor.phone.u9.uhome.entity.Weather;

import java.util.ArrayList;
import java.util.List;

/**
 * APP相关配置
 */
public class Configs {
    public static final String SHAREDPREFERENCES_DIR = "cfg";

    /**
     * These strings have no initializer, so they read as null until something assigns them.
     */
    public static String wsDomain;
    public static String wsUrl;
    public static String targetIP;
    public static String devCode;
    public static String userId;
    public static String channelId;
    public static String ddnsIp;
    public static String wsUrl2;
    public static String wcUrl;
    /**
     * Null until a list is assigned; list_area has no initializer and is null too, so readers must
     * check both.
     */
    public static List<CommunityInfo> list_commnunity = null;
    public static List<AreaInfo> list_area;

    /**
     * Stays null until house data is stored, so callers need to test for null.
     */
    public static WS_HouseInfo houseInfo = null;

    public static ManagementCount managementCount = null;

    public static String title;
    public static String devID;
    public static String pwd;
    public static String addressUrl;// 公告外链地址
    /**
     * Stays 0 until it is set, and 0 is not a usable target port.
     */
    public static int targetPort = 0;
    public static Weather weather = null;
    public static String newsUrl;// 新闻外链地址
    public static String wyUrl;
    public static String tgUrl;
    public static String gName;

    public static int version = 0;
    public static int newversion = 0;

    /**
     * Debug flag, off unless code elsewhere sets it.
     */
    public static boolean isDebug = false;

    /**
     * Evaluated once when the class loads; with external storage at /storage/emulated/0 this gives
     * /storage/emulated/0/ULife/user. The directory itself is not created here.
     */
    public static final String CFG_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/ULife/user"; // 文件操作根目录

    /**
     * The bare external storage root, the same base that CFG_DIR extends.
     */
    public static final String SD_DIR = Environment
            .getExternalStorageDirectory().getPath();

    /**
     * Ends with a slash so a file name can be appended directly; CROP_DIR and UPDATE_DIR follow
     * the same pattern.
     */
    public static final String IMG_CACHE_DIR = CFG_DIR + "/cache/";// 缓存目录

    public static final String CROP_DIR = CFG_DIR + "/crop/";// 裁剪后的图像保存

    public static final String UPDATE_DIR = CFG_DIR + "/update/";// 更新

    /**
     * Only a relative name with no separator, so callers must join it to CFG_DIR themselves.
     */
    public static final String SCREENSHOT_DIR = "screenshot";// 截图目录（CFG_DIR下）

    // 定义在线更新地址
    public static final String JSON_DIR = "http://update.example/app/ver_users.json?t="
            + System.currentTimeMillis();
    /**
     * As with JSON_DIR above, the timestamp is appended once at class load, so the query value
     * stays fixed for the life of the process instead of changing per request.
     */
    public static final String NEWAPK_DIR = "http://update.example/app/users.apk?s="
            + System.currentTimeMillis();

    public static boolean isinupdate = false;// 安装包是否正在下载
    public static int ishint = 1; // 更新提示

    // 微博
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,fol" + "low_app_official_microblog,invitation_write";
    /**
     * SCOPE above is one comma-separated string; its split literals join, so "fol" and
     * "low_app_official_microblog" form a single scope name.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * Paired with njTG, which starts as an empty string rather than null.
     */
    public static boolean isNjUser = false;// 是否标记新建立用户
    public static String njTG = "";// 标记建立用户户号

    /**
     * Shared mutable list, empty at start; ArrayList has no synchronization of its own.
     */
    public static List<Integer> keyState = new ArrayList<>();

    public static String gPassword = "1234";// 工程密码


    // 调查问卷js
    public static String jsGet = "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.7.1.min.js\"></script>"

            + "<script language=\"javascript\" type=\"text/javascript\">"

            + "function onJsAndroid(){"

            + "var strData=GetValue();"

            + "if(strData!=false){"

            + "window.androd.clickOnAndroid(strData);" + "}"

            + "}" +

            "function GetValue() {"

            + "var answer = \"\";"

            + "var total = $(\"#totalNum\").val();"
            + "//问题总条数\n"
            + "if(total>0){"

            + "for (i = 0; i < total; i++) {"

            + "var hideType = $(\"#\" + i).attr(\"AnswerType\");"

            + "var QNum_Tip = \"【问题\" + (i + 1) + \"】\";"

            + "var QNum = \" ?问题\" + (i + 1) + \"??\";"

            + "if (hideType == \"Text\")"
            + "{//文本\n"

            + "var v = $(\"#Text_\" + i).val();"

            + "if (v == null || v == \"\") {"

            + "alert(\"请回答\" + QNum_Tip);"

            + "return false;"

            + "}"

            + "answer += QNum + \":?\" + v + \"??\";"

            + "} else if (hideType == \"Radio\")"
            + "{//单选\n"

            + "var len = $(\"#\" + i).val();"

            + "var v = \"\";"

            + "for (j = 0; j < len; j++) {"

            + "if ($(\"#Radio_\" + i + \"_\" + j).is(\":Checked\")) {"

            + "v = $(\"#Radio_\" + i + \"_\" + j).attr(\"AnswerValue\");"

            + "break;"

            + "}"

            + "}"

            + "if (v == null || v == \"\") {"

            + "alert(\"请回答\" + QNum_Tip);"

            + "return false;"

            + "}"

            + "answer += QNum + \":?\" + v + \"??\";" +

            " }"
            + "else if (hideType == \"Checkbox\")"
            + "{//复选\n"

            + "var len = $(\"#\" + i).val();"

            + "var v = \"\";"

            + "for (j = 0; j < len; j++) {"

            + "if ($(\"#Checkbox_\" + i + \"_\" + j).is(\":Checked\")) {"

            + "if (v == null || v == \"\") {"

            + "v =  $(\"#Checkbox_\" + i + \"_\" + j).attr(\"AnswerValue\");"

            + "  } else {"

            + "v += \"?\" + $(\"#Checkbox_\" + i + \"_\" + j).attr(\"AnswerValue\");"

            + "}"

            + "}"

            + "}"

            + "if (v == null || v == \"\") {"

            + "alert(\"请回答\" + QNum_Tip);"

            + "return false;"

            + "}"

            + "answer += QNum + \":?\" + v + \"??\";"

            + " }"

            + "}"

            + "$(\"#hidValue\").val(answer);"

            + "if(answer.length==0){"

            + "alert('亲!没有提供问卷');"

            + "return false;"

            + "}"

            + "return answer;"

            + "}" +

            "}</script>";

}
