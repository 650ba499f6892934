/*
 * Collects static Android helpers used across the app: network and Wi-Fi checks, screen and unit
 * conversions, file and directory handling, parsing of phone numbers, URLs and IPs from text,
 * GB2312 encoding with zlib compression, zip extraction, package info, calls and SMS, and byte
 * conversions. The methods share no mutable state except startTime, which is set once when the
 * class loads. Most of them catch exceptions and return a neutral value (false, null, 0 or the
 * input) instead of throwing, so callers must check results. unzip runs every entry through
 * isInsideDirectory and resolveZipEntryFile, and deletePath drives the recursive
 * deleteFileOrChildren.
 */
package nortador.frame.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import nortador.frame.base.ContextCommon;

/**
 * 通用方法工具类
 *
 */
public final class CommonUtils {

	/**
	 * 类加载时取得的时间
	 */
	public static long startTime = 0;
	
    static {
    	// 初始化时间
    	startTime = DateUtils.getBaselineDate().getTime();
    }
	
	/**
	 * 判断当前网络是否可用
	 * 
	 * @param context
	 *            为null时使用ContextCommon
	 * @return 如果可用返回true,不可用返回false
	 */
	public static boolean isNetworkAvailable(Context context) {

		// Any exception from the service lookup or the network query lands in the catch and yields
		// false, so the method never throws.
		try {
			boolean bIsConnected = false;
			NetworkInfo networkinfo = null;

			ConnectivityManager conn = null;

			// A null context falls back to the application-wide ContextCommon singleton, so
			// callers without an Activity can still query connectivity.
			if ( context == null)
			{
				conn = (ConnectivityManager)(( ContextCommon) ContextCommon.getInstance() )
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			else
			{
				conn = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			}

			if (conn != null) {
				networkinfo = conn.getActiveNetworkInfo();
				// All three checks must pass: an active network exists, it reports connected, and
				// its state is exactly CONNECTED; with no active network the result is false.
				if (networkinfo != null
						&& networkinfo.isConnected()
						&& (networkinfo.getState() == NetworkInfo.State.CONNECTED)
				) {
					bIsConnected = true;
				}
			}
			return bIsConnected;
		} catch (Exception e) {
		}

		return false;
	}
	
	/**
	 * 判断Wifi是否链接
	 * 
	 * @param context
	 * @return
	 */
	/** 是否可以开始检查更新：没有正在进行的检测或下载 */
	public static boolean isUpdateCheckAllowed(Context context) {
		// Reads the UpdateManager's static instance; with no instance no check or download can be
		// running, so the result is true.
		nortador.update.UpdateManager updater = nortador.update.UpdateManager.instance;
		// && binds tighter than ||, so this reads as null OR (not in progress AND not
		// downloading).
		return updater == null || !updater.isInProgress() && !updater.isDownloading();
	}

	public static boolean isWifiConnected(Context context) {

		boolean bIsConnected = false;

		// A null context, or a device that reports no Wi-Fi network info, throws inside the try
		// and leaves the result false.
		try {
			ConnectivityManager conn = null;
			conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifiNetworkInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			bIsConnected = wifiNetworkInfo.isConnected();

		} catch (Exception ex) {

		}

		return bIsConnected;

	}
	
	/**
	 * 返回应用上下文, 相当于ContextCommon.getInstance()
	 * 
	 */
	public static Context getAppContext() {
		
		return ContextCommon.getInstance();
	}
	
	/**
	 * Calls exitApp on the singleton only when it exists, so calling this before the application
	 * context is created does nothing.
	 */
	public static void releaseCommonContext() {
		ContextCommon contextcommon = ContextCommon.getInstance();

		if (contextcommon != null) {
			contextcommon.exitApp();
		}
	}
	
	public static int getScreenWidth(Window window) 
	{
		DisplayMetrics dm = new DisplayMetrics();// 获取手机屏幕大小属性
		// Reads the default display's metrics through the window's manager; the values are raw
		// pixels, not dp.
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public static int getScreenHeight(Window window) 
	{
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
    
    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by scaledDensity, which includes the user's font-size setting, and adds 0.5
        // before truncating so the result rounds: 30px at scaledDensity 3.0 gives 10, and 31px
        // gives 10 as well (10.33 + 0.5 truncates to 10).
        return (int) (pxValue / fontScale + 0.5f);
    }
    
	public static int getScreenHeightDp(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Converts pixels to dp by dividing by density and rounding: 1920px at density 3.0 gives
		// 640dp.
		return (int) (dm.heightPixels / dm.density + 0.5f);
	}
    
	public static int getScreenWidthDp(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.widthPixels / dm.density + 0.5f);
	}

    public static int dpToPx(Context context, float dpValue) {
    	// applyDimension multiplies by density, and the int cast truncates: 10dp at density 2.75
    	// gives 27.5, which is returned as 27.
    	return (int)TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
    
	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void showSoftInput(Context context, EditText editText)
	{
		// Focus is requested first so the input method has a focused view to attach to; the toggle
		// call that follows depends on the current keyboard state rather than always showing it.
		editText.setFocusable(true);
		editText.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
	}
    
	/**
	 * 将图片以JPEG格式保存到指定文件, 已存在的文件先删除
	 */
	public static void saveBitmap(Bitmap bitmap, String szFullFileName)
	{
		try
		{
			File file = new File(szFullFileName);
			if (file.exists())
			{
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90; JPEG has no alpha channel, so any transparency in the bitmap is
			// lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		}
		catch (FileNotFoundException e)
		{
			// Errors are only printed, so callers get no signal that the file was not written.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
    
	public static boolean createDirectory(String szDirPath)
	{
		boolean bRet = true;
		// The result reflects only whether an exception occurred; the boolean from mkdirs is
		// ignored, so true does not prove that the directory now exists.
		try {
			File dir = new File(szDirPath);
			// mkdirs also creates any missing parents; if a regular file already holds the path,
			// mkdirs fails without throwing.
			if ( !dir.exists() || !dir.isDirectory() )
			{
				dir.mkdirs();
			}
		}
		catch (Exception ex)
		{
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * 删除目录及其内容，执行完成返回 true,出现异常返回false
	 * 
	 * @param szFullPathName
	 * @return
	 */
	public static boolean deletePath(String szFullPathName)
	{
		boolean bRet = false;
		try
		{
			File dir = new File(szFullPathName);

			// True is returned whenever deleteRecursively completes, even if individual deletes
			// failed or the path was a plain file that was left in place.
			CommonUtils.deleteRecursively(dir);
			bRet = true;
		}
		catch (Exception ex)
		{
		}
		return bRet;
	}
    
	/**
	 * 删除文件，删除成功返回 true,删除失败返回false
	 * 
	 * @param szFullFileName
	 * @return
	 */
	public static boolean deleteFile(String szFullFileName)
	{
		boolean bRet = false;
		try
		{
			File file = new File(szFullFileName);

			// A directory is never deleted here and gives false; any non-directory path gives
			// true, including one that did not exist.
			if (!file.isDirectory())
			{
				File delete_file = new File(file.getAbsolutePath());
				if (delete_file != null && delete_file.exists())
				{
					delete_file.delete();
				}
				bRet = true;
			}
		}
		catch (Exception ex)
		{
			
		}
		return bRet;
	}
	
	/**
	 * 判断文件是否存在
	 * 
	 * @param szPathName
	 *            文件全路径名
	 * @return
	 */
	public static boolean fileExists(String szPathName)
	{
		boolean bRet = false;
		try
		{
			File file = new File(szPathName);
			bRet = file.exists();
		}
		catch (Exception ex)
		{
			
		}
		return bRet;
	}
	
    /**
     * 判断目录是否存在,并且目录下是否有文件
     * 
     * @param szPath
     * @return
     */
    public static boolean isNonEmptyDirectory(String szPath)
    {
        boolean bRet = false;
        try
        {
            File file = new File(szPath);
            if (file.exists() && file.isDirectory())
            {
                // listFiles returns null on an I/O error or a missing permission; the resulting
                // NullPointerException is caught and the result stays false.
                File files[] = file.listFiles();
                if (files.length > 0)
                {
                    bRet = true;
                }
            }
        }
        catch (Exception e)
        {
        }

        return bRet;
    }
    
	/**
	 * 文件内容最后改动日期
	 * 
	 * @param szFullFileName
	 * @return
	 */
	public static long getLastModified(String szFullFileName)
	{
		long lastModified = 0;
		try
		{
			File file = new File(szFullFileName);

			// Missing paths and directories give 0, the same value File.lastModified uses for an
			// unknown time.
			if ( file.exists() && file.isFile() )
			{
				lastModified = file.lastModified();	
			}
		}
		catch (Exception e)
		{
		}
		return lastModified;
	}
	
	/**
	 * 检查URL地址是否包含了连续7个以上的数字.
	 * 
	 * @param szUrl
	 * @return 如果包含7位以上的连续数字则返回true, 否则返回false.
	 */
	public static boolean containsSevenDigits(String szUrl)
	{
		boolean bRet = false;
		if(szUrl == null || szUrl.length() == 0)
		{
			return bRet;
		}
		int nLen = szUrl.length();
		// The outer loop starts each candidate run at an index i from 1 through nLen-7, and the
		// inner loop counts consecutive digits from there until the first non-digit. For example,
		// "a1234567" (length 8) tries only i=1, counts 7 digits and returns true; "1234567"
		// (length 7) runs no iteration and returns false.
		for(int i = 1; i < nLen - 6; i++)
		{
			int nIndex = i;
			int nCount = 0;
			boolean bInterrupt = false;
			for(int j = nIndex; j < nLen;   j++)
			{
				switch(szUrl.charAt(j))
				{
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					nCount++;
					break;
				default:
					bInterrupt = true;
					break;					
				}				
				if(bInterrupt)
				{
					break;
				}
			}
			// Once any start position finds seven digits, bRet stays true; the loop keeps scanning
			// but nothing resets it.
			if(nCount >=7)
			{
				bRet = true;
			}
		}
		return bRet;
	}
	
    /**
     * 匹配电话号码
     * 
     * Minimum length: 7 digits Maximum length: 8 digits area code (digit '0'
     * followed by 2-3 digits) + hyphen (optional) + 7-8 digits
     * 
     */
    private final static Pattern phoneNumberPattern = Pattern
            .compile("(?<!\\d)(?:(?:1[345678]\\d{9})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)");
    

	/**
	 * 提取电话号码(电信，联通，移动,小灵通), 以逗号分隔
	 */
	public static String extractPhoneNumbers(String source)
	{
	    // Null or empty input returns null, whereas text that contains no numbers returns an empty
	    // string.
	    if (!TextUtils.isEmpty(source))
        {
            // 将括号里面的内容筛选出来
            source = source.replaceAll("\\(?(\\d*)\\)", "$1");

            // The parentheses around digits were stripped just above, so "(010)12345678" becomes
            // "01012345678". That can match the landline branch of phoneNumberPattern: a 0, a
            // non-zero digit, one or two more digits, an optional hyphen, then 7 or 8 digits. The
            // other branch takes 11-digit mobile numbers starting with 13 to 18, and the digit
            // look-arounds reject matches inside longer digit runs.
            Matcher matcher;
            // 去除了11位以上数字的影响
            matcher = phoneNumberPattern.matcher(source + " a");

            // Matches are joined with commas and the trailing comma is removed, so "13812345678 or
            // 010-12345678" gives "13812345678,010-12345678".
            StringBuffer sb = new StringBuffer(64);

            while (matcher.find())
            {
                sb.append(matcher.group()).append(",");
            }

            int endIndex = sb.length();
            if (endIndex > 0)
            {
                sb.deleteCharAt(endIndex - 1);
            }
            return sb.toString();
        }
        return null;
	}
	
    
    /**
     * 匹配手机号码
     * 
     * Minimum length: 11 digits, optionally prefixed with 86
     * 
     */
    private final static Pattern mobileNumberPattern = Pattern
            .compile("(?<!\\d)(?:(?:1[345678]\\d{9})|(?:861[345678]\\d{9}))(?!\\d)");

    public static String extractMobileNumber(String body)
    {
        // Only the first match is returned, and an 86 prefix stays part of it, so "8613812345678"
        // comes back whole.
        Matcher matcher = mobileNumberPattern.matcher(body);
        if (matcher.find())
        {
            return matcher.group();
        }
        return null;
    }

    /**
     * 验证字符串是否合法的IP地址
     * 
     * @param ip
     * @return
     */
    public static boolean isValidIp(String ip)
    {
        boolean res = false;

        if (!TextUtils.isEmpty(ip))
        {
            // The regex guarantees exactly four dot-separated groups of one to three digits, so
            // parseInt below cannot fail.
            if (ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
            {
                String[] array = ip.split("\\.");
                if (Integer.parseInt(array[0]) < 255 && Integer.parseInt(array[1]) < 255
                        && Integer.parseInt(array[2]) < 255 && Integer.parseInt(array[3]) < 255)
                {
                    return true;
                }
            }
        }

        return res;
    }
    
	public static String getVersionName(Context context)
	{
		String version = null;
		PackageManager manager = context.getPackageManager();
    	// Returns null when the package info cannot be read.
    	try
    	{
    		PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
    		version = info.versionName;
    	}
    	catch (Exception e)
    	{
    		
    	}
		return version;
	}
	
	/**
	 * 获取安转包的版本信息
	 * @param context
	 * @param szApkFullFile
	 * @return
	 */
	public static String getArchiveVersionName(Context context, String szApkFullFile)
	{
		String szVersionName = null;
		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo parses the APK file without installing it and returns null when it
		// cannot parse the file, which leaves the version null.
		PackageInfo info = pm.getPackageArchiveInfo(szApkFullFile, PackageManager.GET_ACTIVITIES);
		if (info != null)
		{
			szVersionName = info.versionName;
		}
		return szVersionName;
	}
	
	/**
	 * 获取包名的最后一段
	 * @param context
	 * @return
	 */
	public static String getShortPackageName(Context context)
	{
		String szPackageName = null;
		try
		{
			if ( context != null )
			{
				szPackageName = context.getPackageName();
				
				// "a.b.c" becomes "c"; a name with no dot, or whose only dot is at index 0, is
				// returned unchanged, and a null context gives null.
				if ( szPackageName.length() > 0 )
				{
					int i_pos = szPackageName.lastIndexOf(".");
					if ( i_pos > 0 )
					{
						szPackageName = szPackageName.substring(i_pos + 1);
					}
				}
			}
		}
		catch (Exception ex)
		{
			
		}
		return szPackageName;
	}
	
	/**
	 * 获取安装包中的包名
	 * @param context
	 * @param szApkFullFile
	 * @return
	 */
	public static String getArchivePackageName(Context context, String szApkFullFile)
	{
		String szPkgName = null;
		PackageManager pm = context.getPackageManager();
		try 
		{
			PackageInfo packageInfo = pm.getPackageArchiveInfo(szApkFullFile, PackageManager.GET_ACTIVITIES);
			if ( packageInfo != null )
			{
				// The package name is read from the applicationInfo of the parsed archive; any
				// failure is printed and gives null.
				szPkgName = packageInfo.applicationInfo.packageName;
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		return szPkgName;
	}
	
	public static boolean installApk(Context context, String szApkFullFile)
	{
		boolean ret = false;
	    try
	    {
            // Opens the system installer through ACTION_VIEW with the APK MIME type on a file Uri;
            // true only means the activity started without throwing, not that installation
            // happened.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(new File(szApkFullFile));
            intent.setDataAndType(uri,  "application/vnd.android.package-archive");
            context.startActivity(intent);
            ret = true;
	    }
	    catch (Exception ex)
        {
	    	
        }
	    
		return ret;
	}
	
	/**
	 * 提取文本中第一个以http/ftp/https/file://或www.开头的Url
	 */
	public static String extractUrl(CharSequence szText)
	{
        String szUrl = null;
        
        // 含有http或www开头的字符串识别出来
        
        String wholeRegex = "(((http|ftp|https|file)://)|(" +
                "(?<!((http|ftp|https|file)://))www\\.))" +
                ".*?(?=(&nbsp;|\\s|　|<br />|$|[<>]))";
		
		Pattern wholePattern = Pattern.compile(wholeRegex, Pattern.CASE_INSENSITIVE);
		Matcher wholeMather = wholePattern.matcher(szText);
		
		if (wholeMather.find()) 
		{
			szUrl = wholeMather.group();

			if (szUrl.indexOf("://") < 0 )
			{
				szUrl = "http://" + szUrl;
			}
		}
        
		return szUrl;
	}
	
	public static byte[] encodeGb2312Compressed(String szData)
	{
		byte[] rawBytes = null;
		try
		{
			// Empty input returns null; null input throws inside the try and also returns null.
			if ( szData.length() > 0 )
			{
				// Decoding the GB2312 bytes as ISO-8859-1 maps each byte to one char, and encoding
				// back as ISO-8859-1 restores the same bytes, so compress receives the plain
				// GB2312 encoding.
				szData = new String(szData.getBytes("GB2312"), "ISO-8859-1");
				rawBytes = CommonUtils.compress(szData.getBytes("ISO-8859-1"));
			}
		}
		catch (Exception ex)
		{
		}

		return rawBytes;
	}
	
	public static byte[] toGb2312Bytes(String szData) 
	{
		byte[] rawBytes = null;
		try {
			// This is the same byte-preserving round trip as in encodeGb2312Compressed, so the
			// result equals the GB2312 bytes, or null if the charset is unavailable. A null
			// argument throws a NullPointerException that is not caught.
			szData = new String(szData.getBytes("GB2312"), "ISO-8859-1");
			rawBytes = szData.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			
		}
		return rawBytes;
	}
	
    /**
     * 压缩
     * @param data
     * @return
     */
    public static byte[] compress(byte[] data) 
    {
        byte[] output = null;

        // A Deflater with default settings writes zlib-wrapped data, which the default Inflater in
        // decompress reads back.
        Deflater compresser = new Deflater();

        compresser.reset();
        compresser.setInput(data);
        // finish() must come before the deflate loop so the deflater flushes all input and
        // eventually reports finished; without it the loop would not end.
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try 
        {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) 
            {
                // Each pass drains up to 1024 compressed bytes into the stream until the deflater
                // reports finished.
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        }
        catch(Exception e) 
        {
            // On failure the uncompressed input is returned, so the output is not always
            // compressed.
            output = data;
            e.printStackTrace();
        }
        finally
        {
            try 
            {
                bos.close();
            }
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
        // end() frees the deflater's native memory and runs after the stream is closed.
        compresser.end();
        return output;
    }
    
    /**
     * 解压缩, 出错时返回原数据
     * @param data
     * @return
     */
    public static byte[] decompress(byte[] data) 
    {
        // Starting with output = data is what makes an exception return the input unchanged.
        byte[] output = data;

        Inflater decompresser = new Inflater();

        decompresser.reset();
        decompresser.setInput(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try 
        {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) 
            {
                int i = decompresser.inflate(buf);
                // inflate returns 0 when it needs more input or a preset dictionary; breaking here
                // keeps a truncated stream from looping forever and returns whatever was inflated
                // so far.
                if (i <= 0)
                {
                    break;
                }
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        finally
        {
            try 
            {
                bos.close();
            }
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
        // Releases the inflater's native memory.
        decompresser.end();
        return output;
    }
    
    public static String getAndroidId(Context context)
    {
    	// Reads the ANDROID_ID value from the secure settings through the content resolver.
    	return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
   /**
    * 获取sd卡的根目录或指定子目录. 如果不为空，则路径末尾不带“/”
    */
    public static String getSdCardPath( String szSubDirectory )
    {
    	// Builds the path from the external storage root that Environment reports; a null
    	// subdirectory returns the root itself.
    	File root = new File(Environment.getExternalStorageDirectory().getPath());

    	if ( szSubDirectory == null )
    	{
    		return root.toString();
    	}
    	else
    	{
    		return new File(root, szSubDirectory).toString();
    	}
    }
	
	public static void dialPhone(Context context, String szTelPhone)
	{
		try
		{
			// ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
			// permission; a SecurityException or a missing activity is shown as a toast instead of
			// thrown.
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + szTelPhone)));
		}
		catch (Exception ex)
		{
			showToast(context, ex.getMessage());
		}
	}

	/**
	 * 显示短时Toast
	 * @param context
	 * @param msg   提示内容
	 */
	public static void showToast(Context context, String msg)
	{
		// A null context is ignored silently.
		if ( context != null )
		{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 发送短信
	 * @param context
	 */
	public static boolean sendSmsIntent(Context context, String szPhoneNumber, String smsBody)
	{
		try
		{
			// smsto: plus the sms_body extra opens a messaging app with the recipient and text
			// prefilled; the user still sends the message.
			Uri uri = Uri.parse("smsto:" + szPhoneNumber);   
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);   
			sendIntent.putExtra("sms_body", smsBody);
			context.startActivity(sendIntent);
			return true;
		}
		catch (Exception ex)
		{
			showToast(context, ex.getMessage());
		}
		return false;
	}
	
	/**
	 * 通过SmsManager直接发送短信
	 * @param context
	 * @return  
	 */
	public static boolean sendSms(Context context, String dest, String text)
	{
		try
		{
			// Sends directly through the default SmsManager with no sent or delivery intents, so
			// true only means the call did not throw.
			SmsManager smsManager = SmsManager.getDefault();   
            smsManager.sendTextMessage(dest, null, text, null, null);
            return true;
		}
		catch (Exception ex)
		{
			showToast(context, ex.getMessage());
		}
		return false;
	}
	
    public static String getParentPath(String path)
    {
        String parentPath = path;
        if (path != null)
        {
            // Returns everything up to and including the last "/" when the path has a dot after
            // index 0, or when the last "/" does not come after the last dot. Traces: "/a/b.txt"
            // gives "/a/"; "/a/b" has no dot and keeps the whole path; "abc" gives "" because both
            // positions are -1.
            int iDirPos = path.lastIndexOf("/");
            int iFilePos = path.lastIndexOf(".");
            if ( ( iFilePos > 0 ) || ( iDirPos <= iFilePos ) )
            {
                parentPath = path.substring(0, iDirPos + 1);
            }
        }
        
        return parentPath;
    }
    
    /**
     * 删除目录及其下所有内容(传入普通文件时不删除)
     * @param fileOrDirectory
     */
    private static void deleteRecursively(File fileOrDirectory)
    {
        // Passing fileOnly=false means a plain file given at the top level survives; only a
        // directory is processed.
        deleteFileOrChildren(fileOrDirectory, false);
    }
    
    private static void deleteFileOrChildren(File fileOrDirectory, boolean fileOnly)
    {
        // Inside a directory the flag is true, so regular files are deleted and subdirectories are
        // recursed into.
        if (fileOnly && fileOrDirectory.isFile())
        {
            fileOrDirectory.delete();
        }
        else if (fileOrDirectory.isDirectory())
        {
            File[] files = fileOrDirectory.listFiles();
            // Children are removed before the directory itself, because File.delete fails on a
            // non-empty directory; a null from listFiles is treated as empty, and only the
            // directory delete is attempted.
            if ( files != null && files.length != 0 )
            {
                for (File child : files)
                {
                    deleteFileOrChildren(child, true);
                }
                fileOrDirectory.delete();
            } 
            else
	        {
	            // 空的文件夹
	        	fileOrDirectory.delete();
	        }
        }
    }
    
    /**
	 * 解压缩功能. 将zipFile解压缩到targetPath目录下
     * @param zipFile
     * @param targetPath
     * @return
     */
    public static int unzip(File zipFile, String targetPath) throws IOException {

        // Entries are extracted in the zip's order; on success the method always returns 0, and
        // failures surface as IOException.
        int BUFFER = 1024;

        BufferedOutputStream dest = null; // 缓冲输出流
        ZipEntry entry; // 每个zip条目的实例

        ZipFile zF = new ZipFile(zipFile);

        final Enumeration<? extends ZipEntry> entries = zF.entries();

        while (entries.hasMoreElements()) 
        {

            entry = entries.nextElement();

            // A directory entry creates only one level with mkdir; nested directories for file
            // entries come from resolveZipEntryFile.
            if (entry.isDirectory()) {

                // need to recreate folder structure

                String strTemp = new File(targetPath, entry.getName()).getPath();
                strTemp = convertCharset(strTemp);
                File file = new File(strTemp);

                // The canonical-path check rejects names such as "../x" that would land outside
                // targetPath; the ZipFile is closed before throwing so its file handle is
                // released.
                if (!isInsideDirectory(targetPath, file)) {
                    zF.close();
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                file.mkdir();
                continue;
            }
            // File entries get the same containment check, on the charset-converted name, before
            // any output file is opened.
            if (!isInsideDirectory(targetPath, new File(targetPath, convertCharset(entry.getName())))) {
                zF.close();
                throw new IOException("Zip entry outside target directory: " + entry.getName());
            }
            // resolveZipEntryFile converts each path segment and creates any missing parent
            // directories, so the FileOutputStream can open.
            dest = new BufferedOutputStream(new FileOutputStream(resolveZipEntryFile(targetPath, entry
                    .getName())));

            BufferedInputStream bis = new BufferedInputStream(zF.getInputStream(entry));

            // Copies the entry in 1024-byte chunks until read returns -1.
            int count;
            byte data[] = new byte[BUFFER];
            // write the files to the disk

            while ((count = bis.read(data, 0, BUFFER)) != -1) 
            {
                dest.write(data, 0, count);
            }
            bis.close();
            // Close the stream
            dest.close();
        }

        zF.close();

        return 0;
    }
    
    private static boolean isInsideDirectory(String basePath, File file) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String path = file.getCanonicalPath();
        // Appending a separator keeps a sibling such as "/data/out2" from passing as inside
        // "/data/out"; the base itself also counts as inside.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    private static File resolveZipEntryFile(String prefix, String entryName) {
        // Splits on "/", the zip separator, and converts each segment with convertCharset; for
        // example, "a/b/c.txt" under prefix p creates p/a/b and returns p/a/b/c.txt.
        String[] parts = entryName.split("/");
        File file = new File(prefix);

        if (parts.length > 1) {
            for (int i = 0; i < parts.length - 1; i++) {
            	String szPath = parts[i];
            	szPath = convertCharset(szPath);
                file = new File(file, szPath);
            }

            if (!file.exists()) {
                file.mkdirs();
            }
            String lastParts = parts[parts.length - 1];
            lastParts = convertCharset(lastParts);
            file = new File(file, lastParts);
        } 
        else 
        {
        	// A single-segment name is only converted and joined to prefix, and no directories are
        	// created.
        	entryName = convertCharset(entryName);
            file = new File(file, entryName);
        }

        return file;
    }

    /**
     * 对解压的文件路径做解码处理
     */
    private static String convertCharset(String originPath)
    {
    	String destPath = null;
    	try
    	{
    		// Treats the name's chars as ISO-8859-1 bytes and decodes them as GB2312; if a charset
    		// is unavailable the name is kept unchanged.
    		byte[] temp = originPath.getBytes("8859_1");
    		destPath = new String(temp, "GB2312");
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		destPath = originPath;
    	}
    	return destPath;
    }
    
    public static double parseDoubleOrZero(String text) {

        try {
            // Null, empty or non-numeric text yields 0 rather than an exception.
            return Double.valueOf(text);
        } catch (Exception e) {
            return 0;
        }
    }
    
    public static int parseIntOrDefault(String text, int defaultValue) {

        try {
            // Any parse failure, including null and values outside the int range, gives
            // defaultValue.
            return Integer.valueOf(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    /**
     * 将16进制字符串转成int, 失败返回0
     * 
     * @param text
     * @return
     */
    public static int parseHexInt(String text) {

        try {
            // Accepts an optional sign and hex digits with no "0x" prefix: "ff" gives 255, "-1a"
            // gives -26, and "0x10" gives 0.
            return Integer.parseInt(text, 16);
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * unsigned short. 16进制字符串
     * 
     * @param value
     * @return
     */
    public static String toPaddedHex(int value) {
        // Masking keeps the low 16 bits, and zeros pad the result to exactly four digits: 26 gives
        // "001a", -1 gives "ffff", and 65536 gives "0000".
        String hex = Integer.toHexString(value & 0x0FFFF);

        if (hex.length() < 4) {
            int padCount = 4 - hex.length();

            for (int i = 0; i < padCount; i++) {
                hex = "0" + hex;
            }
        }
        return hex;
    }
    

	
	public static byte[] concat(byte[] b1, byte[] b2)
	{
		byte[] b3 = null;
		// When one argument is null the other array is returned as is, not copied; when both are
		// null the result is null.
		if (b1 == null)
		{
			if (b2 != null)
			{
				b3 = b2;
			}
		}
		else
		{
			if (b2 == null)
			{
				b3 = b1;
			}
			else
			{
				// Otherwise a new array holds b1 followed by b2.
				b3 = new byte[b1.length + b2.length];
				System.arraycopy(b1, 0, b3, 0, b1.length);
				System.arraycopy(b2, 0, b3, b1.length, b2.length);
			}
		}
		return b3;
	}
    
	/**
	 * 字节转double
	 * @param raw_bytes
	 * @return
	 */
	public static double bytesToDouble(byte[] raw_bytes)
	{
		double res = 0;
		
		if ( (raw_bytes == null) || (raw_bytes.length == 0) )
		{
			// 无效字节
			return res;
		}
		
		// With 8 or more bytes only the last eight are read, so any leading bytes are ignored.
		if ( raw_bytes.length >= 8 )
		{
			res = Double.longBitsToDouble(CommonUtils.bytesToLong(raw_bytes, raw_bytes.length - 8));
		}
		else
		{
			byte[] double_buffer = new byte[8];
			// Shorter input is copied into the top positions of an 8-byte buffer. Because
			// bytesToLong is little-endian, those bytes form the most significant part of the
			// long; two bytes, for example, become its sign, exponent and top mantissa bits.
			System.arraycopy(raw_bytes, 0, double_buffer, 8 - raw_bytes.length, raw_bytes.length);
			
			res = Double.longBitsToDouble(CommonUtils.bytesToLong(double_buffer, 0));
		}
		
		return res;
	}
	
	/**
	 * 字节转整型
	 * @param arry_bytes
	 * @param start_pos
	 * @return
	 */
	private static long bytesToLong(byte[] arry_bytes, int start_pos)
	{
		// Little-endian: the byte at start_pos is the least significant and start_pos+7 the most
		// significant, and masking with 0xff stops sign extension; eight bytes must be available
		// from start_pos.
		return ( (long)(arry_bytes[start_pos + 7] & 0xff) << 56 ) + 
				( (long)(arry_bytes[start_pos + 6] & 0xff) << 48 ) +
				( (long)(arry_bytes[start_pos + 5] & 0xff) << 40 ) +
				( (long)(arry_bytes[start_pos + 4] & 0xff) << 32 ) +
				( (long)(arry_bytes[start_pos + 3] & 0xff) << 24 ) +
				( (long)(arry_bytes[start_pos + 2] & 0xff) << 16 ) +
				( (long)(arry_bytes[start_pos + 1] & 0xff) << 8 ) + 
				( (long)(arry_bytes[start_pos + 0] & 0xff) << 0 );
	}
    
}
