/*
 * Gates logcat output and optional file logging behind two static switches that
 * initServerEnviroment sets once. Every level method funnels into log, which builds one message
 * with a level, timestamp and caller header and sends it to logcat. When file logging is on, log
 * also appends the message to a per-day file and, for errors, to a single error file. Paths,
 * writers and the current day's time window are cached in shared static fields, and saveToSDCard
 * serializes all writes.
 */
package com.obtatec.account.sdk.itf.utils;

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
     * The static block below builds these three flag paths. If reading external storage throws
     * there, they stay null, new File(null) in isFileExit then throws, and initServerEnviroment's
     * catch leaves both switches off.
     */
    private static String FLAG_PAY_TEST_ENVIRONMENT;
    
    private static String FLAG_PAY_DEV_ENVIRONMENT;
    private static String FLAG_ACCOUNT_DEV_ENVIRONMENT;
    // 用于比对签名以开启日志的包名
    private static final String LOG_CONTROL_RELEASE = "com.obtatec.testpay";
    static {
        try {
            FLAG_PAY_TEST_ENVIRONMENT = Environment.getExternalStorageDirectory().getPath() + File.separator + "t-pay";
            FLAG_PAY_DEV_ENVIRONMENT = Environment.getExternalStorageDirectory().getPath() + File.separator + "d-pay";
            FLAG_ACCOUNT_DEV_ENVIRONMENT = Environment.getExternalStorageDirectory().getPath() + File.separator + "account1234567890test";
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /** 是否包含额外信息 */
    private static final boolean extInfoEnable = true;

    /** Log 标记 */
    private static final String APP_TAG = "Amigo_AccountSDK";

    /** Log 级别 */
    private static final int logLevel = Log.VERBOSE;

    /** 是否已初始化 */
    private static boolean initAlready = false;

    /** 是否输出Log */
    private static boolean logEnable = false;

    /** 是否输出到SD卡文件 */
    private static boolean logToFileEnable = false;

    /** 目标文件所存放目录 */
    private static final String FILE_DIR = "/log/GNAccountSDK/";

    /** 目标文件名 */
    private static final String FILE_NAME = "GNAccountSDK";

    /** 错误日志目标文件名 */
    private static final String ERROR_FILE_NAME = "GNAccountSDK_error";

    /** 目标文件名的后缀名 */
    private static final String FILE_SUFFIX = ".log";

    /** 对目标文件日志按照天把每天的日志存放在不同的Log目录下 */
    private static final String FILE_DATE_FORMAT = "yyyy-MM-dd";

    /** 日志时间戳格式 */
    private static final String LOG_TIME_FORMAT = "MM-dd HH:mm:ss.SSS";

    // 缓存目标文件
    private static File targetFile = null;

    // 缓存目标文件的Writer
    private static Writer targetFileWriter = null;

    // 缓存目标文件的start和end
    private static long targetFileBeginTs = -1;

    private static long targetFileEndTs = -1;

    // 缓存目标错误日志文件
    private static File targetErrFile = null;

    // 缓存目标错误日志文件的Writer
    private static Writer targetErrFileWriter = null;

    /**
     * 日志文件种类
     * 
     */
    private enum LogFileType {
        Ordinary, ErrorFile
    }

    private static void initLogSwitch(boolean logToFile) {
        // Console and file output are switched together here; the startup message is written only
        // when file logging is on.
        logEnable = logToFile;
        logToFileEnable = logToFile;
        if (logToFileEnable) {
            i("初始化日志控制类，日志开关开启");
        }
    }
    
    /**
     * Lets console output be enabled without file output; with logToFile false, the startup
     * message is skipped even when log is true.
     */
    private static void initLogSwitch(boolean log,boolean logToFile) {
        logEnable = log;
        logToFileEnable = logToFile;
        if (logToFileEnable) {
            i("初始化日志控制类，日志开关开启");
        }
    }
    
    public static void initServerEnviroment(Context ctx) {
        try {

            // initAlready is set before any check runs, so only the first call decides the
            // switches, even if that call throws partway or a later call passes a different
            // Context.
            if (initAlready) {
                return;
            }
            initAlready = true;

            // Checks run in a fixed order and the first match wins: three flag files, then a
            // signature match with LOG_CONTROL_RELEASE, each enabling both outputs, and finally
            // the manufacturer check, which enables console only. Example: with no flag files, a
            // different signature and a matching manufacturer, logEnable becomes true and
            // logToFileEnable false.
            if (isFileExit(FLAG_PAY_DEV_ENVIRONMENT)) {
                initLogSwitch(true);
                return;
            }

            if (isFileExit(FLAG_PAY_TEST_ENVIRONMENT)) {
                initLogSwitch(true);
                return;
            }

            if (isFileExit(FLAG_ACCOUNT_DEV_ENVIRONMENT)) {
                initLogSwitch(true);
                return;
            }
            if (isSameSignature(ctx, LOG_CONTROL_RELEASE)) {
                initLogSwitch(true);
                return;
            }
            if(GioneeUtil.isGionee()) {
                initLogSwitch(true,false);
                return;
            }

            initLogSwitch(false);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    
    public static boolean isFileExit(String filename) {
        // Only existence is tested, so a directory with the flag name also counts.
        File f = new File(filename);
        if(f.exists()) {
            return true;
        }
        return false;
    }

    /* --------------------- INFO ---------------------- */
    public static void i(Object msg) {
        // The one-argument forms pass APP_TAG as the tag, so their logcat tag becomes APP_TAG +
        // "_" + APP_TAG.
        i(APP_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (logEnable) {
            // Each tagged level method does nothing until logEnable is set, and prefixes APP_TAG
            // and an underscore to the tag, so tag "Verify" becomes APP_TAG_Verify.
            log(APP_TAG + "_" + tag, msg, Log.INFO);
        }
    }

    /* --------------------- DEBUG ---------------------- */
    public static void d(Object msg) {
        d(APP_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (logEnable) {
            log(APP_TAG + "_" + tag, msg, Log.DEBUG);
        }
    }

    /* --------------------- VERBOS ---------------------- */
    public static void v(Object msg) {
        v(APP_TAG, msg);
    }

    public static void v(String tag, Object msg) {
        if (logEnable) {
            log(APP_TAG + "_" + tag, msg, Log.VERBOSE);
        }
    }

    /* --------------------- WARN ---------------------- */
    public static void w(Object msg) {
        w(APP_TAG, msg);
    }

    public static void w(String tag, Object msg) {
        if (logEnable) {
            log(APP_TAG + "_" + tag, msg, Log.WARN);
        }
    }

    /* --------------------- ERROR ---------------------- */
    public static void e(Object msg) {
        // A Throwable passed here is routed to e(Throwable), so its stack trace is logged instead
        // of its toString.
        if (msg instanceof Throwable) {
            e((Throwable) msg);
        } else {
            e(APP_TAG, msg);
        }
    }

    public static void e(String tag, Object msg) {
        if (logEnable) {
            log(APP_TAG + "_" + tag, msg, Log.ERROR);
        }
    }

    public static void e(Throwable tw) {
        if (logEnable) {
            // Logs under the bare APP_TAG, and the stack trace text starts with CRLF after the
            // header.
            log(APP_TAG, "\r\n" + Log.getStackTraceString(tw), Log.ERROR);
        }
    }

    /* --------------------- CORE LOG DEAL ---------------------- */
    private static void log(String tag, Object msg, int level) {
        try {
            // The message is built once and reused for logcat and both files, so all outputs carry
            // identical text.
            String messge = buildMessge(msg, level);

            switch (level) {
            case Log.VERBOSE:
                Log.v(tag, messge);
                break;
            case Log.DEBUG:
                Log.d(tag, messge);
                break;
            case Log.INFO:
                Log.i(tag, messge);
                break;
            case Log.ERROR:
                Log.e(tag, messge);
                break;
            case Log.WARN:
                Log.w(tag, messge);
                break;
            default:
                Log.e(tag, "不支持的Log级别" + messge);
                break;
            }

            // 是否开启了日志写入SD卡
            if (logToFileEnable) {
                // Every message goes to the daily file, and levels at or above Log.ERROR are also
                // appended to the error file, so errors appear in both.
                saveToSDCard(messge, LogFileType.Ordinary);
                if (level >= Log.ERROR) {
                    saveToSDCard(messge, LogFileType.ErrorFile);
                }
            }
        } catch (Exception e) {
            // 只能做此异常处理
            logToFileEnable = false;
            // logToFileEnable is already false here, so this recursive call reaches logcat only
            // and cannot fail into file writes again. File logging stays off for the rest of the
            // process.
            LogUtil.e(e);
        }
    }

    // 构建消息
    private static String buildMessge(Object msg, int level) {
        // A null message becomes empty, so only the header line is emitted.
        if (msg == null) {
            msg = "";
        }

        String retString = "";

        // extInfoEnable is a constant true, so every message gets a header such as (I MM-dd
        // HH:mm:ss.SSS)[Thread-main: Caller.java:N method()] followed by CRLF.
        if (extInfoEnable) {
            String functionInfo = getMethodInfo();
            if (functionInfo == null) {
                functionInfo = "";
            }

            // 把每条命令的level和当前时间戳放在前面
            retString = "(" + getLevelInfo(level) + " " + getTimestamp() + ")" + functionInfo + "\r\n";
        }
        return retString + msg;
    }

    // 获取线程、TAG、函数等附加信息
    private static String getMethodInfo() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        // Frames are scanned from the top, skipping native frames, Thread frames such as
        // getStackTrace itself and every LogUtil frame, so the first remaining frame is the code
        // that called LogUtil.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(LogUtil.class.getName())) {
                continue;
            }

            return "[Thread-" + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber()
                    + " " + st.getMethodName() + "()]";
        }

        // Reached only if every frame was skipped; buildMessge then uses an empty string.
        return null;
    }

    // 获取Log级别信息
    private static String getLevelInfo(int level) {
        switch (level) {
        case Log.VERBOSE:
            return "V";
        case Log.DEBUG:
            return "D";

        case Log.INFO:
            return "I";
        case Log.ERROR:
            return "E";
        case Log.WARN:
            return "W";

        }
        return "不支持的Log级别";
    }

    // 获取时间戳
    private static String getTimestamp() {
        // Creating a new SimpleDateFormat per call, in the default locale and time zone, avoids
        // sharing one non-thread-safe instance across threads.
        return new SimpleDateFormat(LOG_TIME_FORMAT).format(new Date());
    }

    // 将日志写入SD卡文件
    private static synchronized void saveToSDCard(String message, LogFileType type) throws Exception {
        // SD是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // This runs inside a class-wide lock, so no two threads touch the cached writers and
            // files at once. When external storage is not mounted, the message is dropped without
            // error.
            Writer bw = getDestLogWriter(type);
            try {
                // 换行
                bw.write("\r\n");
                bw.write(message);
                bw.flush();
            } catch (Exception e) {
                Log.e("LogUtil", e.toString());
            } finally {
                // Because the writer is closed after every message, each call reopens its file in
                // append mode.
                try {
                    if (bw != null) {
                        bw.close();
                        bw = null;
                    }
                } catch (Exception e) {
                    Log.e("LogUtil", e.toString());
                }
                // 已关闭的Writer不能复用，清除缓存以便下次重新打开
                if (type == LogFileType.ErrorFile) {
                    targetErrFileWriter = null;
                } else {
                    targetFileWriter = null;
                }
            }
        }
    }

    /**
     * 获取目标日志写入的Writer
     * 
     * @param type
     * @return
     * @throws Exception
     */
    private static Writer getDestLogWriter(LogFileType type) throws Exception {
        // The error writer depends only on whether one is cached. The ordinary writer is also
        // reopened when the current time falls outside the cached [targetFileBeginTs,
        // targetFileEndTs] window, which moves output to a new day's file.
        if (type == LogFileType.ErrorFile) {
            if (targetErrFileWriter == null) {
                targetErrFileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                        getDestLogFile(LogFileType.ErrorFile), true)));
            }
            return targetErrFileWriter;
        }

        long currentTs = System.currentTimeMillis();
        if (targetFileWriter == null || currentTs > targetFileEndTs || currentTs < targetFileBeginTs) {
            targetFileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    getDestLogFile(LogFileType.Ordinary), true)));
        }
        return targetFileWriter;
    }

    /**
     * 检查目标文件状态
     * 
     * @throws Exception
     */
    private static File getDestLogFile(LogFileType type) throws Exception {
        // The error log is one fixed file, ERROR_FILE_NAME + FILE_SUFFIX under FILE_DIR, created
        // with its parent folders on first use and cached after that.
        File sdCardDir = Environment.getExternalStorageDirectory();
        String filePath = sdCardDir.getPath() + FILE_DIR;

        if (type == LogFileType.ErrorFile) {
            if (targetErrFile == null) {
                filePath += ERROR_FILE_NAME + FILE_SUFFIX;
                targetErrFile = new File(filePath);
                if (!targetErrFile.exists()) {
                    targetErrFile.getParentFile().mkdirs();
                    targetErrFile.createNewFile();
                }
            }
            return targetErrFile;
        }

        long currentTs = System.currentTimeMillis();
        if (targetFile == null || currentTs > targetFileEndTs || currentTs < targetFileBeginTs) {

            // Daily files sit in a folder named by the date: for day D, the path is
            // FILE_DIR/D/GNAccountSDK_D.log under external storage.
            String subDir = new SimpleDateFormat(FILE_DATE_FORMAT).format(new Date(currentTs));
            filePath += subDir + "/" + FILE_NAME + "_" + subDir + FILE_SUFFIX;
            targetFile = new File(filePath);

            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
                targetFile.createNewFile();

                // 计算begin、end的值
                targetFileBeginTs = new SimpleDateFormat(FILE_DATE_FORMAT).parse(subDir).getTime();
                // The window runs from local midnight of that date, parsed in the default time
                // zone, to 86,400,000 - 1 ms later, the day's last millisecond. It is set only
                // when the file is newly created; for an existing file, begin and end keep their
                // earlier values.
                targetFileEndTs = targetFileBeginTs + 24 * 60 * 60 * 1000 - 1;
            }
        }
        return targetFile;
    }

    /**
     * Compares only the first signature of this app and of packagename, by their char strings. Any
     * exception, such as the package not being installed, returns false.
     */
    public static final boolean isSameSignature(Context context, String packagename) {
        try {
            PackageManager pkgManager = context.getPackageManager();
            PackageInfo selfPi = pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            PackageInfo opponentPi = pkgManager.getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
            if (!selfPi.signatures[0].toCharsString().equals(opponentPi.signatures[0].toCharsString())) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;

    }

}
