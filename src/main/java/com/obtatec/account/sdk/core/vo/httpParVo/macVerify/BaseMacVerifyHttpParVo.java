/*
 * Signs each request with a MAC Authorization header built from the endpoint URL, a
 * server-adjusted timestamp, a random nonce and a per-user key. Subclasses give the URL and may
 * override getUserId, getPkForMacVerify and getExtraInfo to change who signs, with which key, and
 * what follows the mac in the header.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.macVerify;

import android.util.Base64;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.Utils;
import com.obtatec.account.sdk.core.vo.httpParVo.BaseHttpParVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public abstract class BaseMacVerifyHttpParVo extends BaseHttpParVo implements Serializable {
	private static final long serialVersionUID = -7879540925848730016L;

	@Override
	public String getU() {
		return getUserId();
	}

	@Override
	public Map<String, String> getHeadPar() {
		try {
			URL url = new URL(getUrl());
			String file = url.getFile();
			String host = url.getHost();
			
			final int PORT_DEBUG = 6443;
			final int PORT_PUBLIC = 443;
			final int PORT_DEFAULT = 80;
            int port = PORT_DEFAULT;
            // The port is chosen from the scheme and the environment, not read from the URL: 80
            // unless the URL starts with https, then 443 in production and 6443 otherwise.
            if (this.getUrl().startsWith("https")) {
                port = GNAccountSDKApplication.isPRO_ENV() ? PORT_PUBLIC : PORT_DEBUG;
            }
			long timeDiff = GNAccountSDKApplication.getInstance().getTimeDiff();
			// Seconds plus the stored time offset; for example 1000500 ms with timeDiff -3 gives
			// "997".
			String timestamp = (System.currentTimeMillis() / 1000 + timeDiff) + "";
			String nonce = UUID.randomUUID().toString().substring(0, 8);
			// The signed text is timestamp, nonce, method, path with query, lower-case host and
			// port, each ending in a newline, then one empty line.
			StringBuffer buffer = new StringBuffer();
			buffer.append(timestamp).append("\n");
			buffer.append(nonce).append("\n");
			buffer.append("POST").append("\n");
			buffer.append(file).append("\n");
			buffer.append(host.toLowerCase()).append("\n");
			buffer.append(port).append("\n");
			buffer.append("\n");
			String encryptText = buffer.toString();
            String passKey = getPkForMacVerify();
			byte[] macdata = Utils.hmacSHA1Encrypt(passKey, encryptText);
			// Base64.DEFAULT wraps long output, so newlines are stripped to keep the header on one
			// line.
			String mac = Base64.encodeToString(macdata, Base64.DEFAULT).replace("\n", "");
			String value = "MAC id=\"" + getUserId() + "\",ts=\"" + timestamp + "\",nonce=\"" + nonce + "\",mac=\"" + mac
					+ "\"" + getExtraInfo();
			headerParams.put("Authorization", value);
		}catch (MalformedURLException e) {
			LogUtil.e(e);
		}catch (Throwable e) {
			LogUtil.e(e);
		}
		return headerParams;
	}

	protected String getExtraInfo() {
		return "";
	}
	
	protected String getUserId() {
		return GNAccountSDKApplication.getInstance().getUser_id();
	}

	protected String getPkForMacVerify() {
        return GNAccountSDKApplication.getInstance().getPass_key();
	}
    
	@Override
	public abstract String getUrl();
}
