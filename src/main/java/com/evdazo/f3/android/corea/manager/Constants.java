/*
 * Holds the constants the app shares: broadcast action strings, UDP command codes and timings,
 * status and type codes, server endpoint paths, and storage folders built on external storage. It
 * also keeps mutable static state for the whole process. This state includes the login type
 * fields, user credentials and device id, UDP server settings, lazily resolved server addresses,
 * and a list of activity/module pairs marked as updated. Until InitValue runs, userId, password
 * and imei stay empty and the UDP fields keep their defaults; InitValue ends by resolving the
 * module server address. Static initializers run top to bottom on first use, so fields built from
 * domainUrl, MAIN_INTERFACE_FOLDER or SDCARD take the values those had at that moment.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and is read as Constants.X; the shown code never creates an instance.
 */
public class Constants {
	/**
	 * Android matches broadcast actions by exact string equality, so sender and receiver must use
	 * these constants rather than retyped copies.
	 */
	public static final String TT_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec602779.android.braodcast_action_receive_msg";
	public static final String TT_BROADCAST_ACTION_SEND_MSG_DONE = "com.evdazo.tt.ec602779.android.braodcast_action_send_msg_done";
	public static final String TT_BROADCAST_ACTION_SEND_MSG_FAIL = "com.evdazo.tt.ec602779.android.braodcast_action_send_msg_fail";
	public static final String BROADCAST_OPEN_CLIENT = "com.evdazo.tt.ec602779.android.braodcast_action_open_client";
	public static final String BROADCAST_OPEN_PUSHB = "com.evdazo.tt.ec602779.android.braodcast_action_open_pushb";
	public static final String BROADCAST_PUSHB_ACTION_RECEIVENMS = "com.evdazo.tt.ec602779.android.braodcast_pushb_action_receive_msg";
	public static final String BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec602779.android.braodcast_pushb_action_received_new_message";
	
	public static final String BROADCAST_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec602779.android.braodcast_action_received_new_message";
	
	public static final String UDP_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec602779.udp_braodcast_action_receivenms";;
	public static final String UDP_BROADCAST_ACTION_BIND = "com.evdazo.tt.ec602779.udp_braodcast_action_bind";
	public static final String UDP_BROADCAST_ACTION_BIND_RESP = "com.evdazo.tt.ec602779.udp_braodcast_action_bind_resp";
	public static final String UDP_BROADCAST_ACTION_ACTIVE_ESP = "com.evdazo.tt.ec602779.udp_braodcast_action_active_resp";
	
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec602779.pushb.refresh_inbox_progress";
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST = "com.evdazo.tt.ec602779.pushb.refresh_inbox_list";
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec602779.pushb.refresh_inbox_list_byuser";
	public static final String JOIN_CIRCLE = "JoinCircles";
	public static final String QUIT_CIRCLE = "QuitCircle";
	public static final String BROADCAST_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec602779.REFRESH_INBOX_PROGRESS";
	public static final String BROADCAST_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec602779broadcast_get_msgtype_success";
	public static final String BROADCAST_PUSHB_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec602779.pushb.broadcast_get_msgtype_success";
	
	
	public static final String BROADCAST_REFRESH_INBOX_LIST = "com.evdazo.tt.ec602779.REFRESH_INBOX_LIST";
	public static final String BROADCAST_REFRESH_OUTBOX_LIST = "com.evdazo.tt.ec602779.REFRESH_OUTBOX_LIST";
	public static final String BROADCAST_REFRESH_SETTING_LIST = "com.evdazo.tt.ec602779.REFRESH_SETTING_LIST";
	public static final String BROADCAST_REFRESH_COMPANYAPP_LIST = "com.evdazo.tt.ec602779.REFRESH_COMPANYAPP_LIST";
	public static final String BROADCAST_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec602779.refresh_inbox_list_byuser";
	public static final String BROADCAST_SETTING_CHANGED = "com.evdazo.tt.ec602779.BROADCAST_SETTING_CHANGED";
	public static final String BROADCAST_CREATED_ACTIVITY = "com.evdazo.tt.ec602779.BROADCAST_CREATED_ACTIVITY";
	public static final String BROADCAST_CHAT_ADD_SUCCESS = "BROADCAST_CHAT_ADD_SUCCESS";
	public static final String BROADCAST_TAB_CHANGE = "com.ddo.pet.BROADCAST_TAB_CHANGE";
	public static final String COMMAND_UPLOAD_ERROR_LOG = "CMD_UPLOAD_SYSTEM_LOG";
	 
	 
	public static final String BROADCAST_PUSHB_REFRESH_ICON = "com.evdazo.tt.ec602779.pushb.broadcast_refresh_icon";
	public static final String BROADCAST_PUSHB_REFRESH_NOFIGY = "com.evdazo.tt.ec602779.pushb.broadcast_refresh_nofigy";
	
	public static final String BROADCAST_REFRESH_NOFIGY = "com.evdazo.tt.ec602779.broadcast_refresh_nofigy";
	public static final String BROADCAST_ASYNC_USER_SUCCESS = "com.evdazo.tt.ec602779.ASYNC_USER_SUCCESS";
	public static final String BROADCAST_ASYNC_SERVERINFO_SUCCESS = "com.evdazo.tt.ec602779.broadcast_async_serverinfo_success";
	
	public static final String BROADCAST_APPWIDGET_DOWNWARD = "com.evdazo.tt.ec602779.android.service.DownwardService";
	public static final String BROADCAST_APPWIDGET_UPWARD = "com.evdazo.tt.ec602779.android.service.UpwardService";
	
