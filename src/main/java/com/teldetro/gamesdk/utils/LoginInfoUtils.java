/*
 * Keeps a list of remembered logins as a JSON file in the app's private storage and mirrors the
 * most recent login into SharedPreferences. Each JSON array entry is one object mapping a username
 * to a password, which is an empty string when the user chose not to save it. Adding a login moves
 * that user to the end of the list, so the last entry is the newest; getLastLoginInfo prefers the
 * preference values and falls back to that last entry. Every method relies on NofBaseInfo.gContext
 * or the given Context.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.status.NofBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {
	/**
	 * 登录信息含记住的密码，只存放在应用私有目录中，其他应用读不到
	 */
	private static File accountFile(String path) {
		// Needs NofBaseInfo.gContext to be set before any file access.
		return new File(NofBaseInfo.gContext.getFilesDir(), path);
	}

	/**
	 * 读取保存的登录信息
	 */
	public static List<LoginInfo> getLoginInfoFromFile() {
		String str = "";
		// Creates the directory so that later writes can work; reading still fails if the file
		// itself is absent.
		accountFile(Constants.ACCOUNT_DIR_PATH).mkdirs();
		// Lines are joined without separators, which is fine for JSON because line breaks carry no
		// meaning there.
		try (BufferedReader br = new BufferedReader(new FileReader(accountFile(Constants.ACCOUNT_FILE_PATH)))) {
			StringBuffer sb = new StringBuffer();
			String readline = "";
			while ((readline = br.readLine()) != null)
				sb.append(readline);
			str = sb.toString();
		} catch (Exception e) {
			Log.e("nof", e.getMessage().toString());
			Log.e("nof", Constants.ACCOUNT_FILE_PATH + " is not exists getLoginInfoFromFile()");
		}
		// A missing or empty file gives an empty list rather than null.
		return !TextUtils.isEmpty(str) ? getLoginInfo(str) : new ArrayList<LoginInfo>();
	}

	/**
	 * 存储用户登录信息
	 * @param userName
	 * @param password
	 * @param isSave
	 */
	public static void addLoginInfoToFile(Context context, String userName, String password, boolean isSave) {
		// Skips all work when the account, password and save flag match what is already stored.
		if (userName.equals(NofUtils.getStringKeyForValue(context, Constants.JYW_ACCOUNT)) && password.equals(NofUtils.getStringKeyForValue(context, Constants.JYW_PASSWORD)) && isSave == NofUtils.getStringKeyForBoolValue(context, Constants.JYW_IS_SAVE))
			return;
		NofUtils.setSharePreferences(context, Constants.JYW_ACCOUNT, userName);
		NofUtils.setSharePreferences(context, Constants.JYW_PASSWORD, password);
		NofUtils.setSharePreferences(context, Constants.JYW_IS_SAVE, isSave);
		List<LoginInfo> firstInfoList = new ArrayList<LoginInfo>();
		// A missing file yields "", and parsing "" raises a JSONException inside getLoginInfo,
		// which returns an empty list.
		String listStr = getStrFromFile();
		if (listStr != null) {
			firstInfoList = getLoginInfo(listStr);
		}

		List<LoginInfo> newInfoList = new ArrayList<LoginInfo>();

		LoginInfo info = new LoginInfo();
		info.setU(userName);
		info.setS(isSave);
		// The password is kept only when the user chose to save it.
		if (isSave) {
			info.setP(password);
		} else {
			info.setP("");
		}
		newInfoList.add(info);

		// Drops any earlier entry for the same user before appending, so with [alice, bob],
		// logging in as alice gives [bob, alice].
		for (int i = 0; i < firstInfoList.size(); i++) {
			if (firstInfoList.get(i).getU().equals(userName)) {
				firstInfoList.remove(i);
			}
		}
		firstInfoList.addAll(newInfoList);
		String jsonStr = listToJSon(firstInfoList);
		addStrToFile(jsonStr);
	}

	/**
	 * 删除用户
	 * @param userName
	 */
	public static void delAccountFromFile(String userName) {
		Log.i("nof", "account : " + userName);
		List<LoginInfo> infoList = new ArrayList<LoginInfo>();
		String JSonStr = getStrFromFile();
		if (!TextUtils.isEmpty(JSonStr)) {
			infoList = getLoginInfo(JSonStr);
		}
		// Only the first matching entry is removed; if it is also the last-used account, its
		// stored preferences are cleared too.
		for (int i = 0; i < infoList.size(); i++) {
			if (infoList.get(i).getU().equals(userName)) {
				Log.i("nof", "for account : " + userName);
				deleLastAccount(userName);
				infoList.remove(i);
				break;
			}
		}
		String jsonStr = listToJSon(infoList);
		addStrToFile(jsonStr);
	}

	/**
	 * Clears the account and password but leaves JYW_IS_SAVE as it was.
	 */
	private static void deleLastAccount(String account) {
		if (account.equals(NofUtils.getStringKeyForValue(NofBaseInfo.gContext, Constants.JYW_ACCOUNT))) {
			Log.i("nof", "account.equals(JYW_ACCOUNT)");
			NofUtils.setSharePreferences(NofBaseInfo.gContext, Constants.JYW_ACCOUNT, "");
			NofUtils.setSharePreferences(NofBaseInfo.gContext, Constants.JYW_PASSWORD, "");
		}
	}

	/**
	 * Returns "" when the file cannot be read, never null.
	 */
	private static String getStrFromFile() {
		String str = "";
		try (BufferedReader br = new BufferedReader(new FileReader(accountFile(Constants.ACCOUNT_FILE_PATH)))) {
			StringBuffer sb = new StringBuffer();
			String readline = "";
			while ((readline = br.readLine()) != null)
				sb.append(readline);
			str = sb.toString();
		} catch (Exception e) {
			Log.e("nof", e.getMessage());
			Log.e("nof", Constants.ACCOUNT_FILE_PATH + " is not exists");
		}
		Log.i("nof", "login info length : " + str.length());
		return str;
	}

	/**
	 * Overwrites the whole file with the given string each time.
	 */
	private static void addStrToFile(String str) {
		accountFile(Constants.ACCOUNT_DIR_PATH).mkdirs();
		try (FileOutputStream fos = new FileOutputStream(accountFile(Constants.ACCOUNT_FILE_PATH))) {
			fos.write(str.getBytes());
		} catch (Exception e) {
			Log.e("nof", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Builds one LoginInfo per key, so {"alice":"pw"} becomes user alice with password pw; the
	 * save flag is not part of the JSON, so entries read back never carry it. Parsing stops at the
	 * first error and returns what was collected so far.
	 */
	static List<LoginInfo> getLoginInfo(String JSonStr) {
		List<LoginInfo> datas = new ArrayList<LoginInfo>();
		try {
			JSONArray array = new JSONArray(JSonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.getJSONObject(i);
				JSONArray names = itemObject.names();
				if (names != null) {
					for (int j = 0; j < names.length(); j++) {
						LoginInfo info = new LoginInfo();
						String name = names.getString(j);
						String value = itemObject.getString(name);
						info.setU(name);
						info.setP(value);
						datas.add(info);
					}
				}
			}
		} catch (JSONException e) {
			Log.e("nof", e.getMessage());
			Log.e("nof", "get infomap exception , e : " + e);
		}
		return datas;
	}

	/**
	 * The reverse of getLoginInfo: each entry becomes its own single-key object, for example
	 * [{"alice":"pw"},{"bob":""}].
	 */
	static String listToJSon(List<LoginInfo> datas) {
		JSONArray mJsonArray = new JSONArray();
		for (int i = 0; i < datas.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put(datas.get(i).getU(), datas.get(i).getP());
			} catch (JSONException e) {
				Log.e("nof", e.getMessage());
				e.printStackTrace();
			}
			mJsonArray.put(object);
		}
		return mJsonArray.toString();
	}

	/**
	 * Returns the stored account when both account and password are non-empty, blanking the
	 * password if it was not saved; otherwise returns the list's last entry, or an empty LoginInfo
	 * if the list is null or empty.
	 */
	public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
		LoginInfo info = new LoginInfo();
		String userName = NofUtils.getStringKeyForValue(context, Constants.JYW_ACCOUNT);
		String password = NofUtils.getStringKeyForValue(context, Constants.JYW_PASSWORD);
		boolean isSave = NofUtils.getStringKeyForBoolValue(context, Constants.JYW_IS_SAVE);
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			if (list != null && list.size() > 0) {
				info = list.get(list.size() - 1);
			}
		} else {
			info.setU(userName);
			if (isSave) {
				info.setP(password);
			} else {
				info.setP("");
			}
		}
		return info;
	}
}
