package com.bramevia.malls.buy.utils;

import android.os.Environment;

import com.baidu.location.BDLocation;
import com.bramevia.malls.buy.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Constants {

	public static boolean IS_DEBUG;
	public static final String DATABASE_NAME = "ifreshboxbuy.db";// 数据库名
	public static String APP_ROOT_FOLDER_NAME = "IFreshBoxBuy";

	/**
	 * These paths are joined once when the class loads, so a later change to APP_ROOT_FOLDER_NAME
	 * does not reach them.
	 */
	public static String APP_SOUND_PATH =Environment.getExternalStorageDirectory()+"/"+APP_ROOT_FOLDER_NAME+"/sounds/";
	public static String APP_IMAGE_PATH =Environment.getExternalStorageDirectory()+"/"+APP_ROOT_FOLDER_NAME+"/images/";
	public static String APP_VIDEO_PATH =Environment.getExternalStorageDirectory()+"/"+APP_ROOT_FOLDER_NAME+"/videos/";

	public static String SERVER_IP = "";
	public static String SERVER_PORT = "";
	public static String SERVER_CTX_NAME = "";
	public static String SERVER_SOCKET_PORT = "";
	/**
	 * Static initializers run in textual order, so these URLs use the empty values just above.
	 */
	public static String SERVER_CTX_ROOT = "http://"+SERVER_IP+":"+SERVER_PORT+"/";
	public static String SERVER_CTX_PATH_IP = "http://"+SERVER_IP+":"+SERVER_PORT+"/";
	public static String SERVER_CTX_PATH = "http://"+SERVER_IP+":"+SERVER_PORT+"/"+SERVER_CTX_NAME+"/";
	public static String BASE_URL_MVC_GETDATA = "http://"+SERVER_IP+":"+SERVER_PORT+"/"+SERVER_CTX_NAME+"/";
	public static String BASE_URL = SERVER_CTX_PATH+"accept.do?";
	public static String UPLOAD_URL = SERVER_CTX_PATH+"uploadAction.do";


	public final static String action_apkdown = "com.bramevia.ifreshpos.APKDownloadService";
	public static String TAG = "IFreshBoxBusiness_tag";
	public static String USER_KEY = "USER_JSON_bussiness";
	public static String USER_SETTING = "user_setting_buy";
	public static String SHA_KEY="ifreshboxbuy";
	public static String EXTRA_IS_UPDATE_THEME = "IS_UPDATE_THEME";



	/**
	 * Starts null; nothing in this class assigns it.
	 */
	public static BDLocation currentLocation;

	public final static int BROADCAST_BAIDUMAP_ZOOM2KM = 13;
	public static void reGenConstants(){
		// Reads through Util.readFromSHA with an empty-string default and dereferences
		// MyApplication.instance, so this must run after that instance is set.
		SERVER_IP = Util.readFromSHA(MyApplication.instance,"ip","");
		SERVER_PORT = Util.readFromSHA(MyApplication.instance,"port","");
		SERVER_SOCKET_PORT = Util.readFromSHA(MyApplication.instance,"serverSocketPort","");

		try (InputStream inputStream = MyApplication.instance.getAssets().open("config")) {
			Properties p = new Properties();
			p.load(inputStream);
			// The ip decides alone: if a saved ip exists, the saved port and socket port are kept
			// even when empty, while the context name always comes from the asset file.
			if("".equals(SERVER_IP)){
				SERVER_IP = (String)p.get("ip");
				SERVER_PORT = (String)p.get("port");
				SERVER_SOCKET_PORT = (String)p.get("server_socket_port");
			}
			SERVER_CTX_NAME = (String)p.get("server_app_ctx");
		} catch (IOException e) {
			e.printStackTrace();
		}

		reBuildConstants();

	}

	public static void reBuildConstants(){
		SERVER_CTX_ROOT = "http://"+SERVER_IP+":"+SERVER_PORT+"/";
		SERVER_CTX_PATH = "http://"+SERVER_IP+":"+SERVER_PORT+"/"+SERVER_CTX_NAME+"/";
		SERVER_CTX_PATH_IP = "http://"+SERVER_IP+":"+SERVER_PORT+"/";
		// The data server's address comes from the saved settings or the asset config.
		BASE_URL_MVC_GETDATA = "http://"+SERVER_IP+":"+SERVER_PORT+"/"+SERVER_CTX_NAME+"/";
		UPLOAD_URL = SERVER_CTX_PATH+"uploadAction.do";
		BASE_URL = SERVER_CTX_PATH+"accept.do?";

		SERVER_CTX_PATH ="http://cdn.duitang.com/uploads/item/201303/12/";
	}



	public static String PAY_SUCCESS = "paysuccess";
	public static String BROADCAST_LOAD_SUCCESS = "vip_load_success";
	public static String BROADCAST_UPDATE_DATA = "update_data";
	public static String BROADCAST_LOGIN_SUCCESS = "login_success";
	public static String BROADCAST_UPDATE_FEEDBACK = "update_feedback";
	public static String BROADCAST_UPDATE_SHOP_INFO = "update_shopinfo";
	public static String BROADCAST_RECEIVE_TICK_SUCCESS = "if_buy_receive_tick_success";
	public static String BROADCAST_UPDATE_SUCCESS = "update_shop_success";
	public static String  BROADCAST_IS_WEIXINLGOIN = "isweixinlogin";
	public static String BROADCAST_CLOSE_ACT = "close_act";
	public  static String BROADCAST_BDCG = "broad_bdcg";
}
