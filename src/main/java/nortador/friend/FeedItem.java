/*
 * Carries the data of one list entry, such as names, address parts, tags, score, time and
 * distance, and turns some of it into display text. The getters pick a display name from alias,
 * name and title, clean the tag string, and format the time and distance values. Instances are
 * plain mutable holders; clone makes a shallow copy.
 */
package nortador.friend;

import android.text.TextUtils;
import android.text.format.DateFormat;

import nortador.frame.base.Callback;
import nortador.frame.util.DateUtils;

/**
 * 列表条目数据
 */
public class FeedItem implements Cloneable {
	/**
	 * 列表项类型
	 */
	public int type;
	/** 级别 */
	public int level;

	/** 条目的标题 */
	public String title;

	/** 条目的内容 */
	public String description;
	/** 省份 */
	public String province;
	/** 城市 */
	public String city;
	public String address;
	/** 区县 */
	public String district;
	/** 联系电话 */
	public String phone;
	/** 别名 */
	public String alias;
	/** 名称 */
	public String name;
	/** 标签，以逗号分隔 */
	public String tags;
	/** 打分 */
	public int score = 0;
	public int sales = 0;
	/** 时间，毫秒 */
	public long timestamp;
	/** 是否选中 */
	public boolean selected = false;

	/**
	 * 格式化时间，如“刚刚”、“5分钟前”、“3小时前”或“12-01 08:30”
	 */
	public static CharSequence formatTime(long timestamp) {
		// The gap between timestamp and now picks the wording: 120 s gives 刚刚, 600 s gives 10分钟前,
		// 7200 s gives 2小时前, and 86400 s or more falls through to a month-day time.
		int seconds = DateUtils.diffSeconds(timestamp, System.currentTimeMillis());
		CharSequence r;
		if (seconds < 180) // 3分钟以内
		{
			r = (CharSequence) "刚刚";
		} else if (seconds < 3600) // 1小时以内
		{
			r = (CharSequence) (String.valueOf(seconds / 60) + "分钟前");
		} else if (seconds / 3600 < 24) // 24小时以内
		{
			// seconds / 3600 < 24 holds for every gap under 86400 seconds.
			r = (CharSequence) (String.valueOf(seconds / 3600) + "小时前");
		} else {
			r = DateFormat.format("MM-dd kk:mm", timestamp);
		}

		return r;
	}

	/** 所属对象 */
	public Callback owner;

	public FeedItem() {
	}

	public FeedItem(String title, int level, int type, Callback obj) {
		this.type = type;
		this.level = level;
		this.title = title;
		this.alias = null;
		this.description = null;
		this.owner = obj;
	}

	/** 获取用于显示的名称 */
	public String getDisplayName() {
		// TextUtils.isEmpty treats null and the empty string alike, so an empty alias or name
		// falls through to the next field; title is returned even if it is empty.
		if (!TextUtils.isEmpty(alias)) {
			return this.alias;
		} else if (!TextUtils.isEmpty(this.name)) {
			return this.name;
		} else {
			return this.title;
		}
	}

	/** 获取去掉“其他”和多余逗号后的标签文本 */
	public final CharSequence getTagsText() {
		CharSequence r = "";

		if (tags != null) {
			// Example: 其他,a,,b, becomes ,a,,b, then ,a,b, and finally a,b after trimming; the two
			// passes shrink runs of up to four commas to one.
			r = tags
					.replace("其他", "")
					.replace(",,", ",")
					.replace(",,", ",");
			// Only one comma is removed from each end.
			if (r.length() > 0) {
				if (r.charAt(0) == ',') {
					r = r.subSequence(1, r.length());
				}
				
				if (r.length() > 0 && r.charAt(r.length() - 1) == ',') {
					r = r.subSequence(0, r.length() - 1);
				}
			}
		}

		return r;
	}

	/**
	 * Unlike getDisplayName this never falls back to title, so it can return null.
	 */
	public final String getAliasOrName() {
		return !TextUtils.isEmpty(alias) ? alias : name;
	}

	public final CharSequence getTimeText() {
		return formatTime(timestamp);
	}

	/**
	 * 复制一个对象
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies the fields one by one, so the copy shares owner and all strings with
		// the original.
		return super.clone();
	}

	public final CharSequence getDistanceText() {
		// Under 1000 it shows whole metres (850 gives 850米); otherwise kilometres with one decimal
		// (1500 gives 1.5公里).
		return meters < 1000 ? String.format("%d米", meters) : String.format("%.1f公里", ((float) meters) / 1000);
	}

	/** 当前位置到目标位置距离 */
	public int meters;
	/** 始端纬度 */
	public double startLatitude;
	/** 始端经度 */
	public double startLongitude;

	/** 吨位 */
	public double deadWeight;
	/** 车长 */
	public double carLength;
	
	public int distance;
}
