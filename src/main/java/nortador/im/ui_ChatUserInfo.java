/*
 * Shows a profile screen for another user, built from a FeedItem that start packs into Intent
 * extras and onCreate unpacks into a fresh FeedItem kept in userInfo. onCreate fills the city,
 * names, company, account type, contact numbers, time and vehicle details, hiding rows whose data
 * is empty. It shows the contact numbers only when ImManager.getLevel() is above 0. The add and
 * message buttons depend on whether the title is the current account or already a friend. Clicks
 * lead to addUser, openChat and dial, which read the shared userInfo.
 */
package nortador.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nortador.citydata.CityData;
import nortador.frame.util.ResUtils;
import nortador.frame.util.CommonUtils;
import nortador.friend.FeedItem;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;

/**
 * Every field except userInfo, time, timeTitle, flags and fromChat holds a view looked up by name
 * in onCreate.
 */
public class ui_ChatUserInfo extends YxdActivity {

	TextView titleView;
	private TextView timeTitleView;
	private TextView valueView;
	private TextView hintView;
	private TextView cityView;
	private TextView timeView;
	private String time;
	private String timeTitle;
	FeedItem userInfo;
	private Button addButton;
	private Button msgButton;
	private TextView telView;
	private TextView phoneView;
	private RelativeLayout timeLayout;
	private RelativeLayout telLayout;
	private RelativeLayout phoneLayout;
	
	private TextView typeView;
	private LinearLayout carInfoLayout;
	private Button sendButton;
	private TextView carPathView;
    private Button getCarInfoButton;
	private int flags;
	/**
	 * Set only from the "fromchat" extra; openChat uses it to decide between finishing and opening
	 * a new chat.
	 */
	boolean fromChat = false;

