/*
 * Collects shared constants: storage and extra keys, service-name strings, integer request ids,
 * status codes and lookup maps. Interface fields are implicitly public static final, so each map
 * is built once, when the interface is initialized, through an anonymous subclass whose instance
 * initializer fills it. The three HOME_SERVICE maps use the same six keys, so one key yields a
 * label, an icon resource and a numeric type. Request ids and status codes occupy separate ranges,
 * letting a single int tell them apart.
 */
package com.dortelio.mobile.cxy.contnt;

import com.dortelio.mobile.cxy.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 存储用到的所有key
 */
public interface Content {
    /**
     * 用户信息
     */
    String USER="user";


    /**
     * The REGIESTER_TYPE_* ints below are the values that go with this key, one per flow named in
     * their comment.
     */
    String REGIESTER_TYPE="regiester_type";
    /**
     * 用户手机号
     */
    String USER_PHONE="user_phone";
    String TOKEN="token";
    /**
     * 用户密码
     */
    String PWD="pwd";
    String ACCESSTOKEN="access_token";
    /**
     * 验证码type,登录，注册，找回密码type 扫描登录 type
     */
    int REGIESTER_TYPE_NORMAL=0;
    int REGIESTER_TYPE_SCAN=1;
    int REGIESTER_TYPE_WX=2;
    int REGIESTER_TYPE_FORGET_PWD=3;

    /**
     * Service names are upper-case strings that mostly repeat their own identifiers; a changed
     * value changes the name that is used, not just the constant.
     */
    String USERREGISTERSERVICE="USERREGISTERSERVICE";
    String LOGINSERVICE="LOGINSERVICE";
    String SENDSMSVERIFICATIONCODE="SENDSMSVERIFICATIONCODE";
    String USERRESETPWDSERVICE="USERRESETPWDSERVICE";
    String CHECKCODESERVICE="CHECKCODESERVICE";
    String CHECKUSERHSJBDSERVICE="CHECKUSERHSJBDSERVICE";
    String USERMODIFYPWDSERVICE="USERMODIFYPWDSERVICE";

    String DORTELIO="dortelio";
    String ADDUSERVEHICLESERVICE="ADDUSERVEHICLESERVICE";
    String FIRSTIN="firstin";
    /**
     * WX_LOGIN and SNSAPI_USERINFO hold the same string, so code that compares against either one
     * gets the same result.
     */
    String WX_LOGIN="snsapi_userinfo";
    /**
     * The three showmsg_ keys share a prefix, which keeps them apart from the other keys in this
     * interface.
     */
    String STitle = "showmsg_title";
    String SMessage = "showmsg_message";
    String BAThumbData = "showmsg_thumb_data";
    String CHECKXXMFDATASERVICE = "CHECKXXMFDATASERVICE";
    String GETWXACCESSTOKENSERVICE = "GETWXACCESSTOKENSERVICE";
    String SNSAPI_USERINFO="snsapi_userinfo";
    String GETUSERVOLINEPAYSERVICE="GETUSERVOLINEPAYSERVICE";
    String WX_CODE="wx_code";
    String ACCESS_ID=  "YOUR_ACCESS_ID";
    String APP_ID="YOUR_WECHAT_APP_ID";
    String JSZINFOSERVICE="JSZINFOSERVICE";
    String HPHMTRAFFICINFOSERVICE="HPHMTRAFFICINFOSERVICE";
    String WEATHERSERVICE="WEATHERSERVICE";
    String GETVERSIONINFOSERVICE="GETVERSIONINFOSERVICE";
    String MODIFYUSERHEADIMAGESERVICE="MODIFYUSERHEADIMAGESERVICE";
    String JSZTRAFFRECORDSERVICE="JSZTRAFFRECORDSERVICE";
    String JDSBHTRAFFRECORDSERVICE="JDSBHTRAFFRECORDSERVICE";
    String HSJACTIVESERVICE="HSJACTIVESERVICE";
    String GETHSJLASTPOINTSERVICE="GETHSJLASTPOINTSERVICE";
    String GETNEWSCARDSERVICE="GETNEWSCARDSERVICE";
    String MOBILEDOPAYREADYSERVICE="MOBILEDOPAYREADYSERVICE";
    String QUERYTRAFFTYPENOSERVICE ="QUERYTRAFFTYPENOSERVICE";
    String ADVERTISINGUPDATESERVICE="ADVERTISINGUPDATESERVICE";
    String APPFWSERVICE ="APPFWSERVICE";
    String APPLYORDERSERVICE = "APPLYORDERSERVICE";
    String GETCITYSSERVICE="GETCITYSSERVICE";
    String VEHICLELLIMITLINESERVICE="VEHICLELLIMITLINESERVICE";
    String CHECKCODEANDXXMFSTUDYSTATESERVICE="CHECKCODEANDXXMFSTUDYSTATESERVICE";
    String BDWXUSRINFOSERVICE="BDWXUSERINFOSERVICE";
    String UPDATEXXMFSTUDYSTATESERVICE="UPDATEXXMFSTUDYSTATESERVICE";

