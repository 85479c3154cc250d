/*
 * Holds one account's login, registration and device fields, and turns subsets of them into
 * JSONObjects with single-letter keys. The game id in these objects is read from TTWAppService,
 * not from the gameid field. Each builder catches JSONException, prints it, and returns whatever
 * keys were filled so far. toString prints every field except avatar and country_code.
 */
package com.game.sdk.domain;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	public String username;

	public String password;

	public int isrpwd = 0;

	/**
	 * Defaults to 2; it is sent under c in buildJson and buildRegisterJson and under b in
	 * outInfoToJson.
	 */
	public int device = 2;

	public String imeil;

	public String deviceinfo;

	public String agent;

	public String phone;

	public String identification;

	public String identificationId;

	public String authkey;

	public String registerType;

	public String userType;

	public int uid;

	public String appuid;
	public String appid;
	public String gameid;

	public String sign = "";

	public String loginToken;

	public String birthday;
	public String gid;//手机号平台gid
	public String nickname;//昵称
	public long loginTime = 0;//登录时间
	public String avatar;
	public int country_code = 0;

	public UserInfo() {
		super();
	}





	public JSONObject buildJson() {
		JSONObject body = new JSONObject();
		try {
			body = new JSONObject();
			// A null String field is left out of the object, because Android's JSONObject.put
			// removes the key when the value is null.
			body.put("a", username);
			body.put("b", password);
			body.put("c", device);
			// Keys d and g both carry the same game id, and k sends uid as a number.
			body.put("d", TTWAppService.getGameId(TTWSDKManager.mContext));
			body.put("e", imeil);
			body.put("f", agent);
			body.put("g", TTWAppService.getGameId(TTWSDKManager.mContext));
			body.put("h", deviceinfo);
			body.put("i", phone);
			body.put("j", identification);
			body.put("k", uid);
			body.put("l", authkey);
			body.put("m", registerType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}


	//获取设备信息参数
	public JSONObject deviceInfoToJson() {
		JSONObject object = new JSONObject();
		try {
			object = new JSONObject();
			// Only the app id from TTWAppService is included, so the result is the same for every
			// UserInfo.
			object.put("a", TTWAppService.appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}










	public JSONObject outInfoToJson(){
		JSONObject body = new JSONObject();
		try{
			body = new JSONObject();
			// Same leading fields as buildJson without the password, so every later key shifts
			// down one letter: device is b and the game id is c and f.
			body.put("a",username);
			body.put("b",device);
			body.put("c",TTWAppService.getGameId(TTWSDKManager.mContext));
			body.put("d",imeil);
			body.put("e",agent);
			body.put("f",TTWAppService.getGameId(TTWSDKManager.mContext));
		}catch (JSONException e){
			e.printStackTrace();
		}
		return body;
	}

	public JSONObject buildRegisterJson() {
		JSONObject body = new JSONObject();
		try {
			body = new JSONObject();
			body.put("a", username);
			body.put("b", password);
			body.put("c", device);
			body.put("d", TTWAppService.getGameId(TTWSDKManager.mContext));
			body.put("e", imeil);
			body.put("f", agent);
			body.put("g", TTWAppService.getGameId(TTWSDKManager.mContext));
			body.put("h", deviceinfo);
			body.put("i", phone);
			body.put("j", identification);
			// Like buildJson except that k carries identificationId instead of uid, and there are
			// no l or m keys.
			body.put("k", identificationId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	@Override
	public String toString() {
		return "UserInfo [username=" + username + ", password=" + password
				+ ", isrpwd=" + isrpwd + ", device=" + device + ", imeil="
				+ imeil + ", deviceinfo=" + deviceinfo + ", agent=" + agent
				+ ", phone=" + phone + ", identification=" + identification
				+ ", identificationId=" + identificationId
				+ ", authkey=" + authkey + ", registerType="
				+ registerType + ", userType=" + userType + ", uid="
				+ uid + ", appuid=" + appuid + ", appid=" + appid
				+ ", gameid=" + gameid + ", sign=" + sign
				+ ", loginToken=" + loginToken + ", birthday=" + birthday
				+ ", gid=" + gid + ", nickname=" + nickname
				+ ", loginTime=" + loginTime + "]";
	}

}
