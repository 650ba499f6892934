/*
 * Collects a freight message (origin, destination, what the poster has and needs, quantities,
 * comment, phones, repeat options) and either pushes it as text to the user's fleet over HTTP or
 * records it in the history and hands it back to the calling activity. onCreate binds views and
 * listeners from the launch extras, then restoreState refills the form from the "putmsgstate"
 * preferences that saveState wrote. The direction toggle decides through setDirection which
 * pickers the have/need fields use. The static submit, changeDirection and clearState helpers are
 * the entry points the listener classes call back into.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gxt.fet.FmpClientF;

import java.io.UnsupportedEncodingException;

import phb.location.PtConfig;

public final class PutMsgActivity extends CustomActivity {
	/* Instance Variable Declaration */
	EditText commentEdit;
	EditText haveCountEdit;
	EditText needCountEdit;
	
	Button haveUnitButton;
	Button needUnitButton;
	Button repeatTimeButton;
	Button repeatCountButton;
	
	TextView fromCityView;
	TextView toCityView;
	TextView haveNameView;
	TextView needNameView;
	TextView phoneView;
	
	CheckBox repeatCheck;
	CheckBox customMsgCheck;
		
	/**
	 * Destination chosen through the destination picker; setDirection and restoreState reset it to
	 * null, and submit refuses to proceed while it is empty.
	 */
	String destCity;
	String originCity;
	
	ToggleButton sourceToggle;
		
	/* Ids of the publishing site and of the origin city */
	int toCityId = 0, fromCityId = 0;
	
	/* Record the repeat setting */
	/* Repeat time: 30 minutes, 1 hour, 2 hours, 3 hours */
	final int[] repeatMinutes = {30, 60, 120, 180};
	/**
	 * Indices into repeatMinutes (4 entries) and repeatTimes (5 entries); submit reads them only
	 * when repeatCheck is ticked, so they must stay within those lengths.
	 */
	final int[] repeatTimes = {2, 3, 4, 5, 6};
	int repeatMinuteIndex = 0, repeatCountIndex = 0;
	private String[] repeatTimeItems, repeatCountItems;
	
	/* Shows the site the message is published to */
	private TextView siteNameView;
	
	/* Telephone list */
	String[] telParts;
	/**
	 * Parallel to telParts: telChecked[i] marks whether telParts[i] is part of the joined phone
	 * text; both are null when no "tel" extra was passed.
	 */
	boolean[] telChecked;
	/**
	 * Phones that start out ticked: onCreate pre-checks every entry of telParts that equals one of
	 * these.
	 */
	static String[] knownTels = new String[0];
	
	/**
	 * Placeholder shown by every OptionSelector before a choice is made.
	 */
	private final String emptyHint = "请选择";
	final String pushFailMessage = "推送到我的车队失败";
	
	/* Content view */
	@Override
	public final int getContentView() {
		return R.layout.ydt_putmsg;
	}
	
	/* Called when user press back */
	@Override
	public final void onBackPressed() {
		saveState(1);
		super.onBackPressed();
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* Initialize view and picker */
		fromCityView = (TextView)findViewById(R.id.btnFrom);
		toCityView = (TextView)findViewById(R.id.btnTo);
		
		haveNameView = (TextView)findViewById(R.id.btnHave);
		haveCountEdit = (EditText)findViewById(R.id.edtHave);
		haveUnitButton = (Button)findViewById(R.id.spnHave);
		
		needNameView = (TextView)findViewById(R.id.btnNeed);
		needCountEdit = (EditText)findViewById(R.id.edtNeed);
		needUnitButton = (Button)findViewById(R.id.spnNeed);
		
		commentEdit = (EditText)findViewById(R.id.edtComment);
		phoneView = (TextView)findViewById(R.id.btnTel);
		siteNameView = (TextView)findViewById(R.id.btnPut);
		
		repeatCheck = (CheckBox)findViewById(R.id.chkRepeat);
		customMsgCheck = (CheckBox)findViewById(R.id.chkSendToCars);
		repeatTimeButton = (Button)findViewById(R.id.spnRepeatTime);
		repeatCountButton = (Button)findViewById(R.id.spnRepeatCount);
		
		/* Get arguments */
		Bundle extras = getIntent().getExtras();
		// getExtras() is dereferenced directly, so the activity must be started with an extras
		// bundle carrying "site".
		toCityId = extras.getInt("site");
		String tels = extras.getString("tel");
		if (tels != null) {
			// The "tel" extra is a ';'-separated list; each part that matches an entry of
			// knownTels is pre-checked, stopping at the first match.
			telParts = tels.split(";");
			telChecked = new boolean[telParts.length];
			for (int i = 0; i < telParts.length; i++) {
				for (int j = 0; j < knownTels.length; j++) {
					if (knownTels[j].equals(telParts[i])) {
						telChecked[i] = true;
						break;
					}
				}
			}			
		}
		else {
			telParts = null;
			telChecked = null;
		}
		
		/* Source/destination selection */
		sourceToggle = (ToggleButton)findViewById(R.id.btnMsgType);
		sourceToggle.setOnCheckedChangeListener(new PutMsgCheckedListener(this));
		fromCityView.setOnClickListener(new CityPickerClickListener(this));
		toCityView.setOnClickListener(new MultiCityClickListener(this));
		
		/* Init origin city */
		if (!TextUtils.isEmpty(nortador.map.LocationCache.city)) {
			// Maps the cached location city to a site code, then to a display name, then back to a
			// location id, so fromCityId stays 0 when no location is cached.
			String city = FmpClientF.MsgSiteIdToName(nortador.citydata.CityData.lookupCityCode(nortador.map.LocationCache.city));
			fromCityView.setText(city);
			fromCityId = FmpClientF.LocNameToId(city);
 		}
		
		/* Repeat time setting */
		repeatTimeItems = getResources().getStringArray(R.array.p_repeat_time);
		repeatTimeButton.setOnClickListener(new OptionSelector(this, repeatTimeButton, repeatTimeItems, emptyHint));
		repeatCountItems = getResources().getStringArray(R.array.p_repeat_count);
		repeatCountButton.setOnClickListener(new OptionSelector(this, repeatCountButton, repeatCountItems, emptyHint));
		
		/* Set phone list */
		phoneView.setText(joinSelectedTels());
		// When no phone was pre-checked but phones exist, the first one is ticked and shown so the
		// form always offers one phone; for "a;b" with nothing pre-checked the view shows "a".
		if (phoneView.getText().length() == 0 && telParts != null && telParts.length > 0) {
			phoneView.setText(telParts[0]);
			telChecked[0] = true;
		}
		phoneView.setOnClickListener(new MultiChoiceListener(this, (byte) 0));
		
		/* Set site list */
		siteNameView.setText(FmpClientF.MsgSiteIdToName(toCityId));
		siteNameView.setOnClickListener(new CityDialogClickListener(this));
		
		/* Clear View */
		ClearClickListener fcl = new ClearClickListener(this, (byte) 0);
		findViewById(R.id.btnReset).setOnClickListener(fcl);
			
		/* History configuration */
		findViewById(R.id.btnHistory).setOnClickListener(new HistoryClickListener(this));
		
		/* Submit button listener */
		findViewById(R.id.btnSubmit).setOnClickListener(new SubmitClickListener(this));
		
		/* Restore state */
		restoreState();
	}
	
	/**
	 * Writes the form to private preferences; exist 0 stores only the flag, which makes the next
	 * restoreState start from an empty form, while exist above 0 also stores every field.
	 */
	void saveState(int exist) {
		SharedPreferences.Editor editor = getSharedPreferences("putmsgstate", MODE_PRIVATE).edit();
		editor.putInt("exist", exist);
		if (exist > 0) {
			editor.putBoolean("sc", sourceToggle.isChecked());
			editor.putString("havename", haveNameView.getText().toString());
			editor.putString("havenum", haveCountEdit.getText().toString());
			editor.putString("haveunit", haveUnitButton.getText().toString());
			editor.putString("needname", needNameView.getText().toString());
			editor.putString("neednum", needCountEdit.getText().toString());
			editor.putString("needunit", needUnitButton.getText().toString());
			editor.putString("comment", commentEdit.getText().toString());
		}
		// commit() writes synchronously, so the state is on disk before onBackPressed or finish
		// continues.
		editor.commit();
	}
	
	/* Lets the listeners switch between cargo and car source */
	static void changeDirection(PutMsgActivity activity, boolean isCarSource) {
		activity.setDirection(isCarSource);
	}
	
	/* Helper function to set direction */
	private void setDirection(boolean isH2N) {
		// false means the poster has cargo and needs a car; true swaps the pickers, hints and unit
		// lists between the two fields.
		if (!isH2N) {
			haveNameView.setHint("选择货物");
			needNameView.setHint("选择车型");
			haveNameView.setOnClickListener(new GridPickerDialog(this, "cargo", R.string.p_cargo, 3, haveNameView));
			needNameView.setOnClickListener(new GridPickerDialog(this, "car", R.string.p_car, 2, needNameView));
			haveUnitButton.setOnClickListener(new OptionSelector(this, haveUnitButton, FmpClientF.ResStrGetArray("cargounit"), emptyHint));
			needUnitButton.setOnClickListener(new OptionSelector(this, needUnitButton, FmpClientF.ResStrGetArray("carunit"), emptyHint));
		}
		else {
			needNameView.setHint("选择货物");
			haveNameView.setHint("选择车型");
			haveNameView.setOnClickListener(new GridPickerDialog(this, "car", R.string.p_car, 2, haveNameView));
			needNameView.setOnClickListener(new GridPickerDialog(this, "cargo", R.string.p_cargo, 3, needNameView));
			haveUnitButton.setOnClickListener(new OptionSelector(this, haveUnitButton, FmpClientF.ResStrGetArray("carunit"), emptyHint));
			needUnitButton.setOnClickListener(new OptionSelector(this, needUnitButton, FmpClientF.ResStrGetArray("cargounit"), emptyHint));
		}
		// Names and destination are cleared because values picked for the other direction no
		// longer fit the swapped pickers.
		haveNameView.setText(null);
		needNameView.setText(null);
		toCityView.setText(null);
		destCity = null;
	}
	
	final void restoreState() {
		SharedPreferences prefs;
		prefs = getSharedPreferences("putmsgstate", MODE_PRIVATE);
		// A missing or zero flag means there is nothing to restore: the form resets to the cargo
		// direction with empty inputs.
		if (prefs.getInt("exist", 0) <= 0) {
			setDirection(false);
			haveCountEdit.setText(null);
			needCountEdit.setText(null);
			commentEdit.setText(null);
			toCityView.setText(null);
			destCity = null;
			return;
		}
		
		/* Should restore state */
		sourceToggle.setChecked(prefs.getBoolean("sc", false));
		// setDirection clears the name views, so the saved names have to be set after this call,
		// not before it.
		setDirection(prefs.getBoolean("sc", false));
		haveNameView.setText(prefs.getString("havename", null));
		haveCountEdit.setText(prefs.getString("havenum", null));
		haveUnitButton.setText(prefs.getString("haveunit", null));
		needNameView.setText(prefs.getString("needname", null));
		needCountEdit.setText(prefs.getString("neednum", null));
		needUnitButton.setText(prefs.getString("needunit", null));
		commentEdit.setText(prefs.getString("comment", null));
	}
	
	/* Helper function to returns the checked phone list */
	/* Concatenate the phones list together with ';' */
	final String joinSelectedTels() {
		// Joins only the ticked phones, with ';' between them; parts {"a","b","c"} with ticks
		// {true,false,true} give "a;c". Returns null when there is no phone list.
		if (telChecked != null) {
			StringBuilder sb = new StringBuilder(160);
			
			/* For each phone, append the phone number to the tail of the string */
			for (int simCount = 0, i = 0; i < telChecked.length; i++) {
				if (telChecked[i]) {
					if (simCount != 0) {
						sb.append(";");
					}
					sb.append(telParts[i]);
					simCount++;
				}
			}
			
			/* Return the formatted string */
			return sb.toString();
		}
		return null;
	}
	
	/* Validate the input, then either push the message to my fleet or return it to the caller */
	static void submit(PutMsgActivity activity, int mode) {
		int repeatMinute = 0;
		int repeatCount = 0;
		String haveName = activity.haveNameView.getText().toString();
		String haveNum = activity.haveCountEdit.getText().toString().trim();
		// A unit is kept only when a quantity was typed, so a unit without a count never reaches
		// the message or the result.
		String haveUnit = haveNum.length() > 0 ? activity.haveUnitButton.getText().toString() : "";
		String needName = activity.needNameView.getText().toString();
		String needNum = activity.needCountEdit.getText().toString().trim();
		String needUnit = needNum.length() > 0 ? activity.needUnitButton.getText().toString() : "";
		String comment = activity.commentEdit.getText().toString().trim();
		
		/* Check the required fields */
		if (activity.toCityId == 0) {
			activity.showMessage("请选择信息发布到的城市");
			return;
		}
		if (activity.fromCityId == 0) {
			activity.showMessage("请选择出发城市");
			return;
		}
		if (TextUtils.isEmpty(activity.destCity)) {
			activity.showMessage("请选择目的城市");
			return;
		}
		String tel = activity.phoneView.getText().toString();
		if (tel.length() == 0) {
			activity.showMessage("请选择电话");
			return;
		}
		
		/* Repeat setting */
		if (activity.repeatCheck.isChecked()) {
			// Repeat values stay 0 when the box is unticked; index 1 in both arrays would give 60
			// minutes and 3 repetitions.
			repeatMinute = activity.repeatMinutes[activity.repeatMinuteIndex];
			repeatCount = activity.repeatTimes[activity.repeatCountIndex];
		}
		
		boolean isCarRes = activity.sourceToggle.isChecked();
		// Only mode 0 with the custom-message box ticked pushes to the fleet; every other case
		// goes to history and returns the result.
		if (activity.customMsgCheck.isChecked() && mode == 0) {
			/* Build the message text */
			StringBuilder sb = new StringBuilder();
			if (isCarRes) {
				sb.append("[车源]");
			}
			else {
				sb.append("[货源]");
			}
			// From origin "A" to "B", having "X" with count "10" and unit "t", and phone "p"
			// builds "[tag]A->B, 有X10t, 联系电话: p"; the text uses toCityView's label rather than
			// destCity.
			sb.append(activity.fromCityView.getText().toString()).append("->").append(activity.toCityView.getText().toString());
			if (!TextUtils.isEmpty(haveName)) {
				sb.append(", 有").append(haveName);
				if (!TextUtils.isEmpty(haveNum)) {
					sb.append(haveNum).append(haveUnit);
				}
			}
			if (!TextUtils.isEmpty(needName)) {
				sb.append(", 求").append(needName);
				if (!TextUtils.isEmpty(needNum)) {
					sb.append(needNum).append(needUnit);
				}
			}
			if (!TextUtils.isEmpty(comment)) {
				sb.append(", " + comment);
			}
			sb.append(", 联系电话: ").append(tel);
			String msg = sb.toString();
			
			/* Push it to my fleet */
			SaveDraftCallback callback = new SaveDraftCallback(activity);
			nortador.friend.AppUtils.showProgress(activity, "正在推送给我的车队...");
			// Both values are escaped before being quoted into the JSON body; a null user name
			// becomes the text null inside the quotes through string concatenation.
			String body = "{\"user\": \"" + jsonEscape(PtConfig.instance.userName) + "\",\"msg\": \"" + jsonEscape(msg) + "\"}";
			try {
				// Each char now holds one GB2312 byte, so a request charset of "ISO-8859-1" writes
				// those bytes back unchanged; if the charset lookup fails, the body stays as
				// built.
				body = new String(body.getBytes("GB2312"), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			PushResultCallback handler = new PushResultCallback(activity, callback);
			nortador.frame.net.HttpRequestTask request = new nortador.frame.net.HttpRequestTask();
			request.url = "http://client.msgservice.example/service/sendGoodsMsg.asp";
			request.body = body;
			request.charset = "ISO-8859-1";
			request.callback = handler;
			request.context = activity;
			nortador.frame.base.RequestHost.executeDelayed(null, request, 0);
		}
		else {
			/* Record the message in the history and return it */
			boolean isCarSource = activity.sourceToggle.isChecked();
			int siteId = activity.toCityId;
			int fromId = activity.fromCityId;
			String toCity = activity.destCity;
			HistoryStore history = new HistoryStore();
			history.loadHistory(activity);
			history.addItem(isCarSource, siteId, fromId, toCity, haveName, haveNum, haveUnit, needName, needNum, needUnit, comment, tel);
			history.saveHistory(activity);
			activity.returnResult(isCarSource, siteId, fromId, toCity, haveName, haveNum, haveUnit, needName, needNum, needUnit, comment, tel, repeatMinute, repeatCount);
		}
	}
	
	/* Escape a value for use inside a JSON string */
	private static String jsonEscape(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; a"b becomes a\"b and null stays null.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
	}
	
	/* Forget the saved input */
	static void clearState(PutMsgActivity activity) {
		activity.saveState(0);
	}
	
	/* To set the site id */
	public final void setToSite(String siteName) {
		// The id comes from the name lookup, so the label shown and toCityId always describe the
		// same site.
		toCityId = FmpClientF.MsgSiteNameToId(siteName);
		siteNameView.setText(siteName);
	}
	
	/* Return the message to the caller and finish */
	protected final void returnResult(boolean isH2N,
			int siteId, int fromCityId, String toCityName,
			String gName, String gCount, String gUnit,
			String cName, String cCount, String cUnit,
			String comment, String tel,
			int repeatMinutes, int repeatTimes) {
		Bundle bundle = new Bundle();
		
		/* Basic */
		bundle.putBoolean("isCarRes", isH2N);
		bundle.putInt("put", siteId);
		bundle.putInt("from", fromCityId);
		bundle.putString("to", toCityName);
		
		/* Message configuration */
		bundle.putString("havename", gName);
		bundle.putString("havenum", gCount);
		bundle.putString("haveunit", gUnit);
		bundle.putString("needname", cName);
		bundle.putString("neednum", cCount);
		bundle.putString("needunit", cUnit);
		bundle.putString("comment", comment);
		
		/* Configuration */
		bundle.putString("tel", tel);
		bundle.putInt("repeattime", repeatMinutes);
		bundle.putInt("repeatcount", repeatTimes);
		
		// The launching intent is reused so its original extras travel back along with the result
		// fields.
		Intent intent = getIntent();
		intent.putExtras(bundle);
		
		/* Set result and finish */
		setResult(RESULT_OK, intent);
		// Saving with exist 0 drops the stored draft, so a finished message does not reappear on
		// the next launch.
		saveState(0);
		finish();
	}
	
	@Override
	protected final void onPause() {
		super.onPause();
	}
}
