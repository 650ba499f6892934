/*
 * Parses the server's JSON version description with fastjson into a VersionInfo, taking
 * currentVersion from the installed app.
 */
package nortador.update;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import nortador.frame.util.CommonUtils;

/** 默认版本信息解析 */
final class VersionJsonParser implements VersionParser {

	private final Context context;

	VersionJsonParser(Context context) {
		this.context = context;
	}

	@Override
	public final VersionInfo parse(String content) {
		// Anything shorter than three characters, including null, is treated as no information.
		if (content == null || content.length() < 3)
			return null;
		VersionInfo version = new VersionInfo(context);
		version.currentVersion = CommonUtils.getVersionName(context);
		try {
			// Casting a char to byte keeps its low 8 bits, so U+FEFF becomes -1 and a leading byte
			// order mark is dropped before parsing.
			JSONObject jsonObject = (((byte) content.charAt(0)) == -1) // utf8-BOM
					? JSONObject.parseObject(content.substring(1))
					: JSONObject.parseObject(content);
			version.latestVersion = jsonObject.getString("version");
			version.time = jsonObject.getString("time");
			version.minVersion = jsonObject.getString("minversion");
			version.remark = jsonObject.getString("remark");
			// Pipes in the remark become line breaks for the HTML dialog.
			if (!TextUtils.isEmpty(version.remark))
				version.remark = version.remark.replace("|", "<br>");
			version.apkName = jsonObject.getString("apkname");
		} catch (JSONException e) {
			// After a parse error, partly filled info is kept if the version was already read;
			// otherwise the result is null.
			if (version.latestVersion == null) {
				return null;
			}
		}
		return version;
	}
}