    String GETXXMFPHONENOSERVICE="GETXXMFPHONENOSERVICE";
    String GETMFQUESTIONSSERVICE="GETMFQUESTIONSSERVICE";
    String MODIFYUSERJSZANDDABHSERVICE="MODIFYUSERJSZANDDABHSERVICE";
    String MODIFYUSERPHONENOSERVICE="MODIFYUSERPHONENOSERVICE";
    String MODIFYUSERNAMESERVICE="MODIFYUSERNAMESERVICE";
    String ADDBANKCARDSERVICE="ADDBANKCARDSERVICE";
    String DELBANKCARDSERVICE="DELBANKCARDSERVICE";
    String GETUSERHEADIMAGESERVICE="GETUSERHEADIMAGESERVICE";
    /**
     * 获取 三张 图片
     */
    String GETSSPIMAGESERVICE="GETSSPIMAGESERVICE";

    String GETETCINFOSERVICE="GETETCINFOSERVICE";
    /**
     * 获取需要提现视频信息
     */
    String GETXCJLVIDEOINFOSERVICE="GETXCJLVIDEOINFOSERVICE";
    int LOCATION=4;
    /**
     * Status codes 99999 to 100003 lie well above every request id, which runs from 1000 to 1308,
     * so the two kinds cannot be confused.
     */
    int HTTP_REQUEST_FAILED=100001;

    int TIME_OUT=99999;
    int NO_NETWORK=100000;
    int HTTP_REQUEST_NO_DATA=100002;
    int LOGOUT=100003;
    /**
     * 10001 differs from HTTP_REQUEST_FAILED (100001) by one zero; check the digit count when
     * editing either value.
     */
    int SEARCH_PAY_PENALTY=10001;
    String ACTION="online";

    String mode="00";

    /**
     * 接口id
     */
    int INT_GETVERSIONINFOSERVICE=1000;
    int INT_LOGIN=1001;
    int INT_SEND_CODE=1002;
    int INT_REGISTER=1003;
    int INT_RESET_PWD=1004;
    int INT_GETWXACCESSTOKENSERVICE=1005;
    int INT_CHECKCODESERVICEREQUEST=1006;
    int INT_BDWXUSRINFOSERVICE=1007;
    int INT_GETUSERHEADIMAGESERVICE=1008;
    int INT_MODIFYUSERHEADIMAGESERVICE=1009;
    int INT_ADVERTISINGUPDATESERVICE=1010;
    int INT_WEATHER=1101;
    int INT_CITY=1102;
    int INT_CAR_INFO=1103;
    /**
     * 获取服务项目
     */
    int INT_SERVICE_INFO=1104;
    /**
     * 获取驾驶证信息
     */
    int INT_GET_JSZXX=1105;
    /**
     * 获取行驶证，驾驶证号
     */
    int INT_GET_JDSBH=1106;
    /**
     * 获取支付金额,支付通道
     */
    int INT_GET_APP_PAY=1107;
    /**
     * 驾驶证违法
     */
    int INT_GET_JSZWF = 1108;
    /**
     * 是否有ETC 账户
     */
    int INT_GET_ETC_INFO=1109;
    /**
     * 获取ETC 账单
     */
    int INT_GET_ETC_BILL=1110;
    /**
     * 学习减分
     */
    int INT_CHECKXXMFDATASERVICE=1111;
    int INT_GETXXMFPHONENOSERVICE=1112;
    int INT_CHECKCODEANDXXMFSTUDYSTATESERVICE=1113;
    int INT_GETMFQUESTIONSSERVICE=1114;
    int INT_UPDATEXXMFSTUDYSTATESERVICE=1115;
    int INT_VEHICLELLIMITLINESERVICE=1116;
    int INT_APPFWSERVICE=1117;
    int INT_ZERO_YUAN_ZERO_FEN=1118;
    int INT_QUERYTRAFFTYPENOSERVICE=1119;
    int INT_MOBILEDOPAYREADYSERVICE=1120;
    /**
     * 添加银行卡
     */
    int INT_ADD_BANKCARD=1301;
    /**
     * 支付记录
     */
    int INT_PAY_RECODE=1302;

