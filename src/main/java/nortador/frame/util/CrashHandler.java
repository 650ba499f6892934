/*
 * Installs a single shared instance as the process-wide handler for uncaught exceptions. On a
 * crash it turns the throwable, the app version and device details into a text report. init must
 * run first, because uncaughtException reads the stored context. The report goes into crashLog,
 * where a CrashNotifier thread reads it with context to upload it and show a toast, while the
 * crashing thread writes it to a log file. After a three-second pause the process is killed.
 */
package nortador.frame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nortador.frame.base.CacheDir;
import nortador.frame.net.HttpUtil;

/**
 * 程序意外崩溃管理器。
 * 使用：调用<code>CrashHandler.getInstance().init(context);</code>，
 * 把context作为参数传入，进行异常崩溃监测。异常信息保存在缓存目录中的<code>crash-xxx.log</code>文件。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * CrashHandler实例
	 */
	private static CrashHandler instance = new CrashHandler();
	
	/**
	 * 程序的Context对象
	 */
	Context context;
	
	/**
	 * 系统默认的UncaughtHandler
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	/**
	 * 保存的错误信息
	 */
	private ArrayList extraInfo = new ArrayList();
	
	/**
	 * 错误报告的上传地址
	 */
	private String reportUrl = null;
	
	/**
	 * 是否保存错误日志文件
	 */
	private boolean autoSend = true;
	
	/**
	 * 用户名
	 */
	private String userName = null;
	
	/**
	 * 错误信息构造日期/时间
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	/**
	 * 错误日志
	 */
	String crashLog = null;
	
	/**
	 * 私有构造函数
	 */
	private CrashHandler() {
		
	}
	
	/**
	 * <em>[静态方法]</em>获取CrashHandler单例
	 * @return 返回CrashHandler实例
	 */
	public static CrashHandler getInstance() {
		return instance;
	}
	
	/**
	 * 初始化CrashHandler，使之成为默认的UncaughtHandler
	 * @param ctx 上下文
	 */
	public final void init(Context ctx) {
		context = ctx;
		// The previous default handler is kept, and it takes over only when the throwable is null.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * 设置错误报告的提交地址
	 * @param rapportUrl 异常日志的提交地址
	 */
	public final void setReportUrl(String rapportUrl) {
		reportUrl = rapportUrl;
	}
	
	/**
	 * 将错误报告以UTF-8编码提交到上传地址。
	 * @param reportContent 字符串形式的错误报告程序信息
	 * @note 若报告内容为空或未设置报告上传地址，则放弃本次错误上传
	 */
	public final void uploadReport(String reportContent) {
		// Nothing is sent if the report is empty or if setReportUrl never supplied an address.
		if (TextUtils.isEmpty(reportContent))
			return;
		// 如果提交地址为空
		if (TextUtils.isEmpty(reportUrl))
			return;
		HttpUtil.postText(reportUrl, reportContent, "UTF-8");
	}
	
	/**
	 * 构造错误信息
	 * @param ex 捕获到的异常
	 * @return 返回构造好的异常报告的字符串表示
	 */
	private String buildReport(Throwable ex) {
		StringBuffer info = new StringBuffer();							// 错误信息
		// The collected name=value lines come first, followed by the stack trace of the throwable
		// and then of each cause in turn.
		for (Object item : extraInfo) {
			info.append(String.valueOf(item) + "\n");
		}
		// 返回Throwable调用堆栈的打印行
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        do {
        	ex.printStackTrace(printer);
        	ex = ex.getCause();
        } while (ex != null);
        printer.close();
        info.append(writer.toString());
        return info.toString();
	}
	
	/**
	 * 添加错误信息
	 * @param name 错误项
	 * @param value 错误值
	 */
	private void addInfo(String name, String value) {
		// extraInfo is never cleared, so entries from earlier calls stay in later reports.
		extraInfo.add(name + "=" + value);
	}

	/**
	 * 保存错误日志文件。<p>
	 * 文件名的命名规则是：<code>crash-{date/time}-{systime}.log</code>
	 * @param ex 捕获到的异常
	 * @return 如果没有发生错误，则返回日志文件名（不含路径的文件名），
	 * 否则返回null值
	 */
	private String saveCrashLog(Throwable ex) {
		String fileName = null;
		try {
			// 文件名
			long timeStamp = System.currentTimeMillis();
			// The name joins the formatted local time and the raw millisecond timestamp:
			// crash-{yyyy-MM-dd-HH-mm-ss}-{millis}.log.
			String logName = "crash-" + dateFormat.format(new Date()) + "-" + timeStamp + ".log";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String logPath = CacheDir.getDefaultCacheDir();
				File dir = new File(logPath);
				if (!dir.exists()) dir.mkdirs();
				// The path is built by plain concatenation, so the cache directory string must end
				// in a separator.
				FileOutputStream fos = new FileOutputStream(logPath + logName);
				fos.write(buildReport(ex).getBytes());
				fos.close();
			}
			// The name is returned whenever no exception occurs, even when storage is not mounted
			// and nothing was written.
			fileName = logName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return fileName;
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean handleFlag = false;
		if (ex == null) {
			handleFlag = false;
		} else {
			Context ctx = context;
			try {
				PackageManager pm = ctx.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "null" : pi.versionName;
					String versionCode = "" + pi.versionCode;
					addInfo("userName", userName);
					addInfo("versionName", versionName);
					addInfo("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CrashHandler", "an error occured when collect package info", e);
			}
			Field[] fields = Build.class.getDeclaredFields();

			for (Field field : fields) {
				try {
					field.setAccessible(true);
					// Each static field of Build is read reflectively. A field that fails to read
					// or holds null is logged and skipped.
					addInfo(field.getName(), field.get(null).toString());
				} catch (Exception e) {
					Log.e("CrashHandler", "an error occured when collect crash info", e);
				}
			}
			
			// 创建错误日志
			crashLog = buildReport(ex);
			// The notifier starts before the log file is written, so the upload, the toast and the
			// file write run at the same time.
			CrashNotifier notifier = new CrashNotifier(this);
			notifier.start();
			// autoSend defaults to true, so the log file is written unless it is changed.
			if (autoSend) {
				saveCrashLog(ex);
			}
			handleFlag = true;
		}
		if (!handleFlag && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// Any non-null throwable ends here; the 3000 ms sleep gives the notifier time to
			// upload and show its toast before the process is killed.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