	public static final String PROTOCOL_ADDRESS = "http://admin.portal.example/Mod/BackOffice/web/SNSA/Agreement.html";
	
	/**
	 * Format codes carried in UDP messages; 2 and 3 are the only values defined here.
	 */
	public static final int TT_UDPMSG_FORMAT_MESGRES = 2;
	public static final int TT_UDPMSG_FORMAT_IPPUSH = 3;
	
	/**
	 * Request command codes for the UDP channel; each has a matching response code below.
	 */
	public static final int TT_UDPCOMMAND_BIND = 0x00000001;
	public static final int TT_UDPCOMMAND_UNBIND = 0x00000002;
	public static final int TT_UDPCOMMAND_RECEIVE_MSG = 0x00000003;
	/**
	 * Each response code is its request code with the top bit set: 0x00000001 | 0x80000000 gives
	 * 0x80000001, which is negative as a Java int (-2147483647). Compare these codes with ==
	 * rather than with ranges.
	 */
	public static final int TT_UDPCOMMAND_BIND_RESP = 0x80000001;
	public static final int TT_UDPCOMMAND_UNBIND_RESP = 0x80000002;
	public static final int TT_UDPCOMMAND_RECEIVE_MSG_RESP = 0x80000003;
	
	public static final int TT_UDPCOMMAND_ACTIVE = 0x00000005;
	public static final int TT_UDPCOMMAND_ACTIVE_RESP = 0x80000005;
	/**
	 * Time values in this group are in seconds, as the comment on TT_UDP_DELAYTIME states.
	 */
	public static final int TT_UDP_DELAYTIME = 10;	// 发送UDP绑定后，延时多少秒进行绑定状态查询
	/**
	 * In seconds, like TT_UDP_DELAYTIME: 30 between keep-alives, 20 between bind resends and 150
	 * between channel checks.
	 */
	public static final int TT_UDP_DETECT_INNERVAL =30;//保持连接时间间隔
	public static final int TT_UDP_LOGIN_INTERVAL = 20;	// UDP绑定重发时间间隔
	public static final  int TT_CHECK_RECEIVE_MESSAGE_INTERVAL =150;// 通道检测间隔
    public static final int TT_GET_MESSAGE_NOTIFY_INTERVAL = 60;// 提取信箱消息的ID
    public static final int TT_GET_MESSAGE_NOTIFY_DAYSPAN = 3;// 检查信箱消息的时间范围
    
	/**
	 * Login type codes 1 to 3; the REGISTER_TYPE_* constants reuse the same numbers with matching
	 * meanings.
	 */
	public final static int WithoutLoginType = 3; 			// 无需登录
	public final static int ForceLoginType = 1; 			// 强制登录
	public final static int AdviceLoginType = 2; 			// 建议登录
	
	/*用户登录固网，移动网的标识*/
	public final static int AllPhone = 0;
	/**
	 * The numbering jumps to 10 for InnerPhone, so these codes are not a dense range; msisdnType
	 * starts at 0, the AllPhone value.
	 */
	public final static int MobilePhone = 1; 				//移动用户
	public final static int UnicomPhone = 2;				//新联通用户
	public final static int InnerPhone=10;					//新内部用户	
	
	/**
	 * Column status codes 0, 1 and 2; test them by equality.
	 */
	public static final int MSGTYPE_STATUS_OPEN = 0;				// 信息栏目状态 0开通信
	public static final int MSGTYPE_STATUS_BLOCK = 1;				// 信息栏目状态 1阻断
	public static final int MSGTYPE_STATUS_DELETE = 2;				// 信息栏目状态 2删除
	
	// 应用栏目类型
	public final static int COMPANYTYPE_ALL = 0;   			// 全部
	public final static int COMPANYTYPE_COMPANY = 1;   		// 企业应用
	public final static int COMPANYTYPE_PERSONAL = 2;		// 个人应用

	/**
	 * The values 5 and 2 are not ordered by meaning, so compare them by equality only.
	 */
	public final static int PACKAGETYPE_WITHOUT_PICTURE = 5;		// 不带附件
	public final static int PACKAGETYPE_WITH_PICTURE = 2;			// 可带附件
	
	public final static int IPPUSH_FLAG_CLOSE = 0;					// IP PUSH修改标志，关闭
	public final static int IPPUSH_FLAG_OPEN = 1;					// IP PUSH修改标志，打开
	
	/**
	 * Help info states use 0 and 10; no value in between is defined.
	 */
	public final static int COMPANY_APP_STATUS_NO_GET = 0;			// 应用帮助信息，未下载
	public final static int COMPANY_APP_STATUS_GOT=10;				// 应用帮助信息，已经下载
	
	public final static int DELETE_MSG_HOW_DATE = 15;				// 删除消息方式，按照时间
	public final static int DELETE_MSG_HOW_RECORDS = 100;			// 删除消息方式，按照记录数量
	
	// 自定义水印的样式
	public final static int COMMON_MEG_EDIT = 0; 					// 普通发短信
	public final static int MADE_NEW_EDIT = 1;						// 新编辑（精彩发信息）
	
	//------------定义短信状态---------------------
    public static final int MSG_EDIT_TYPE_NEW = 0;					//新邮件
    public static final int MSG_EDIT_TYPE_DRAFT = 1;				//草稿
    public static final int MSG_EDIT_TYPE_REPLY = 2;				//回复
    public static final int MSG_EDIT_TYPE_VIEW = 3;					//查看
    public static final int MSG_EDIT_TYPE_FORWARD = 4;				//转发
    