    /**
     * 修改昵称
     */
    int INT_MODIFYUSE_NAME=1303;
    /**
     * 删除 银行卡
     */
    int INT_DELETE_BANKCARD=1304;

    /**
     * 修改 手机号
     */
    int INT_MODIFYUSERPHONENOSERVICE=1305;
    /**
     * 修改驾驶证
     */
    int INT_MODIFYUSERJSZANDDABHSERVICE=1306;
    int INT_ADDUSERVEHICLESERVICE=1307;
    int INT_USERMODIFYPWDSERVICE=1308;


    /**
     * 扫条形码
     */
    int INT_GET_HSJ_INFO=1202;
    /**
     * 绑定华少卡
     * */
    int INT_HSJACTIVESERVICE=1201;
    /**
     * 获取华少卡积分，余额
     * */
    int INT_GETHSJLASTPOINTSERVICE=1204;
    /**
     * 重新启动，获取ssp几个图片
     * */
    int INT_GETSSPIMAGESERVICE=1205;
    /**
     * 获取 需要提现的 视频信息
     * */
    int INT_GETXCJLVIDEOINFOSERVICE=1203;
    /**
     * 车辆类型
     */
    LinkedHashMap<String,String> MAP_CAR_TYPE=new LinkedHashMap<String,String>()
    {
        {
            put("01",  "大型汽车");
            put("02",  "小型汽车");
            put("03",  "使馆汽车");
            put("04",  "领馆汽车");
            put("05", "港澳入出境车");
            put("06", "外籍汽车");
            put("07",  "两、三轮摩托车");
            put("08",  "轻便摩托车");
            put("09",  "使馆摩托车");
            put("10",  "领馆摩托车");
            put("11",  "境外摩托车");
            put("12",  "外籍摩托车");
            put("13",  "农用运输车");
            put("14",  "拖拉机");
            put("15",  "挂车");
            put("16",  "教练汽车");
            put("23",  "警用汽车");
            put("26",  "香港汽车");
            put("27",  "澳门汽车");
        }
    };
    /**
     * 获取服务列表
     */
    Map<String,String> HOME_SERVICE=new HashMap<String,String>()
    {
        {
            put("jfjk",  "交罚缴款");
            put("fwzx",  "服务资讯");
            put("zxzx",  "在线咨询");
            put("etc",  "ETC充值");
            put("xxmf",  "学习减分");
            put("xxgz",  "限行管制");
        }
    };
    /**
     * 获取服务列表对应的图标
     */
    Map<String,Integer> HOME_SERVICE_ICON=new HashMap<String,Integer>()
    {
        {
            put("jfjk", R.drawable.icon_master_service1);
            put("fwzx",  R.drawable.icon_master_service2);
            put("zxzx",  R.drawable.icon_master_service3);
            put("etc",  R.drawable.icon_master_service4);
            put("xxmf",  R.drawable.icon_master_service5);
            put("xxgz",  R.drawable.icon_master_service6);
        }
    };

    /**
     * 获取服务列表对应的 type
     * @type 0--jfjk,1--fwzx,2--zxzx,3--etc,4--xxmf,5--xxgz
     */
    Map<String,Integer> HOME_SERVICE_type=new HashMap<String,Integer>()
    {
        {
            put("jfjk", 0);
            put("fwzx",  1);
            put("zxzx",  2);
            put("etc",  3);
            put("xxmf",  4);
            put("xxgz",  5);
        }
    };
}
