package com.obtatec.account.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.core.activity.SDKDialogActivity;
import com.obtatec.account.sdk.core.https.MyHostnameVerifier;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Sends one POST to the account web service and hands back the reply as a map.
 */
public class HttpRequest {
	private static final String TAG = "HttpRequest";

	/** 读超时（毫秒） */
	private static int READ_TIMEOUT = 20 * 1000;
	/** 连接超时（毫秒） */
	private static int CONNECT_TIMEOUT = 15 * 1000;

	/**
	 * These setters are static, so a new value applies to every later request in the process.
	 */
	public static void setREAD_TIMEOUT(int readTimeout) {
		READ_TIMEOUT = readTimeout;
	}

	public static void setCONNECT_TIMEOUT(int connectTimeout) {
		CONNECT_TIMEOUT = connectTimeout;
	}

	/**
	 * Posts fileData as raw bytes when it is set, else content in the charset. The map holds
	 * "content" (the body, or the error body on a non-2xx code), "contentType", each asked response
	 * header that came back, and "WWW-Authenticate" when present. When the request fails the map
	 * has no "content", which the handlers read as an empty response.
	 */
	public Map<String, String> sendPostRequeset(String url, String charset, String content,
			Map<String, String> headers, String[] responseHeaderNames, byte[] fileData) {
		Map<String, String> result = new HashMap<String, String>();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection).setHostnameVerifier(new MyHostnameVerifier());
			}
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					if (header.getValue() != null) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			// A null content with no fileData sends an empty body.
			byte[] body = fileData != null ? fileData
					: (content == null ? new byte[0] : content.getBytes(charset));
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int responseCode = connection.getResponseCode();
			LogUtil.i(TAG, url + " responseCode=" + responseCode);
			// Only a 2xx code reads the normal stream. Other codes read the error stream, which
			// can be null.
			InputStream in = responseCode >= HttpURLConnection.HTTP_OK
					&& responseCode < HttpURLConnection.HTTP_MULT_CHOICE ? connection.getInputStream()
					: connection.getErrorStream();
			result.put("content", in == null ? "" : new String(readAll(in), charset));
			result.put("contentType", connection.getContentType());
			if (responseHeaderNames != null) {
				for (String name : responseHeaderNames) {
					putHeader(result, connection, name);
				}
			}
			// Always requested, whether or not responseHeaderNames lists it.
			putHeader(result, connection, "WWW-Authenticate");
		} catch (SSLException e) {
			LogUtil.e(e);
			if (isClockError(e)) {
				showTimeErrorDialog();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			if (connection != null) {
				// The connection is released on every path, including failures.
				connection.disconnect();
			}
		}
		// Never null, even when the request fails.
		return result;
	}

	private static void putHeader(Map<String, String> result, HttpURLConnection connection, String name) {
		String value = connection.getHeaderField(name);
		if (value != null) {
			result.put(name, value);
		}
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readAll(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * A certificate seen as expired or not yet valid means the device clock is wrong.
	 */
	private static boolean isClockError(Throwable e) {
		// Walks the whole cause chain, because the certificate error may be wrapped inside the
		// SSLException.
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof CertificateExpiredException || t instanceof CertificateNotYetValidException) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 提示用户系统时间错误
	 */
	private static void showTimeErrorDialog() {
		Context context = GNAccountSDKApplication.getInstance().getContext();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, SDKDialogActivity.class);
		// Needed because this context need not be an activity, and starting an activity from a
		// non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