    //------------------信息状态--------
	public static final int MSG_STATUS_WRITING = 10;				//编写中
	/**
	 * Statuses mostly step by 10 from WRITING (10) to READED (90), but SEND_ARRIVED is 35 and
	 * SEND_READED is 45. So a test such as status < 40 includes ARRIVED (35) but excludes both
	 * FAIL (40) and SEND_READED (45).
	 */
	public static final int MSG_STATUS_SENDING = 20;				//*发送中
	public static final int MSG_STATUS_SEND_DONE = 30;				//*发送邮局成功
	public static final int MSG_STATUS_SEND_ARRIVED = 35;			//*对方已收到
	public static final int MSG_STATUS_SEND_READED = 45;			//*对方已阅读
	public static final int MSG_STATUS_SEND_FAIL = 40;				//*发送失败
	public static final int MSG_STATUS_DOWNLOADING = 50;			//附件下载中
	public static final int MSG_STATUS_DOWNLOAD_FAIL = 60;			//*附件下载失败
	public static final int MSG_STATUS_DOWNLOAD_DONE_ERROR= 70;	//*附件下载成功,附件校验失败
	public static final int MSG_STATUS_DOWNLOAD_DONE= 80;			//*附件下载成功,附件校验成功
	public static final int MSG_STATUS_READED= 90;					//*短信已阅读
	//------------------END 信息状态-------
	
	 
	 // 消息列表界面显示样式 
	public final static int LIST_VIEW_TYPE_LIST = 0;				// 显示样式 0列表
	/**
	 * Display style codes for the message list: 0 for a list, 1 for icons.
	 */
	public final static int LIST_VIEW_TYPE_ICON = 1;				// 显示样式 1图标
	
 
	
	// 新建短信编辑区附件图标顺序
	public final static int NEW_EDIT_FILE_TYPE_PIC = 1;
	/**
	 * Positions 1 to 4 give the order of the attachment icons in the new-message edit area.
	 */
	public final static int NEW_EDIT_FILE_TYPE_VOICE = 2;
	public final static int NEW_EDIT_FILE_TYPE_VIDEO = 3;
	public final static int NEW_EDIT_FILE_TYPE_ATTA = 4;
	
	// 注册类型
	public static final int REGISTER_TYPE_FORCE = 1;		// 强制登录
	/**
	 * REGISTER_TYPE_FORCE, _ADVICE and _VIRTUAL equal ForceLoginType, AdviceLoginType and
	 * WithoutLoginType (1, 2 and 3).
	 */
	public static final int REGISTER_TYPE_ADVICE = 2;		// 建议登录
	public static final int REGISTER_TYPE_VIRTUAL = 3;	// 无需登录
	// 注册成功和是否为虚拟用户标识
	public static final int REGISTER_STATUS_INVALID = 0; 	// 非虚拟用户，未注册成功
	/**
	 * The success flag is 9, not the next integer after 1, so check it by equality.
	 */
	public static final int REGISTER_STATUS_VIRTUAL = 1; 	// 是虚拟用户，未注册成功
	public static final int REGISTER_STATUS_SUCCESS = 9; 	// 注册成功标识
	
	
	public final static String NativeTypeWeibo = "1";				// 微博
	
	/**
	 * 180 seconds means a verification SMS can be requested again only after three minutes.
	 */
	public final static int TEST_CODE_SEND_DISTANCE = 180;			// 验证码重新发短信的间隔时间，180秒
	
	// 产品ID
	public final static int platform = 5;							//ec平台
	public final static int telecomPhone = 3;						//电信用户
	
	/**
	 * Setting item ids are spaced by 10 (10 through 50); their numeric order matches their listed
	 * order.
	 */
	public static final int SETTING_ITEM_RECOMMEND = 10;			// 同事推荐
	public static final int SETTING_ITEM_SUGGEST = 20;				// 意见和建议
	public static final int SETTING_ITEM_UPDATE = 30;				// 检测更新
	public static final int SETTING_ITEM_HELP = 40;					// 在最后加"使用帮助"
	public static final int SETTING_ITEM_ABOUT = 50;				// 在最后加"关于"
	
	public final static String TT_DOWNLOADTHREADNAME = "download_ttmessage_thread";
	/**
	 * Folder name appended under TT_STORE to build TT_LOCAL_CACHE.
	 */
	public final static String TT_CACHE_FOLDE_RNAME = "LocalCache";// 单独存放Cache的文件夹名
	
	/**
	 * Mutable process-wide state that starts at 0; no code here assigns these two fields after
	 * that.
	 */
	public static int loginType = 0;	//用户的登录类型
	public static int msisdnType = 0;   //用户的登录手机号类型
	/**
	 * Holds keys of the form "<canonical class name>_<moduleType>". It only grows during the
	 * process, because no method here removes entries.
	 */
	public static List<String> hasUpdateModleList = new ArrayList<String>();
	
	/**
	 * 取得域名
	 */
	public static String domainUrl = ClientConfig.ModuleServer + "/";
	
	/**
	 * Converts the int to its decimal string, so setUpdateStats(a, 7) and setUpdateStats(a, "7")
	 * record the same key.
	 */
	public static void setUpdateStats(Activity context, int moduleType){
		setUpdateStats(context, moduleType+"");
	}
	
	public static void setUpdateStats(Activity context, String moduleType){
		// For an activity of class a.b.Home and moduleType "7" the key is "a.b.Home_7". The key
		// depends on the class, not the instance, so two instances of one activity share it. The
		// contains check stores each key once, and it scans the list linearly. Anonymous and local
		// classes have a null canonical name, so their keys start with "null_".
		if(!hasUpdateModleList
				.contains(context.getClass().getCanonicalName()+"_" + moduleType)){
			hasUpdateModleList
			.add(context.getClass().getCanonicalName()+"_" + moduleType);
		}
	}
	
