/*
 * Reads and writes one private SharedPreferences file under a fixed name, so every instance shares
 * the same values. It holds server addresses, the UDP port, three registration numbers and the
 * signed-in user's id, password and new id. Most getters fall back to "" or 0 when nothing is
 * saved; the two user getters take the caller's default.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的配置和用户信息
 */
public class PreferencesManager {
	/**
	 * These constants are the stored keys; callers pass them to savePreference and getInt as well
	 * as using the typed getters.
	 */
	public static final String CENTRAL_SERVER = "central_server";
	public static final String HTTP_MAIN_SERVER = "http_main_server";
	public static final String UDP_MAIN_SERVER = "udp_main_server";
	public static final String UDP_MAIN_SERVER_PORT = "udp_main_server_port";
	public static final String REG_TOICP_CMCC = "reg_toicp_cmcc";
	public static final String REG_TOICP_UNICOM = "reg_toicp_unicom";
	public static final String REG_TOICP_TELECOM = "reg_toicp_telecom";
	public static final String USER_ID = "user_id";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_NEW_ID = "user_new_id";

	private SharedPreferences preferences;

	public PreferencesManager(Context context) {
		preferences = context.getSharedPreferences("f3_ec602779", Context.MODE_PRIVATE);
	}

	public String getCentralServer() {
		return preferences.getString(CENTRAL_SERVER, "");
	}

	public String getHttpMainServer() {
		return preferences.getString(HTTP_MAIN_SERVER, "");
	}

	public String getUDPMainServer() {
		return preferences.getString(UDP_MAIN_SERVER, "");
	}

	public int getUDPMainServerPort() {
		return preferences.getInt(UDP_MAIN_SERVER_PORT, 0);
	}

	public String getRegToicpCMCC() {
		return preferences.getString(REG_TOICP_CMCC, "");
	}

	public String getRegToicpUNICOM() {
		return preferences.getString(REG_TOICP_UNICOM, "");
	}

	public String getRegToicpTELECOM() {
		return preferences.getString(REG_TOICP_TELECOM, "");
	}

	/**
	 * The caller chooses the fallback, for example "" to test whether anyone is signed in.
	 */
	public String getUserId(String defValue) {
		return preferences.getString(USER_ID, defValue);
	}

	public String getUserPassword(String defValue) {
		return preferences.getString(USER_PASSWORD, defValue);
	}

	public String getUserNewId() {
		return preferences.getString(USER_NEW_ID, "");
	}

	/**
	 * Reads any int key, so a key without a typed getter can still be read.
	 */
	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void savePreference(String key, int value) {
		// Each save opens its own editor and commits one key synchronously, so a new
		// PreferencesManager sees the value as soon as this returns.
		preferences.edit().putInt(key, value).commit();
	}

	public void savePreference(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