	/**
	 * 显示用户信息
	 * 
	 * @param context
	 *            当前活动对象
	 * @param user
	 *            要显示的用户对象
	 * @param timeLabel
	 *            时间标签
	 */
	public static void start(Context context, final FeedItem user, String timeLabel) {
		// A null user starts nothing.
		if (user != null) {
			// Extra keys do not match the field names ("tel" carries province, "phone" carries
			// city). onCreate reads the same keys back into the same fields, so both sides must
			// change together.
			final Intent intent = new Intent(context, ui_ChatUserInfo.class);
			intent.putExtra("icon", user.type);
			intent.putExtra("name", user.title);
			intent.putExtra("nick", user.alias);
			intent.putExtra("realname", user.name);
			intent.putExtra("corp", user.address);
			intent.putExtra("tel", user.province);
			intent.putExtra("phone", user.city);
			intent.putExtra("city", user.description);
			intent.putExtra("utype", user.level);
			intent.putExtra("lat", user.startLatitude);
			intent.putExtra("lng", user.startLongitude);
			intent.putExtra("level", user.distance);
			intent.putExtra("carno", user.phone);
			intent.putExtra("cartype", user.tags);
			intent.putExtra("carlen", user.carLength);
			intent.putExtra("cardw", user.deadWeight);
			intent.putExtra("carpath", user.district);
			intent.putExtra("empty", user.selected);
			intent.putExtra("timeTitle", timeLabel);
			intent.putExtra("flags", 0);
			// A timestamp of 0 or below adds no "time" extra, so onCreate hides timeLayout.
			if (user.timestamp > 0) {
				intent.putExtra("time", android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", user.timestamp));
			}
			// The check compares exact classes, so only a context whose class is ui_Chat itself
			// sets fromchat; openChat then finishes this screen instead of stacking a second chat.
			if (context.getClass() == ui_Chat.class) {
				intent.putExtra("fromchat", true);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * 从号码文本中解析出电话号码并让用户选择拨打
	 */
	void dial(String phone) {
		if (phone != null && phone.length() != 0) {
			// The numbers found in the text are joined with commas, and splitting on commas gives
			// one dialog item per number. UserInfoDialogClickListener receives the same array, so
			// item positions line up with it.
			String[] numbers = CommonUtils.extractPhoneNumbers(phone + " a").split(",");
			if (numbers != null && numbers.length != 0) {
				new YxdAlertDialog.Builder(this).setTitle("拨打电话").setItems(numbers, new UserInfoDialogClickListener(this, numbers))
						.create().show();
			} else {
				CommonUtils.showToast(this, "无效的电话或手机号.");
			}
		}
	}

	/**
	 * 打开与该用户的会话；从会话界面进入时直接返回
	 */
	void openChat(String userName, String nickName, int userType, int icon) {
		if (fromChat) {
			finish();
		} else {
			// The extra keys username, nickname, usericon, utype and usertype are the ones
			// ui_Chat_Base.onCreate reads. usertype is a UserType ordinal that it maps back with
			// UserType.values().
			Intent intent = new Intent(this, ui_Chat.class);
			intent.putExtra("username", userName);
			intent.putExtra("nickname", nickName);
			intent.putExtra("usericon", icon);
			intent.putExtra("utype", userType);
			intent.putExtra("usertype", UserType.ut_User.ordinal());
			startActivity(intent);
			finish();
		}
	}

	private void addUser() {
		if (userInfo != null) {
			FriendListView.instance.addFriend(userInfo);
		}
	}

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout", "ui_chatuserinfo");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carInfoLayout = (LinearLayout) ResUtils.findViewByName(this, "layCarInfo");
		timeLayout = (RelativeLayout) ResUtils.findViewByName(this, "layTime");
		telLayout = (RelativeLayout) ResUtils.findViewByName(this, "layTel");
		phoneLayout = (RelativeLayout) ResUtils.findViewByName(this, "layPhone");

		titleView = (TextView) ResUtils.findViewByName(this, "tvTitle");
		cityView = (TextView) ResUtils.findViewByName(this, "tvCity");
		hintView = (TextView) ResUtils.findViewByName(this, "tvHint");
		typeView = (TextView) ResUtils.findViewByName(this, "tvType");
		telView = (TextView) ResUtils.findViewByName(this, "tvTel");
		carPathView = (TextView) ResUtils.findViewByName(this, "tvCarPath");
		phoneView = (TextView) ResUtils.findViewByName(this, "tvPhone");
		valueView = (TextView) ResUtils.findViewByName(this, "tvValue");
		timeView = (TextView) ResUtils.findViewByName(this, "tvTime");
		timeTitleView = (TextView) ResUtils.findViewByName(this, "tvTimeTitle");
		addButton = (Button) ResUtils.findViewByName(this, "btnAdd");
		msgButton = (Button) ResUtils.findViewByName(this, "btnMsg");
		getCarInfoButton = (Button) ResUtils.findViewByName(this, "btnGetCarInfo");
		Intent intent = getIntent();
		flags = intent.getIntExtra("flags", 0);

		userInfo = new FeedItem();
		fromChat = intent.getBooleanExtra("fromchat", false);
		userInfo.description = intent.getStringExtra("city");
		userInfo.title = intent.getStringExtra("name");
		userInfo.alias = intent.getStringExtra("nick");
		userInfo.name = intent.getStringExtra("realname");
		userInfo.address = intent.getStringExtra("corp");
		// A missing "utype" defaults to 1. The type label below treats 2 as one account type and
		// anything below 0 as unknown.
		userInfo.level = intent.getIntExtra("utype", 1);
		userInfo.type = intent.getIntExtra("icon", 0);
		userInfo.distance = intent.getIntExtra("level", 0);
		userInfo.province = intent.getStringExtra("tel");
		userInfo.city = intent.getStringExtra("phone");
		userInfo.startLatitude = intent.getDoubleExtra("lat", 0);
		userInfo.startLongitude = intent.getDoubleExtra("lng", 0);
		userInfo.carLength = intent.getDoubleExtra("carlen", 0);
		userInfo.deadWeight = intent.getDoubleExtra("cardw", 0);
		userInfo.phone = intent.getStringExtra("carno");
		userInfo.tags = intent.getStringExtra("cartype");
		userInfo.selected = intent.getBooleanExtra("empty", false);
		userInfo.district = intent.getStringExtra("carpath");
		time = intent.getStringExtra("time");
		timeTitle = intent.getStringExtra("timeTitle");

		ImageView userIcon = (ImageView) ResUtils.findViewByName(this, "image");
		// userInfo.type carries the "icon" extra and selects the avatar bitmap.
		Bitmap bitmap = AvatarLoader.loadAvatar(this, userInfo.type);
		userIcon.setImageBitmap(bitmap);
		// For a positive code with non-empty province and city names, the view shows
		// "province-city". With a province but no city it shows the raw description. With an empty
		// province the layout's own text stays. A code of 0 or below also shows the raw
		// description.
		int code = CityData.lookupCityCode(userInfo.description);
		if (code > 0) {
			String province = CityData.getProvinceName(code);
			String city = CityData.getNameByCode(code);
			if (province != null && province.length() > 0) {
				if (city != null && city.length() > 0) {
					cityView.setText(province + "-" + city);
				} else {
					cityView.setText(userInfo.description);
				}
			}
		} else {
			cityView.setText(userInfo.description);
		}
		// The screen title copies whatever display name FeedItem chooses, so the title and the
		// header always match.
		titleView.setText(userInfo.getDisplayName());
		setTitle(titleView.getText());
		StringBuilder sb = new StringBuilder();
		// The user name line appears only when it differs from the display name, so the same text
		// is not shown twice.
		if (userInfo.title != null && !userInfo.title.equals(titleView.getText().toString())) {
			sb.append("<font color='#008000'>用户名称: </font>");
			sb.append(userInfo.title);
		}
		if (!TextUtils.isEmpty(userInfo.address)) {
			// The company line starts with a break so that it sits below the user name line when
			// both are present.
			sb.append("<br><font color='#008000'>公司名称: </font>").append(userInfo.address);
		}
		valueView.setText(Html.fromHtml(sb.toString()));
		if (userInfo.selected) {
			hintView.setText("空车");
		} else {
			hintView.setText("");
		}
		// Example: level 2 with distance 3 shows "车e通  " followed by ImManager.getText(3).
		if (userInfo.level == 2) {
			String s = "车e通  " + ImManager.getText(userInfo.distance);
			typeView.setText(s);
		} else if (userInfo.level < 0) {
			typeView.setText("未知 ");
		} else {
			typeView.setText("货e通  ");
		}
		if (!TextUtils.isEmpty(timeTitle)) {
			timeTitleView.setText(timeTitle);
		}
		// Users at level 0 or below see both number rows with a notice instead of the numbers, and
		// the rows get no click listeners, so nothing can be dialled.
		boolean eyes = ImManager.getLevel() > 0;
		if (!eyes) {
			telLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			telView.setText(Html.fromHtml("<font color='#008000'>中级以上用户可查看</font>"));
			phoneView.setText(Html.fromHtml("<font color='#008000'>中级以上用户可查看</font>"));
		} else {
			// Both rows are hidden only when both numbers are empty. If just one is null, its row
			// still shows and keeps the layout's default text.
			if (TextUtils.isEmpty(userInfo.province) && TextUtils.isEmpty(userInfo.city)) {
				telLayout.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
			} else {
				telLayout.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.VISIBLE);
				if (userInfo.province != null) {
					telView.setText(userInfo.province);
				}
				if (userInfo.city != null) {
					phoneView.setText(userInfo.city);
				}
				// In userInfo, province holds the "tel" extra and city holds the "phone" extra,
				// which are the values the dial listeners below pass on.
				telView.setOnClickListener(new nortador.im.UserInfoNickClickListener(this));
				phoneView.setOnClickListener(new nortador.im.UserInfoSignClickListener(this));
			}
		}

		if (TextUtils.isEmpty(time)) {
			timeLayout.setVisibility(View.GONE);
		} else {
			timeLayout.setVisibility(View.VISIBLE);
			timeView.setText(time);
		}
		// There is no add button for the user's own entry (title equal to ImManager.getAccountName()) or
		// for a name already in FriendListView.
		if (ImManager.getAccountName().equals(userInfo.title) || FriendListView.instance.containsName(userInfo.title)) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
		}
		// On the user's own profile the add button is already GONE, so copying its visibility
		// hides the message button too. For other users the message button keeps its layout
		// visibility.
		if (ImManager.getAccountName().equals(userInfo.title)) {
			msgButton.setVisibility(addButton.getVisibility());
		}
		// Listeners are attached only to buttons left visible.
		if (addButton.getVisibility() == View.VISIBLE) {
			addButton.setOnClickListener(new nortador.im.UserInfoSaveClickListener(this));
		}
		if (msgButton.getVisibility() == View.VISIBLE) {
			msgButton.setOnClickListener(new nortador.im.UserInfoSubmitClickListener(this));
		}
		if (sendButton != null) {
			if (flags == 1 && userInfo.level != 1) {
				sendButton.setOnClickListener(new UserInfoRefreshClickListener(this));
				sendButton.setVisibility(View.VISIBLE);
			} else {
				sendButton.setVisibility(View.GONE);
			}
		}
		if (carInfoLayout != null) {
			carInfoLayout.setVisibility(View.GONE);
		}
        if (getCarInfoButton != null) {
            getCarInfoButton.setVisibility(View.GONE);
        }
        // Vehicle details are shown for level 2, or for any user whose plate ("carno", stored in
        // phone) is non-empty.
        if (userInfo.level == 2 || !TextUtils.isEmpty(userInfo.phone)) {
			TextView carNumber = (TextView) ResUtils.findChildViewByName(carInfoLayout, "tvCarNumber");
			TextView carLength = (TextView) ResUtils.findChildViewByName(carInfoLayout, "tvCarLength");
			TextView carTonnage = (TextView) ResUtils.findChildViewByName(carInfoLayout, "tvCarTonnage");
			TextView carType = (TextView) ResUtils.findChildViewByName(carInfoLayout, "tvCarType");
			if (userInfo.phone != null) {
				carNumber.setText(userInfo.phone);
			}
			// Values at or below 0.05 leave the layout text unchanged. This includes 0, the
			// default when the extra is missing. Example: 12.5 is shown as "12.5 米".
			if (userInfo.carLength > 0.05) {
				carLength.setText(String.format("%.1f 米", userInfo.carLength));
			}
			if (userInfo.deadWeight > 0.05) {
				carTonnage.setText(String.format("%.1f", userInfo.deadWeight));
			}
			if (userInfo.tags != null) {
				carType.setText(userInfo.getTagsText());
			}
			// carPathView is looked up on the whole activity, not inside carInfoLayout, but it is
			// filled only in this branch.
			if (userInfo.district != null) {
				carPathView.setText(userInfo.district);
			}
			carInfoLayout.setVisibility(View.VISIBLE);
		} else {
			carInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * onClick adds the displayed user to the friend list through addUser.
	 */
	private class UserInfoSaveClickListener implements View.OnClickListener {

		public void onClick(View v) {
			addUser();
		}
	}

	/**
	 * onClick passes title, alias, level and type in the order openChat expects: user name,
	 * nickname, user type, icon.
	 */
	private class UserInfoSubmitClickListener implements View.OnClickListener {

		public void onClick(View v) {
			openChat(userInfo.title, userInfo.alias, userInfo.level, userInfo.type);
		}
	}

	/**
	 * onClick dials the number held in province, which came from the "tel" extra.
	 */
	private class UserInfoNickClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dial(userInfo.province);
		}
	}

	/**
	 * onClick dials the number held in city, which came from the "phone" extra.
	 */
	private class UserInfoSignClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dial(userInfo.city);
		}
	}
}