	/**
	 * Uses the same int-to-string conversion as setUpdateStats, so int and string module types
	 * find the same entry.
	 */
	public static boolean hasUpdate(Activity context, int moduleType ){
		return hasUpdate(context, moduleType+"");
	}
	
	public static boolean hasUpdate(Activity context, String moduleType ){
		boolean result = false;
		// True only if setUpdateStats earlier in this process recorded the same activity class and
		// module string; otherwise the false from 209 is returned.
		if(hasUpdateModleList.contains(context.getClass().getCanonicalName()+"_" + moduleType)){
			result = true;
		}
		
		return result;
	} 
	
	
	/**
	 * 模块接口服务器的地址
	 */
	public static String MODULE_INTERFACE_SERVER = "";
	/**
	 * 中央服务器的地址
	 */
	public static String MAIN_INTERFACE_SERVER = "";
	/**
	 * Resolves the central server address once and caches it in MAIN_INTERFACE_SERVER for later
	 * calls.
	 */
	public static String getCentralInterfaceServer(Context context) {
		// Preferences are read only while the cached field is null or empty. Once it is set, later
		// preference changes are not seen unless the field is cleared.
		if (StringUtil.isNullOrEmpty(MAIN_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			// A saved, non-empty central server takes priority over
			// ClientConfig.Global_ServerDomain.
			if (!pre.getCentralServer().equalsIgnoreCase("")) {
				Constants.MAIN_INTERFACE_SERVER = pre.getCentralServer();
				if (!MAIN_INTERFACE_SERVER.contains("http")) {
					Constants.MAIN_INTERFACE_SERVER = "http://" + Constants.MAIN_INTERFACE_SERVER;
				}
			} else {
				// If this fallback is also empty, the cache stays empty and the next call reads
				// preferences again.
				Constants.MAIN_INTERFACE_SERVER = ClientConfig.Global_ServerDomain;
			}
		}
		return MAIN_INTERFACE_SERVER;
	}
	
	/**
	 * 模块接口服务器地址，优先使用本地保存的配置
	 */
	public static String getModuleInterfaceServer(Context context) {
		// Follows the same lazy pattern as getCentralInterfaceServer, but reads getHttpMainServer,
		// falls back to ClientConfig.ModuleServer and caches the result in
		// MODULE_INTERFACE_SERVER.
		if (StringUtil.isNullOrEmpty(MODULE_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			if (!pre.getHttpMainServer().equalsIgnoreCase("")) {
				Constants.MODULE_INTERFACE_SERVER = pre.getHttpMainServer();
				if (!MODULE_INTERFACE_SERVER.contains("http")) {
					Constants.MODULE_INTERFACE_SERVER = "http://" + Constants.MODULE_INTERFACE_SERVER;
				}
			} else {
				Constants.MODULE_INTERFACE_SERVER = ClientConfig.ModuleServer;
			}
		}
		return MODULE_INTERFACE_SERVER;
	}
	
	/**
	 * 从本地配置初始化用户信息和服务器参数
	 */
	public static void InitValue(Context context) {
		// Copies the saved user and server settings from preferences into the static fields.
		// userId and password become "" when nothing is saved, because "" is the default passed to
		// each getter.
		PreferencesManager pre = new PreferencesManager(context);
		userId = pre.getUserId("");
		password = pre.getUserPassword("");
		imei = Engine.getIMEI(context);
		// The UDP server is replaced only when a non-empty value is saved; otherwise it keeps its
		// current value, which starts as "".
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			TT_UDP_SERVER = pre.getUDPMainServer();
		}
		// The port is replaced only by a positive saved value, so 0 or a negative value leaves the
		// default 8080.
		if (pre.getUDPMainServerPort() > 0) {
			TT_UDP_PORT = pre.getUDPMainServerPort();
		}
		// Each registration number is replaced only when the saved UDP server is non-empty, and
		// the getter's result is assigned as it is.
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_CMCC = pre.getRegToicpCMCC();
		}
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_UNICOM = pre.getRegToicpUNICOM();
		}
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = pre.getRegToicpTELECOM();
		}
		// Called to fill the MODULE_INTERFACE_SERVER cache during initialization; the returned
		// string is not used here.
		getModuleInterfaceServer(context);
	}
	
	/**
	 * This field is not final, but the paths below are concatenated from it at class
	 * initialization. INTERFACE_CHECKVERSION, for example, is fixed as
	 * "/FrameworkA/CheckClientVersion" even if this field changes later.
	 */
	public static String MAIN_INTERFACE_FOLDER = "/FrameworkA";
	public static String PUSH_BAIDU_BINGING = MAIN_INTERFACE_FOLDER + "/UpdateBaiduPushParams";
	
	/**
	 * These paths have no host part, unlike UPDATEECCLIENTVISITINFO and USER_LOGIN_AUTHORIZE,
	 * which start with ClientConfig.ModuleServer.
	 */
	public static String INTERFACE_GET_CLIENTPARAM = MAIN_INTERFACE_FOLDER + "/GetECMobileClientParams";
	/**
	 * 用户中心新接口(获取应用配置参数)
	 */
	public static String USER_CENTRE_NEW_INTERFACE_FOR_ECPARAMS = MAIN_INTERFACE_FOLDER + "/GetECClientParams";
	
	/**
	 * Uses the literal "/FrameworkA" rather than MAIN_INTERFACE_FOLDER, so it does not depend on
	 * that field's value.
	 */
	public static final String UPDATEECCLIENTVISITINFO = ClientConfig.ModuleServer  + "/FrameworkA/UpdateECClientVisitInfo";
	
	// 用户登录时请求认证的接口
	public static String USER_LOGIN_AUTHORIZE = ClientConfig.ModuleServer 
			+ MAIN_INTERFACE_FOLDER + "/LoginAuthorize";
	// 注册开通接口
	public static String INTERFACE_ASYNC_USER = MAIN_INTERFACE_FOLDER + "/RegistMobileClient";
	// 获取验证码
	public static String INTERFACE_GET_REG_VERIFICATIONCODE = MAIN_INTERFACE_FOLDER + "/GetRegVerificationCode";
	/**
	 * 提交意见反馈
	 */
	public static String INTERFACE_SSUBMITADVICETOECECC = MAIN_INTERFACE_FOLDER + "/SubmitAdviceToECECC";
	// 检查更新
	public static String INTERFACE_CHECKVERSION = MAIN_INTERFACE_FOLDER + "/CheckClientVersion";
	
	// 上传日志
	public static String INTERFACE_SUBMITSYSTEMLOG = MAIN_INTERFACE_FOLDER + "/SubmitSystemLog";
	
	/**
	 * Defaults that InitValue overwrites with saved values; port 8080 stays when no positive port
	 * is saved.
	 */
	public static String TT_UDP_SERVER = "";
	public static int TT_UDP_PORT = 8080;
	/**
	 * PushA paths start with "/" and have no host part.
	 */
	public static String INTERFACE_RECEIVENMS = "/PushA/ReceiveNMSContent";
	public static String INTERFACE_ReceiveNMS_XMLINFO = "/PushA/ReceiveNMS";
	/**
	 * Ends with "fileid=", so a file id is appended directly to form the full path.
	 */
	public static String INTERFACE_GETFILE = "/PushA/File?fileid=";
	public static String INTERFACE_UPLOADUSERLOG = "/PushA/SubmitUserLog";
	public static String INTERFACE_GETMSGNOTIFY = "/PushA/SearchNMSPushs";
	public static String INTERFACE_ASYNC_MSGTYPE = "/PushA/SyncMsgType";
	public static String INTERFACE_ASYNC_COMAPP = "/PushA/SyncCompanyApp";
	public static String INTERFACE_GET_MSGTYPE = "/PushA/GetMsgTypeInfo";
	public static String INTERFACE_SET_MSGTYPE = "/PushA/MsgTypeSet";
	public static String INTERFACE_GET_UPLOADFILE_INFO = "/SendA/GetUploadFileInfo";
	public static String INTERFACE_UPLOADFILE_BREAKPOINT = "/SendA/UploadFileBreakPoint";
	public static String INTERFACE_SENDF3 = "/SendA/SendF3";

	/**
	 * Default registration SMS numbers, replaced in InitValue when a UDP server is saved.
	 */
	public static String REGIST_SEND_MESSAGE_PHONENUM_CMCC = "106500000000000000";
	public static String REGIST_SEND_MESSAGE_PHONENUM_UNICOM = "106900000000";
	public static String REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = "106900000000";
	
	
	/**
	 * Has no leading slash because domainUrl already ends with "/"; this field is package-private.
	 */
	static final String CSA_INTERFACE_FOLDER = "Csa/";
	/*获取客服初始化信息*/
	public static final String CSA_GET_CUSTOM_SERVICE = "getcustomerservice";
	/*客服提交提问*/
	public static final String CSA_SEND_MESSAGE = "sendmessage";
	/*客户获取回复*/
	public static final String CSA_GET_LEAVE_MESSAGE = "getmessage";
	/*客户客服服务评价*/
	public static final String CSA_PUSH_MESSAGE = "pushmessage";
	/*获取文件上传地址*/
	public static final String CSA_NOTIFY_TRANS = "NotifyTrans";
	/*上传客服服务附件*/
	public static final String CSA_UPLOAD_File = "uploadfile";
	/**拼接客服模块接口地址*/
	public static String GetCsaUrl(String url, Object... args){
		// Takes only args[0], so args must hold at least one element and any further ones are
		// ignored. For url "sendmessage" and args {12} the result is domainUrl +
		// "Csa/sendmessage?ModuleType=12".
		String interfaceUrl = domainUrl 
											+ CSA_INTERFACE_FOLDER 
											+ url + "?ModuleType="+args[0];
		return interfaceUrl;
	}
	
	/**
	 * Unlike the CSA folder, this one starts and ends with "/".
	 */
	static final String COVERA_INTERFACE_FOLDER = "/Covera/";	
	public static String COVERA_INTERFACE_GETCOVERMESSAGE = COVERA_INTERFACE_FOLDER + "GetCoverMessage";
	
	
	static final String PUSHB_INTERFACE_FOLDER = "/PushB/";
	
	/**
	 * Mirrors the PushA paths under "/PushB/" and adds SyncPushNotification and GetECParams.
	 */
	public static String PUSHB_INTERFACE_RECEIVENMS = "/PushB/ReceiveNMSContent";
	public static String PUSHB_INTERFACE_ReceiveNMS_XMLINFO = "/PushB/ReceiveNMS";
	public static String PUSHB_INTERFACE_GETFILE = "/PushB/File?fileid=";
	public static String PUSHB_INTERFACE_UPLOADUSERLOG = "/PushB/SubmitUserLog";
	public static String PUSHB_INTERFACE_GETMSGNOTIFY = "/PushB/SearchNMSPushs";
	public static String PUSHB_INTERFACE_ASYNC_MSGTYPE = "/PushB/SyncMsgType";
	public static String PUSHB_INTERFACE_ASYNC_COMAPP = "/PushB/SyncCompanyApp";
	public static String PUSHB_INTERFACE_GET_MSGTYPE = "/PushB/GetMsgTypeInfo";
	public static String PUSHB_INTERFACE_SET_MSGTYPE = "/PushB/MsgTypeSet";
	public static String PUSHB_INTERFACE_SyncPushNotification = "/PushB/SyncPushNotification";
	public static String PUSHB_INTERFACE_GetECParams = "/PushB/GetECParams";
	
	/**
	 * 获取SHELLB闪屏广告（HTML包地址）
	 */
	public static final String SHELLB_GET_GETSHELLD = domainUrl + "shellb/getshellad";
	
	/**
	 * Folder prefix constants; the ones with a leading slash match the prefixes typed into the
	 * path literals above.
	 */
	static final String SHELLB_INTERFACE_FOLDER = "shellb/";
	
	static final String PUSHA_INTERFACE_FOLDER = "/PushA/";
	
	static final String SENDA_INTERFACE_FOLDER = "/SendA/";
	
	
	
	
	/**
	 * 获取SHELLD闪屏广告（HTML包地址）
	 */
	public static final String SHELLD_GET_GETSHELLD = domainUrl + "shelld/getshellad";
	
	static final String SHELLD_INTERFACE_FOLDER = "shelld/";
	
	
	/**
	 * The external storage path is read once, at class initialization, and every folder path below
	 * is fixed from that value.
	 */
	public static String SDCARD = Environment.getExternalStorageDirectory().toString();
	
	/**
	 * TT_ROOT ends with a separator, so each subfolder below appends only its name and a trailing
	 * separator; for example, TT_STORE is TT_ROOT followed by "store" and a separator.
	 */
	public final static String TT_ROOT = SDCARD 
			+ File.separator + "F3" + File.separator + "ec602779v25" + File.separator;
	public final static String TT_STORE = TT_ROOT +	"store" + File.separator;
	public final static String TT_CRASH = TT_ROOT +	"crash" + File.separator;
	public final static String TT_TEMP = TT_ROOT +	"temp" + File.separator;
	/**
	 * The download root sits beside the F3 tree rather than inside TT_ROOT.
	 */
	public final static String TT_DOWNLOAD_ROOT = SDCARD 
			+ File.separator + "F3Download" + File.separator;
	public final static String TT_COMPANY_APP_FOLDER = TT_ROOT + "com_app" + File.separator;
	public final static String TT_HELP_FOLDER = TT_ROOT + "help" + File.separator;
	
	public static final String TEMPPIC = "temp.jpg";
	public final static String VIDEOC_MP3_FILE = TT_DOWNLOAD_ROOT + "mp3File" + File.separator;
	public final static String TT_IMG_CACHE_FOLDE = TT_ROOT + "Cache" + File.separator;
	/**
	 * Nested two levels down: TT_ROOT, then "store", then "LocalCache", each ending in a
	 * separator.
	 */
	public final static String TT_LOCAL_CACHE  = TT_STORE + TT_CACHE_FOLDE_RNAME + File.separator;	
	public final static String NEW_VIDEO = TT_ROOT + "new_video" + File.separator;
	public final static String NEW_VOICE = TT_ROOT + "new_voice" + File.separator;
	public final static String NEW_PIC = TT_ROOT + "new_pic" + File.separator;
	public final static String TT_MUSIC = TT_ROOT + "music" + File.separator;
	
	
	/**
	 * VideoC模块
	 */
	public interface Videoc {
		/**
		 * Interface fields are implicitly static and final, and these are compile-time constants,
		 * so code that references them has the values inlined.
		 */
		public static final String HOME = "http://wap.portal.example/video/video!listLayOut.action";
		public static final String MODULE_VIDEOC_ROOT = "http://wap.portal.example/";
		public static final String MODULE_VIDEOC_CATEGORY = MODULE_VIDEOC_ROOT
				+ "video/category!list.action?";
		public static final String MODULE_VIDEOC_DETAIL = MODULE_VIDEOC_ROOT
				+ "video!getVideoDetail.action";
	}
 
	//ECB
	public static class getEcb {
		/**
		 * The fields of this nested class are initialized the first time getEcb is used, from
		 * ClientConfig.ModuleServer; ecb_moduleType is mutable and starts at 0.
		 */
		public static String SHAREROOT = ClientConfig.ModuleServer + "/EComB/detail.html?";
		public static int ecb_moduleType = 0;
		public static final String MODULE_ECB_BASE_URL = ClientConfig.ModuleServer
				+ "/EComB/ashx/";
		/**
		 * Several endpoints below share a URL: both product paths end in GetProductByID.ashx, both
		 * banner paths end in GetBannerList.ashx, and both order submit paths end in
		 * OrderSubmit.ashx.
		 */
		public static final String MODULE_ECB_GET_COUNSLINGLIST = MODULE_ECB_BASE_URL
				+ "Consultation.ashx";
		public static final String MODULE_ECB_TRACK = ClientConfig.ModuleServer
				+ "/EComB/WuLiu.html?";
		// 添加地址
		public static final String MODULE_ECB_UPDATE_ADDRESS = MODULE_ECB_BASE_URL
				+ "AddAddress.ashx";
		// 首页商品列表
		public static final String MODULE_ECB_GET_HOME_SHOPLIST = MODULE_ECB_BASE_URL
				+ "GetProductList.ashx";
		// 首页banner列表
		public static final String MODULE_ECB_GET_HOME_BANNERLIST = MODULE_ECB_BASE_URL
				+ "GetBannerList.ashx";
		// 列表左侧菜单列表
		public static final String MODULE_ECB_CATEGORY_LIST = MODULE_ECB_BASE_URL
				+ "GetSortList.ashx";
		// 详情页商品视图列表
		public static final String MODULE_ECB_SHOW_BANNERLIST = MODULE_ECB_BASE_URL
				+ "GetBannerList.ashx";
		// 详情页商品列表
		public static final String MODULE_ECB_SHOW_SHOPDETAIL = MODULE_ECB_BASE_URL
				+ "GetProductByID.ashx";
		// 详情页商品详情
		public static final String MODULE_ECB_SHOW_WAPDETAIL = MODULE_ECB_BASE_URL
				+ "GetProductinfoByID.ashx";
		// 添加商品到购物车
		public static final String MODULE_ECB_CARD_ADD = MODULE_ECB_BASE_URL
				+ "AddProToCar.ashx";
		// 分类商品列表
		public static final String MODULE_ECB_CATEGORY_SHOPLIST = MODULE_ECB_BASE_URL
				+ "GetProductByID.ashx";
		// 搜索商品列表
		public static final String MODULE_ECB_SEARCH_SHOPDLIST = MODULE_ECB_BASE_URL
				+ "Search.ashx";
		// 获取购物车列表
		public static final String MODULE_ECB_CARD_GETCARDLIST = MODULE_ECB_BASE_URL
				+ "GetShoppingCar.ashx";
		// 删除购物车商品
		public static final String MODULE_ECB_CARD_DELETE = MODULE_ECB_BASE_URL
				+ "ShoppingCarDelete.ashx";
		// 选择规格尺码
		public static final String MODULE_ECB_SELECT_SHOP = MODULE_ECB_BASE_URL
				+ "GetAttribute.ashx";
		// 获取订单列表
		public static final String MODULE_ECB_ORDER_GETORDERLIST = MODULE_ECB_BASE_URL
				+ "GetMyOrder.ashx";
		// 获取订单详情列表
		public static final String MODULE_ECB_ORDER_GETDETAILLIST = MODULE_ECB_BASE_URL
				+ "GetOrderProductList.ashx";
		//物流费用
		public static final String MODULE_ECB_LOGISTICS_PRICE = MODULE_ECB_BASE_URL
				+"GetFreightTemplate.ashx";
		//积分抵扣
		public static final String MODULE_ECB_ORDER_GETDETAILJIFEN = MODULE_ECB_BASE_URL
				+ "JiFenPay.ashx";
		// 购物车提交订单
		public static final String MODULE_ECB_CARD_SUBMIT = MODULE_ECB_BASE_URL
				+ "ShoppingCarSubmit.ashx";
		// 提交所有的参数生成订单
		public static final String MODULE_ECB_ORDER_JIFENPAYALL = MODULE_ECB_BASE_URL
				+ "OrderSubmit.ashx";
		//查询订单的金额
		public static final String MODULE_ECB_ORDER_GETAMOUNT  = MODULE_ECB_BASE_URL
				+ "GetOrder.ashx";
		//产品详情页单独提交
		public static final String MODULE_ECB_GETGOODSANDMONEY = MODULE_ECB_BASE_URL 
				+ "OrderSubmit.ashx";
		//支付流程
		public static final String MODULE_ECB_ALIPY = MODULE_ECB_BASE_URL
				+ "AlipayTrade.ashx";
		//模块支付类型
		public static final String MODUEL_ECB_YLZF = ClientConfig.ModuleServer
				+ "/EcomB/Order.html";
		
		
	}

	/**
	 * PickA
	 */
	public static class getPicA {
		/**
		 * Reads Constants.domainUrl when getPicA is first used, not when Constants is initialized.
		 * Reassigning domainUrl before that first use therefore changes these paths.
		 */
		public static final String module_pica_INTERFACE_SERVER = domainUrl
				+ "pica/";
		public static final String GET_PICA_CATAGORY_PATH = module_pica_INTERFACE_SERVER
				+ "GetCategory";
		public static final String GET_PICA_LIST_PATH = module_pica_INTERFACE_SERVER
				+ "GetList";
		public static final String GET_PICA_DETAIL_PATH = module_pica_INTERFACE_SERVER
				+ "GetDetailList";
		public static final String GET_PICA_ADDCOUNT_PATH = module_pica_INTERFACE_SERVER
				+ "AddCount";
	}

	/**
	 * NewsB
	 */
	public static class getNewsB {
		/**
		 * Like getPicA, it captures domainUrl when this nested class is first used.
		 */
		public static final String module_newsb_INTERFACE_SERVER = domainUrl
				+ "newsb/";
		public static final String GET_NEWSB_CATAGORY_PATH = module_newsb_INTERFACE_SERVER
				+ "GetCatagory";
		public static final String GET_NEWSB_CAROUSEL_PATH = module_newsb_INTERFACE_SERVER
				+ "GetCarousel";
		public static final String GET_NEWSB_LIST_PATH = module_newsb_INTERFACE_SERVER
				+ "GetNewsListByPage";
		public static final String GET_NEWSB_CONTENT_PATH = module_newsb_INTERFACE_SERVER
				+ "GetNewsContent";

	}

	// NEWSA
	public static final String MODULE_NEWS_INTERFACE_SERVER = domainUrl
			+ "newsa/";
	// 新闻栏目
	public static final String GET_NEWS_CATAGORY_PATH = MODULE_NEWS_INTERFACE_SERVER
			+ "GetCatagory";
	// 新闻列表
	public static final String GET_NEWS_LIST_PATH = MODULE_NEWS_INTERFACE_SERVER
			+ "GetNewsList";
	/**
	 * NEWSA paths are top-level fields, so they capture domainUrl when Constants is initialized.
	 */
	public static final String GET_NEWS_GetNewsContent_PATH = MODULE_NEWS_INTERFACE_SERVER
			+ "GetNewsContent";
	public static final String GET_NEWS_GetFile_PATH = MODULE_NEWS_INTERFACE_SERVER
			+ "GetFile";
	
	/**
	 * ISOFTGO
	 */
	public static final String YY_ROOT = SDCARD
			+ File.separator
			+ "F3Download" + File.separator;
	/**
	 * YY_ROOT builds the same string as TT_DOWNLOAD_ROOT, so these folders sit under the shared
	 * download root.
	 */
	public static final String YY_FILE = YY_ROOT + "file" + File.separator;
	public static final String YY_PICTURE = YY_ROOT + "picture" + File.separator;

	/**
	 * rmmwapc
	 */

	public static final String SNSB_SERVER_DOMAIN = domainUrl + "SNSa/api/";

	/**
	 * 云微微博获取数据
	 */
	public static String WEIBOA_INTERFACE_GET_WEIBOLIST = domainUrl
			+ "WeiboA/Home/GetWeiboList";

	/**
	 * 用户数据存取
	 */
	public static String userId = "";
	public static String password = "";
	public static String imei = "";
	
	public static final String SNSB_SERVER_PORT = "80";

	public static final String INTERFACE_UPLOAD = SNSB_SERVER_DOMAIN
			+ "/UploadFile?ECID=602779";
	public static final String INTERFACE_UPLOADFILE = SNSB_SERVER_DOMAIN
			+ "/UploadVideo?ECID=602779";
	
	
	
	
	/**
	 * 用户中心
	 */
	
	public interface Usercentre {
		/**
		 * Compile-time constants, inlined into referencing code like those in Videoc.
		 */
		public static final String base = "http://wap.portal.example/";
		public static final String getCaptcha = base + "getCaptcha.action";
		
	}
	
	/**
	 * VideoB
	 * */
	
	public static String VIDEOB_FIRST_PATH  = domainUrl
			+"VideoB/";
	
	/**
	 * VIDEOB_FIRST_PATH is not final, but these paths are concatenated from it at class
	 * initialization and do not follow later changes.
	 */
	public static String INTERFACE_VIDEOB_GET_LIVE_LIST = VIDEOB_FIRST_PATH
			+"GetVideoList";	
	public static String INTERFACE_VIDEOB_ADD_PLAYNUM = VIDEOB_FIRST_PATH
			+"SetVideoAction";
	

	/**<br>
	 * 
	 * ECA
	 * new 模板开始
	 */
	public static final String ECA_INTERFACE_PATH = domainUrl
			+"ecomA/";
	public static final String GET_ECA_CATAGORY_PATH = ECA_INTERFACE_PATH + "GetCategory";
	public static final String GET_ECA_Carousel_PATH = ECA_INTERFACE_PATH + "GetCarousel";
	public static final String GET_ECA_LIST_PATH = ECA_INTERFACE_PATH + "GetProductList";
	public static final String GET_ECA_DETAIL_PATH = ECA_INTERFACE_PATH + "GetProductDetail";
	public static final String GET_ECA_FILE_PATH = ECA_INTERFACE_PATH + "GetFile";
	/**
	 * Paths ending in "?ModuleType=", "?orderid=" or similar expect the value appended directly;
	 * the others end at the endpoint name.
	 */
	public static final String GET_ECA_COLLECT_PATH = ECA_INTERFACE_PATH + "ManageFavorites?ModuleType=";
	public static final String GET_ECA_COLLECT_PRODUCT_PATH = ECA_INTERFACE_PATH + "GetFavorites";
	public static final String GET_ECA_ORDER_LIST_PATH = ECA_INTERFACE_PATH + "GetOrderList";
	public static final String REPORT_FALSE_PRODUCT_PATH = ECA_INTERFACE_PATH + "AddComplaints?ModuleType=";
	public static final String GET_ECA_ORDER_NO_PATH = ECA_INTERFACE_PATH + "AddOrder?ModuleType=";
	public static final String SUBMIT_ORDER_PATH = ECA_INTERFACE_PATH + "alipay/Trade?orderid=";
	public static final String GET_ORDER_DETAIL_PATH = ECA_INTERFACE_PATH + "GetOrderDetail";
	
	/**
	 * ArticleCs
	 */
	public static final String ARTICLEC_GET_MESSAGE_LIST = domainUrl
			+ "ArticleC/GetMessageList";

	/**
	 * ArticleDs
	 */
	public static final String ARTICLED_GET_CONTENT = domainUrl
			+"ArticleD/GetSingleMessage"; 
			
	/**
	 * SHELLC闪屏广告获取地址
	 */
	public static final String SHELLC_GET_CONTENT = domainUrl
			+"ShellC/GetShellAD"; 
	
	/**
	 * LBSA
	 */
	public static final String LBSA_INTERFACE_GETMAP = domainUrl
			+ "lbsawap/list.htm?ecid=";
	
	/**
	 * Shake
	 */
	public static final String SHAKEA_GET_CONTENT = domainUrl
			+ "ShakeA/GetMessageContent"; 
	
	/**
	 * Shake
	 */
	public static final String SHAKEA_GET_MESSAGE = domainUrl 
			+ "ShakeA/GetShakeMessage";
	
	/**
	 * TDCODEA
	 */
	public static final String TDCODEA_GET_MESSAGE = domainUrl
			+ "TDCodeA/GetSingleMessage?msgid=";
	
	
}
