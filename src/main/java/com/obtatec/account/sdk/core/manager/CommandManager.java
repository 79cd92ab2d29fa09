/*
 * Gives one static entry point per server request. Each method builds a HttpTaskCommand from a
 * HttpTaskCommandAssistInfo, which holds a fixed command ID and the caller's activity name, plus
 * the request's parameter object, and then calls excute on it at once. The command ID and the type
 * of the parameter object are the only things that differ between methods. All methods return
 * void, so no result comes back through this class. A new request follows the same three steps
 * with its own ID.
 */
package com.obtatec.account.sdk.core.manager;

import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.vo.httpParVo.GetOneKeyRegisterResultHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.RefreshGVCHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.base64Verify.GSPLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GSPAutoLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetPortraitHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.UploadPortraitHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.GetUserProfileParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.SetUserPropertiesParVo;

public class CommandManager {
	/**
	 * Command ID 9, together with the refresh parameters.
	 */
	public static void refreshGVC(String activityName, RefreshGVCHttpParVo refreshGVCHttpParVo) {
        HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(9)
        .setActivityName(activityName), refreshGVCHttpParVo);
        // The command runs as soon as it is built. None of these methods keeps a reference to it.
        command.excute();
    }

	/**
	 * Command ID 21. This is the only method that also puts the SIM slot id (simId) into the
	 * assist info.
	 */
	public static void oneKeyRegister(String activityName, int simId, GetOneKeyRegisterResultHttpParVo getOneKeyRegisterResultHttpParVo){
        HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(21).
                setActivityName(activityName).setRegisterSimId(simId), getOneKeyRegisterResultHttpParVo);
        command.excute();
    }

	/**
	 *
	 * 查询用户属性值
	 *
	 * */
	public static void getUserProfile(String activityName, GetUserProfileParVo getUserProfileParVo) {
		// Command ID 69, used to look up user profile values.
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(69).
				setActivityName(activityName), getUserProfileParVo);
		command.excute();
	}

	/**
	 *
	 * 设置用户属性值
	 *
	 * */
	public static void setUserProperties(String activityName, SetUserPropertiesParVo setUserPropertiesParVo) {
		// Command ID 70, used to write user property values.
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(70).
				setActivityName(activityName), setUserPropertiesParVo);
		command.excute();
	}

	public static void getToken(String activityName, GetTokenHttpParVo getTokenHttpParVo) {
		// Command ID 71.
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(71).
				setActivityName(activityName), getTokenHttpParVo);
		command.excute();
	}

	public static void gspLogin(String activityName,GSPLoginHttpParVo GSPLoginHttpParVo){
		// Command ID 72. The parameter name hides its type name inside this method.
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(72)
				.setActivityName(activityName),GSPLoginHttpParVo);
		command.excute();
		
	}
	public static void gspAutoLogin(String activityName,GSPAutoLoginHttpParVo GSPAutoLoginHttpParVo){
		// Command ID 73.
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(73)
				.setActivityName(activityName),GSPAutoLoginHttpParVo);
		command.excute();

	}

	public static void uploadPortrait(String activityName, UploadPortraitHttpParVo uploadPortraitHttpParVo) {
		// Command ID 67.
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(67)
				.setActivityName(activityName), uploadPortraitHttpParVo);
		command.excute();
	}

	public static void getPortrait(String activityName, GetPortraitHttpParVo getPortraitHttpParVo) {
		// Command ID 68.
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo().setCommondID(68)
				.setActivityName(activityName), getPortraitHttpParVo);
		command.excute();
	}
}
