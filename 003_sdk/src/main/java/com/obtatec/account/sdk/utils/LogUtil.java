/*
 * Controls whether the SDK logs, and routes each log call to logcat and optionally to files on
 * external storage. initServerEnviroment sets the switches once: logging turns on if any of three
 * marker paths exists or if the app's first signature matches that of LOG_CONTROL_RELEASE. Each
 * level method adds a tag prefix and calls log. log builds a header with the level letter, a
 * timestamp and the caller's thread, file, line and method, then writes the message to logcat.
 * When file logging is on, log also appends to a per-day file, and error entries go to a separate
 * error file as well. The static writers, files and day bounds are state shared by every call.
 */
package com.obtatec.account.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	
	/**
	 * Marker paths on external storage. If any of them exists, initServerEnviroment turns logging
	 * on.
	 */
	private static final String FLAG_PAY_TEST_ENVIRONMENT = Environment.getExternalStorageDirectory().getPath() + File.separator + "t-pay";
	private static final String FLAG_PAY_DEV_ENVIRONMENT = Environment.getExternalStorageDirectory().getPath() + File.separator + "d-pay";
	private static final String FLAG_ACCOUNT_DEV_ENVIRONMENT = Environment.getExternalStorageDirectory().getPath() + File.separator + "account1234567890test";
	/**
	 * Package whose first signing certificate is compared with this app's by isSameSignature.
	 */
	private static final String LOG_CONTROL_RELEASE = "com.obtatec.testpay";
	
	/**
	 * Until initServerEnviroment runs, logEnable is true and logToFileEnable false, so early
	 * messages reach logcat only.
	 */
	private static boolean initAlready = false;
	private static boolean logEnable = true;
	private static boolean logToFileEnable = false;
	
	// 是否显示扩展信息
	private static final boolean extInfoEnable = true;
	// 默认的TAG
	private static final String APP_TAG = "Amigo_AccountSDK";
	// 日志输出级别
	private static final int logLevel = Log.VERBOSE;

	private static final String FILE_DIR = "/log/GNAccountSDK/";
	private static final String FILE_NAME = "GNAccountSDK";
	private static final String FILE_SUFFIX = ".log";
	private static final String ERROR_FILE_NAME = FILE_NAME + "_error";
	private static final String FILE_DATE_FORMAT = "yyyy-MM-dd";
	private static final String LOG_TIME_FORMAT = "MM-dd HH:mm:ss.SSS";
	
	/**
	 * Selects between the rotating daily writer and the single error writer.
	 */
	private enum LogFileType {
		Ordinary, ErrorFile
	}

	public static void i(Object msg) {
		i(APP_TAG, msg);
	}

	/**
	 * Both switches always take the same value, so logcat and file output are enabled together.
	 */
	private static void initLogSwitch(boolean enable) {
		logEnable = enable;
		logToFileEnable = enable;
		if(logToFileEnable){
			i("初始化日志控制类，日志开关开启");
		}
	}
	
	/**
	 * The flag is set before the checks, so later calls never look at the markers again. The
	 * checks run in order and the first match wins.
	 */
	public static void initServerEnviroment(Context context) {
		if (initAlready) {
			return;
		}
		LogUtil.initAlready = true;
		if (LogUtil.isFileExit(LogUtil.FLAG_PAY_DEV_ENVIRONMENT)) {
			initLogSwitch(true);
			return;
		}
		if (LogUtil.isFileExit(LogUtil.FLAG_PAY_TEST_ENVIRONMENT)) {
			initLogSwitch(true);
			return;
		}
		if (LogUtil.isFileExit(FLAG_ACCOUNT_DEV_ENVIRONMENT)) {
			initLogSwitch(true);
			return;
		}
		if (LogUtil.isSameSignature(context, LOG_CONTROL_RELEASE)) {
			initLogSwitch(true);
			return;
		}
		initLogSwitch(false);
	}
	
	public static boolean isFileExit(String path) {
		File f = new File(path);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The tag becomes "Amigo_AccountSDK_" + tag. For example, "Login" gives
	 * "Amigo_AccountSDK_Login". The one-argument overloads pass APP_TAG, so the prefix appears
	 * twice.
	 */
	public static void i(String tag, Object msg) {
		if (!logEnable){
			return;
		}
		log(new StringBuilder(APP_TAG).append("_").append(tag).toString(), msg, Log.INFO);
	}

	public static void d(Object msg) {
		d(APP_TAG, msg);
	}

	public static void d(String tag, Object msg) {
		if (!logEnable){
			return;
		}
		log(new StringBuilder(APP_TAG).append("_").append(tag).toString(), msg, Log.DEBUG);
	}

	public static void v(Object msg) {
		v(APP_TAG, msg);
	}

	public static void v(String tag, Object msg) {
		if (!logEnable){
			return;
		}
		log(new StringBuilder(APP_TAG).append("_").append(tag).toString(), msg, Log.VERBOSE);
	}

	public static void w(Object msg) {
		w(APP_TAG, msg);
	}

	public static void w(String tag, Object msg) {
		if (!logEnable){
			return;
		}
		log(new StringBuilder(APP_TAG).append("_").append(tag).toString(), msg, Log.WARN);
	}

	/**
	 * A Throwable passed as an Object is sent to the stack-trace overload instead of being printed
	 * with toString.
	 */
	public static void e(Object msg) {
		if (msg instanceof Throwable) {
			e((Throwable) msg);
		} else {
			e(APP_TAG, msg);
		}
	}

	public static void e(String tag, Object msg) {
		if (!logEnable){
			return;
		}
		log(new StringBuilder(APP_TAG).append("_").append(tag).toString(), msg, Log.ERROR);
	}
	
	public static void e(Throwable tr) {
		if (!logEnable){
			return;
		}
		// Uses APP_TAG without a prefix. The leading CRLF starts the trace on its own line under
		// the header.
		log(APP_TAG, new StringBuilder("\r\n")
			.append(Log.getStackTraceString(tr)).toString(), Log.ERROR);
	}
	
	/**
	 * A level outside the five handled cases is still written, at error priority, with a marker
	 * prefix.
	 */
	private static void log(String tag, Object msg, int level) {
		try {
			String messge = buildMessge(msg, level);
			
			switch (level) {
			case Log.INFO:
				Log.i(tag, messge);
				break;
			case Log.DEBUG:
				Log.d(tag, messge);
				break;
			case Log.VERBOSE:
				Log.v(tag, messge);
				break;
			case Log.WARN:
				Log.w(tag, messge);
				break;
			case Log.ERROR:
				Log.e(tag, messge);
				break;
			default:
				Log.e(tag, new StringBuilder("不支持的Log级别").append(messge).toString());
				break;
			}
			if (logToFileEnable) {
				saveToSDCard(messge, LogFileType.Ordinary);
				// Error entries go to the daily file and to the error file. The public methods
				// never pass a level above ERROR.
				if (level >= Log.ERROR) {
					saveToSDCard(messge, LogFileType.ErrorFile);
				}
			}
		} catch (Exception e) {
			// File logging is switched off before e(e) is called. The nested call then writes to
			// logcat only and cannot fail in the same place again.
			logToFileEnable = false;
			e(e);
		}
	}

	/**
	 * A null msg is treated as empty. The output is "(" + level letter + " " + timestamp + ")" +
	 * caller info + CRLF + msg.
	 */
	private static String buildMessge(Object msg, int level) {
		if (msg == null) msg = "";
		String retString = "";

		if (extInfoEnable) {
			String functionInfo = getMethodInfo();
			if (functionInfo == null) functionInfo = "";
			retString = new StringBuilder("(").append(getLevelInfo(level)).append(" ").append(getTimestamp()).append(")")
					.append(functionInfo).append("\r\n").toString();
		}
		return new StringBuilder(retString).append(msg).toString();
	}
	
	/**
	 * Skips native frames, the getStackTrace frames on Thread and every frame of this class. The
	 * first remaining frame is the external caller. Returns null if no such frame exists.
	 */
	private static String getMethodInfo() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) return null;
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) continue;
			if (st.getClassName().equals(Thread.class.getName())) continue;
			if (st.getClassName().equals(LogUtil.class.getName())) continue;
			return new StringBuilder("[Thread-").append(Thread.currentThread().getName()).append(": ").append(st.getFileName()).append(":"). 
				append(st.getLineNumber()).append(" ").append(st.getMethodName()).append("()]").toString();
		}
		return null;
	}
	
	private static String getLevelInfo(int logLevel) {
		String levelStr = "";
		switch (logLevel) {

		case Log.INFO:
			levelStr = "I";
			break;
		case Log.DEBUG:
			levelStr = "D";
			break;
		case Log.VERBOSE:
			levelStr = "V";
			break;
		case Log.WARN:
			levelStr = "W";
			break;
		case Log.ERROR:
			levelStr = "E";
			break;
		default:
			levelStr = "不支持的Log级别";
			break;
		}
		return levelStr;
	}
	
	/**
	 * A new formatter is built on each call, so no formatter instance is shared between threads.
	 */
	private static String getTimestamp() {
		return new SimpleDateFormat(LOG_TIME_FORMAT).format(new Date());
	}
	
	/**
	 * When storage is not mounted, the entry is dropped without an error. Otherwise each entry is
	 * preceded by CRLF and flushed at once.
	 */
	private static void saveToSDCard(String msg, LogFileType type) throws Exception {
		// 保存日志文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Writer bw = getDestLogWriter(type);
			bw.write("\r\n");
			bw.write(msg);
			bw.flush();
		}
	}

	/**
	 * Cached files and writers. The two timestamps mark the local-day window of the current daily
	 * file, and -1 means no file is open yet.
	 */
	private static File targetFile = null;
	private static Writer targetFileWriter = null;
	private static long targetFileBeginTs = -1;
	private static long targetFileEndTs = -1;
	private static  File targetErrFile = null;
	private static  Writer targetErrFileWriter = null;
	
	/**
	 * The error writer opens once, in append mode, and is never rotated.
	 */
	private static Writer getDestLogWriter(LogFileType type) throws Exception {
		if (type == LogFileType.ErrorFile) {
			if (targetErrFileWriter == null) {
				targetErrFileWriter = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(getDestLogFile(LogFileType.ErrorFile), true)));
			}
			return targetErrFileWriter;
		}

		long currentTs = System.currentTimeMillis();
		// Reopens when there is no writer or the clock is outside the current day window. This
		// also covers the clock moving backwards. The old writer is closed first.
		if (targetFileWriter == null || (currentTs > targetFileEndTs || currentTs < targetFileBeginTs)) {
			if (targetFileWriter != null) {
				targetFileWriter.close();
			}
			targetFileWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(getDestLogFile(LogFileType.Ordinary), true)));
		}
		return targetFileWriter;
	}
	
	/**
	 * The daily file is <external>/log/GNAccountSDK/<yyyy-MM-dd>/GNAccountSDK_<yyyy-MM-dd>.log.
	 * The error file is <external>/log/GNAccountSDK/GNAccountSDK_error.log. Missing directories
	 * and files are created.
	 */
	private static File getDestLogFile(LogFileType type) throws Exception {
		File sdCardDir = Environment.getExternalStorageDirectory();
		String filePath = new StringBuilder(sdCardDir.getPath()).append(FILE_DIR).toString();
		
		if (type == LogFileType.ErrorFile) {
			if (targetErrFile == null) {
				filePath += new StringBuilder(ERROR_FILE_NAME).append(FILE_SUFFIX).toString();
				targetErrFile = new File(filePath);
				if (!targetErrFile.exists()) {
					targetErrFile.getParentFile().mkdirs();
					targetErrFile.createNewFile();
				}
			}
			return targetErrFile;
		}
		
		long currentTs = System.currentTimeMillis();
		// Uses the same window test as getDestLogWriter, which runs it before calling here. The
		// window values are updated only in this method.
		if (targetFile == null || (currentTs > targetFileEndTs || currentTs < targetFileBeginTs)) {
			String subDir = new SimpleDateFormat(FILE_DATE_FORMAT).format(new Date(currentTs));
			filePath +=  new StringBuilder(subDir).append("/").append(FILE_NAME).append("_").
					append(subDir).append(FILE_SUFFIX).toString();
			targetFile = new File(filePath);
			if (!targetFile.exists()) {
				targetFile.getParentFile().mkdirs();
				targetFile.createNewFile();
			} 
			// 当天日志文件的时间范围
			targetFileBeginTs = new SimpleDateFormat(FILE_DATE_FORMAT).parse(subDir).getTime();
			// The start is local midnight, parsed back from the date string. The end is start +
			// 86,400,000 − 1 ms, so it covers every millisecond of that day.
			targetFileEndTs = targetFileBeginTs + 24 * 60 * 60 * 1000 - 1;
		} 	
		return targetFile;
	}
	
	/**
	 * Compares only the first signature of each package. Any exception, such as the package not
	 * being installed, gives false.
	 */
	public final static boolean isSameSignature( Context context, String packageName ) {
		boolean isSigned = false;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo selfPi = pm.getPackageInfo( context.getPackageName(), PackageManager.GET_SIGNATURES );
			PackageInfo opponentPi = pm.getPackageInfo( packageName, PackageManager.GET_SIGNATURES );
			if ( !selfPi.signatures[0].toCharsString().equals( opponentPi.signatures[0].toCharsString() ) ) {
				isSigned = false;
			} else {
				isSigned = true;
			}
		} catch ( Exception e ) {
			isSigned = false;
		}
		return isSigned;
	}
}
