/*
 * Maps a command id to a new handler that wraps the given command, creating one handler per call.
 * Ids outside the listed cases throw IllegalArgumentException rather than return null, so a caller
 * must pass an id from this table.
 */
package com.obtatec.account.sdk.core.factory;

import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GetTokenGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.RefreshGVCGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.getRegisterResult.GetOneKeyRegisterResultGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.getSMSInfo.OneKeyGetSMSInfoGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.login.GSPAutoLoginGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.login.GSPLoginGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.potrait.GetPotraitGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.potrait.UploadPotraitGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.GetUserProfileParTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.SetUserPropertiesTaskHandler;
import com.obtatec.account.sdk.core.inferface.ITaskHandler;

/**
 * 根据命令编号创建对应的服务接口处理类
 */
public class GnHttpTaskHandlerFactory {

	/**
	 * 21 starts a one-key registration (no session yet: the handler first fetches the SMS info,
	 * command 64), 22 polls the result for a session already sent by SMS; both use the same
	 * register-result handler.
	 */
	public static ITaskHandler getGnHttpTaskHandler(int id, HttpTaskCommand commond) {
		// For example, id 72 gives a login handler and 73 an auto-login handler, each holding the
		// same commond it was given.
		switch (id) {
		case 9:
			return new RefreshGVCGnHttpTaskHandler(commond);
		case 21:
		case 22:
			return new GetOneKeyRegisterResultGnHttpTaskHandler(commond);
		case 64:
			return new OneKeyGetSMSInfoGnHttpTaskHandler(commond);
		case 67:
			return new UploadPotraitGnHttpTaskHandler(commond);
		case 68:
			return new GetPotraitGnHttpTaskHandler(commond);
		case 69:
			return new GetUserProfileParTaskHandler(commond);
		case 70:
			return new SetUserPropertiesTaskHandler(commond);
		case 71:
			return new GetTokenGnHttpTaskHandler(commond);
		case 72:
			return new GSPLoginGnHttpTaskHandler(commond);
		case 73:
			return new GSPAutoLoginGnHttpTaskHandler(commond);
		default:
			// For example, id 5 throws with the message "unknown command id 5".
			throw new IllegalArgumentException("unknown command id " + id);
		}
	}
}
