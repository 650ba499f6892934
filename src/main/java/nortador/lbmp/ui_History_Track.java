/*
 * Shows one device's location history on a Baidu map and plays it back point by point. The user
 * picks a start and end date-time, and Play queries LbmpManager into vehiclePoints through
 * TrackDataCallback. The static helpers drawTrack and drawTrackMarkers take the activity as an
 * argument and draw the route, the start, stop and end markers. Playback runs through
 * startPlayStep, which sets busy and hands playState to TaskRunner with PlayStepCallback;
 * playNextPoint then shows the next point and clears busy. playState is shared by the click
 * handlers and the step code: playing, paused, index, and the running distance and stay totals.
 */
package nortador.lbmp;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nortador.frame.base.TaskRunner;
import nortador.frame.util.DateUtils;
import nortador.frame.util.ResUtils;
import nortador.friend.AppUtils;
import nortador.map.LocationPoint;
import nortador.map.LocationCache;
import nortador.map.MapTrackBase;
import nortador.map.MarkerInfo;
import nortador.ui.YxdAlertDialog;
import nortador.vehicle.VehiclePoint;

// 历史轨迹查询、回放界面

public class ui_History_Track extends MapTrackBase implements
		View.OnClickListener {

	private String devNo;

	private String carNo;
	private String nick;

	/**
	 * View ids are resolved by name at runtime in onCreate and compared in onClick, rather than
	 * read from a generated R class.
	 */
	private int idDown;// 工具栏显示、隐藏按钮响应
	private int idSelDateStart;// 选择开始日期
	private int idSelTimeStart;// 选择开始时间
	private int idSelDateEnd;
	private int idSelTimeEnd;
	private int idDay;
	private int idDay1;
	private int idDay2;
	private int idPlaySpeed;
	private int idPlay;
	private int idPause;
	private int idStop;
	Button btnPlay;// 开始播放
	Button btnPause;// 暂停播放
	Button btnStop;// 停止播放
	Button btnSpeed;// 选择回放速度
	TextView tvState;// 显示当前播放点状态
	private TextView tvStart;// 开始日期时间
	private TextView tvEnd;// 结束日期时间

	LinearLayout layTools = null;// 工具栏容器

	boolean destroyed = false;// 此变量用于判断界面是否已被销毁

	long lastTick = 0;
	/**
	 * Set by startPlayStep and cleared only in the finally block of playNextPoint, so it is true
	 * while a step is queued or running.
	 */
	boolean busy = false;
	/**
	 * Raw list of VehiclePoint filled by the history query; each playback step and each marker
	 * pass read it by index.
	 */
	List vehiclePoints = new ArrayList(0);

	/**
	 * Holds the playing and paused flags, the next index to show, and the running distance in km
	 * and stay time in seconds.
	 */
	PlayConfig playState = new PlayConfig();

	// 播放速度列表，后面的数值为播放两点间的时间间隔，速度越快，时间间隔越短
	String[] speedLabels = { "正常 (10秒)", "2倍速 (5秒)", "4倍速 (快速:2.5秒)",
			"10倍速 (快速:1秒)", "20倍速 (很快: 0.5秒)", "100倍速 (非常快: 0.1秒)",
			"200倍速 (非常快: 0.05秒)"

	};

	@Override
	protected final int getLayoutId() {
		// The layout is looked up by name, so renaming the resource breaks this only at runtime.
		return ResUtils.getResourceId(this, "layout", "ui_lbmp_history_track");
	}

	@Override
	protected final float getDefaultZoom() {
		return 16.0f;
	}

	/**
	 * Takes whole seconds and picks the largest unit that applies, e.g. 45 gives 45秒, 125 gives
	 * 2分5秒, and 3725 gives 1小时2分5秒.
	 */
	private static String formatDuration(long dur) {
		if (dur < 60)
			return new StringBuilder(String.valueOf(dur)).append("秒")
					.toString();
		if (dur < 3600)
			return new StringBuilder().append(dur / 60).append("分")
					.append(dur % 60).append("秒").toString();
		return String.format("%d小时%d分%d秒", dur / 3600, (dur % 3600) / 60,
				(dur % 3600) % 60);
	}

	static String dateToText(Date date) {
		return formatTime(date);
	}

	private static String formatRemark(VehiclePoint v) {
		// Non-empty fuel text gets a leading newline so it sits on its own line under the status
		// text; empty text is returned unchanged.
		String remark = v.getFuelText();
		if (remark != null && remark.length() > 0) {
			remark = "\n" + remark;
		}
		return remark;
	}

	private static String buildStatusText(VehiclePoint v, PlayConfig play) {
		StringBuilder sb = new StringBuilder();
		// Distance is the running total from playState with three decimals, while speed and time
		// belong to the point being shown.
		sb.append(String.format("里程: %.3f 公里\n速度: %.2f 公里/小时\n停留: %s\n时间: %s",
				play.distance, v.speed, formatDuration((long) play.stayTime), DateFormat.format(
						"yyyy-MM-dd kk:mm:ss", v.time)));
		sb.append(formatRemark(v));
		return sb.toString();
	}

	private void showDatePicker(TextView tv) {
		String d = tv.getText().toString();
		// The field text must match dateFormat, the same pattern that setDayRange and the pickers
		// write.
		Date t = DateUtils.parseDate(d, dateFormat);
		Calendar now = Calendar.getInstance();
		now.setTime(t);
		DatePickerDialog dlg = new DatePickerDialog(this,
				new DateSetListener(ui_History_Track.this, now, tv), now.get(1),
				now.get(2), now.get(5));// 弹出日期选择器
		dlg.show();
	}

	private void markStop(VehiclePoint v1, VehiclePoint v2, int stop) {// 在车辆停留点添加Marker
		// The marker sits at the first point of the stop and gives the stop length and both ends'
		// times.
		addTrackMarker(
				v1.location,
				getCarNo(),
				String.format("停留: %s\n开始: %s\n结束: %s",
						formatDuration(stop),
						DateFormat.format("yyyy-MM-dd kk:mm:ss", v1.time),
						DateFormat.format("yyyy-MM-dd kk:mm:ss", v2.time)));
	}

	// 将轨迹点加入地图并绘制轨迹线
	static void drawTrack(ui_History_Track track, List list) {
		// Every point is added before drawRoute runs once, so a null or empty list draws nothing.
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				track.addTrackPoint(((VehiclePoint) list.get(i)).location);
			}
			track.drawRoute();
		}
	}

	private void stopPlayback(boolean finished) {
		playState.playing = false;
		// loop is set to true even after a finished run. The next Play press therefore resumes
		// from the point list already loaded rather than fetching again, and index has already
		// been sent back to -1.
		playState.paused = true;
		btnPlay.setEnabled(true);
		btnStop.setEnabled(true);
		btnPause.setEnabled(false);
		// A finished run zeroes distance and stay time so a replay's status starts from zero; a
		// pause keeps them so resuming continues the totals.
		if (finished) {
			playState.stayTime = 0;
			playState.distance = 0.0;
			tvState.setText("播放结束，再次点击播放重新开始");
			selectEnd();
		} else {
			tvState.setText("暂停播放");
		}
	}

	final void drawPoint(LatLng geoPoint, String titile, String content) {// 在地图上绘制点
		if (geoPoint == null)
			return;
		// Coordinates with latitude outside 1–100 or longitude outside 1–200 are dropped, so zero
		// or unset positions never move the bubble.
		if ((geoPoint.latitude < 1.0) || (geoPoint.latitude > 100.0)
				|| (geoPoint.longitude < 1.0) || (geoPoint.longitude > 200.0)) {
			return;
		}
		// One MarkerInfo is reused for each call, so every point overwrites the previous title,
		// content and position.
		mapHelper.position = geoPoint;
		mapHelper.title = titile;
		mapHelper.content = content;
		showBubble(mapHelper);
	}

	MarkerInfo mapHelper = new MarkerInfo(this);
	private final String dateFormat = "yyyy-MM-dd kk:mm";

	private static String formatTime(Date dt) {
		String t = DateFormat.format("yyyy-MM-dd kk:mm", dt).toString();
		return t;
	}

	static void startPlayStep(ui_History_Track track) {
		track.busy = true;
		// busy is raised before the task is queued so a second step is not started before
		// playNextPoint clears it.
		TaskRunner.run(track, track.playState, null, new PlayStepCallback(track));
	}

	private void setDayRange(int diff) {
		Date dt = new Date();
		// diff is a day offset: -1 gives yesterday, e.g. -2 days is -172800000 ms, which still
		// fits the int product.
		long date = dt.getTime() + diff * 1000 * 60 * 60 * 24;
		dt.setTime(date);

		Calendar c = Calendar.getInstance();
		c.setTime(dt);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Past days span 00:00 to 23:59; today (diff 0) ends at the current time instead.
		if (diff != 0) {
			tvEnd.setText(String.format("%04d-%02d-%02d 23:59", year, month,
					day));
		} else {
			String t = formatTime(dt);
			tvEnd.setText(t);
		}
		tvStart.setText(String.format("%04d-%02d-%02d 00:00", year, month, day));
	}

	// 播放下一个轨迹点
	static void playNextPoint(ui_History_Track track) {
		if (track.playState != null) {
			try {
				// An index below zero is set to 0 here and the finally block raises it to 1.
				if (track.playState.index < 0) {
					track.playState.index = 0;
				} else if (track.vehiclePoints != null
						&& track.playState.index < track.vehiclePoints.size()) {
					VehiclePoint point = (VehiclePoint) track.vehiclePoints
							.get(track.playState.index);
					if (point == null) {
						return;
					}
					if (track.playState.index == 0) {
						track.drawPoint(point.location, track.getCarNo(),
								buildStatusText(point, track.playState));
					} else {
						VehiclePoint prev = (VehiclePoint) track.vehiclePoints
								.get(track.playState.index - 1);
						double distance;
						// Each pass measures prev to point, then steps index and point one ahead
						// before the test. The loop therefore ends with point one place past the
						// last one measured, once a measure is above 0 and at most 5 km. prev
						// stays fixed at the point before the starting index.
						if (prev.location != null) {
							do {
								LatLng from = prev.location;
								LatLng to = point.location;
								if (from != null && to != null) {
									distance = LocationPoint.distanceKm(from.latitude,
											from.longitude, to.latitude,
											to.longitude);
								} else {
									distance = 0.0;
								}
								// Running out of points returns without drawing; the finally block
								// then moves index to size, so the next step ends playback.
								if (track.playState.index + 1 >= track.vehiclePoints
										.size()) {
									return;
								}
								track.playState.index++;
								point = (VehiclePoint) track.vehiclePoints
										.get(track.playState.index);
							} while (distance > 5.0 || distance == 0.0);
						} else {
							distance = 0.0;
						}
						track.playState.distance = distance
								+ track.playState.distance;
						int seconds = DateUtils.diffSeconds(point.time,
								prev.time);
						// Only gaps over 600 seconds between the shown point and prev count toward
						// the stay total.
						if (seconds > 600) {
							track.playState.stayTime = seconds
									+ track.playState.stayTime;
						}
						track.drawPoint(point.location, track.getCarNo(),
								buildStatusText(point, track.playState));
					}
					// The map pans only when the point leaves the visible area, so it does not
					// jump on every step.
					if (!track.isOnScreen(point.location)) {
						track.animateTo(point.location, true);
					}
				} else {
					if (track.vehiclePoints != null) {
						track.hideBubble();
					}
					// index is set to -1 after stopPlayback, and the finally increment brings it
					// to 0, ready for a replay from the first point.
					track.stopPlayback(true);
					track.playState.index = -1;
				}
			} finally {
				// The index advances and busy clears on every path, including the early returns
				// and any exception, so playback cannot stall with busy set.
				track.playState.index = track.playState.index + 1;
				track.busy = false;
			}
		}
	}

	// 添加起点、停留点和终点标记
	static void drawTrackMarkers(ui_History_Track track) {
		if (track.vehiclePoints != null && track.vehiclePoints.size() > 0) {
			VehiclePoint prev = (VehiclePoint) track.vehiclePoints.get(0);
			track.setStartPoint(prev.location,
					new StringBuilder(String.valueOf(track.getCarNo()))
							.append("(起点)").toString(),
					String.format("时间: %s", DateFormat.format(
							"yyyy-MM-dd kk:mm:ss", prev.time)));
			// Stop and end markers need at least two points; a single point gets only the start
			// marker.
			if (track.vehiclePoints.size() >= 2) {
				VehiclePoint stopStart = null;
				double mileage = 0.0;
				long stopTotal = 0L;
				VehiclePoint cur = prev;
				for (int i = 1; i < track.vehiclePoints.size(); i++) {
					cur = (VehiclePoint) track.vehiclePoints.get(i);
					// A point earlier than prev is skipped for mileage and stops, but it still
					// becomes the new prev below.
					if (cur.time >= prev.time) {
						double distance;
						if (prev.location != null && cur.location != null) {
							distance = LocationPoint.distanceKm(prev.location.latitude,
									prev.location.longitude, cur.location.latitude,
									cur.location.longitude);
						} else {
							distance = 0.0;
						}
						int seconds = DateUtils.diffSeconds(cur.time,
								prev.time);
						// 两点间时速低于 280 公里/小时才计入里程
						if ((float) distance / (seconds / 3600.0F) < 280.0) {
							mileage += distance;
							// A gap over 600 seconds with less than 5 km moved is marked as a stop
							// at once, and cur starts a possible further stop.
							if (seconds > 600 && distance < 5.0) {
								track.markStop(prev, cur, seconds);
								stopTotal += (long) seconds;
								stopStart = cur;
							}
							if (distance == 0.0 && stopStart == null) {
								stopStart = cur;
							}
							prev = cur;
							continue;
						}
						if (stopStart != null) {
							int stopSeconds = DateUtils.diffSeconds(
									stopStart.time, prev.time);
							// A short stop takes continue, which skips the prev update, so prev
							// stays at the last accepted point.
							if (stopSeconds <= 600) {
								continue;
							}
							track.markStop(stopStart, prev, stopSeconds);
							stopTotal += (long) stopSeconds;
							stopStart = null;
						}
					}
					prev = cur;
				}
				VehiclePoint first = (VehiclePoint) track.vehiclePoints.get(0);
				// Driving time is the full span from the first point to the last minus the summed
				// stop seconds. The remark comes from the last point.
				track.setEndPoint(
						cur.location,
						new StringBuilder(String.valueOf(track.getCarNo()))
								.append("(终点)").toString(),
						new StringBuilder(String.valueOf(String.format(
								"里程: %.3f 公里\n停留时间: %s\n行驶时间: %s\n开始行驶: %s\n停止行驶: %s",
								mileage,
								formatDuration(stopTotal),
								formatDuration(DateUtils.diffSeconds(
										first.time, cur.time) - stopTotal),
								DateFormat.format("yyyy-MM-dd kk:mm:ss",
										first.time).toString(),
								DateFormat.format("yyyy-MM-dd kk:mm:ss",
										cur.time).toString())))
								.append(formatRemark(cur)).toString());
			}
		}
	}

	private void showTimePicker(TextView tv) {
		String t = tv.getText().toString();
		Date dt = DateUtils.parseDate(t, dateFormat);
		Calendar c = Calendar.getInstance();
		c.setTime(dt);
		TimePickerDialog dlg = new TimePickerDialog(this, new TimeSetListener(
				this, c, tv), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), true);
		dlg.show();
	}

	private void toggleTools() {
		int vis;
		Animation ani;
		if (layTools.getVisibility() == View.VISIBLE) {
			vis = View.GONE;
			// The offset is the negative of bottom plus top, so the bar slides up out of view when
			// hiding and back down when showing.
			ani = new TranslateAnimation(0.0F, 0.0F, 0.0F, -layTools
					.getBottom() - layTools.getTop());
		} else {
			ani = new TranslateAnimation(0.0F, 0.0F, -layTools.getBottom()
					- layTools.getTop(), 0.0F);
			vis = View.VISIBLE;
		}
		ani.setFillAfter(false);
		ani.setDuration(300L);
		// The listener receives the target visibility; fill-after is off, so the bar does not stay
		// at the animation's end offset.
		ani.setAnimationListener(new VisibilityAnimationListener(this, vis));
		layTools.startAnimation(ani);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			toggleTools();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open toolbar and leaves the screen only when the toolbar is already
		// hidden.
		if ((layTools != null) && (layTools.getVisibility() == View.VISIBLE)) {
			toggleTools();
		} else
			super.onBackPressed();
	}

	final void resetPlayback() {
		playState.playing = false;
		playState.index = 0;
		playState.distance = 0.0;
		playState.stayTime = 0;
		// loop is false here, so the next Play press clears the map and queries the history
		// again.
		playState.paused = false;
		btnPlay.setEnabled(true);
		// After a stop only Play is enabled, and the bubble is hidden until a new query draws the
		// track.
		btnStop.setEnabled(false);
		btnPause.setEnabled(false);
		tvState.setText(null);
		hideBubble();
	}

	final void initPlayback() {
		// Unlike resetPlayback, this changes neither the paused flag nor the buttons.
		playState.index = 0;
		playState.distance = 0.0;
		playState.stayTime = 0;
	}

	final void startPlay() {
		playState.playing = true;
	}

	final String getCarNo() {
		return carNo != null ? carNo : "";
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == idDown) {
			toggleTools();
		} else if (vid == idSelDateStart) {
			showDatePicker(tvStart);
		} else if (vid == idSelTimeStart) {
			showTimePicker(tvStart);
		} else if (vid == idSelDateEnd) {
			showDatePicker(tvEnd);
		} else if (vid == idSelTimeEnd) {
			showTimePicker(tvEnd);
		} else if (vid == idDay) {
			setDayRange(0);
		} else if (vid == idDay1) {
			setDayRange(-1);
		} else if (vid == idDay2) {
			setDayRange(-2);
		} else if (vid == idPlaySpeed) {
			YxdAlertDialog.showSelDialog(this, "选择播放速度", speedLabels,
					new PlaySpeedListener(ui_History_Track.this));
		} else if (vid == idPlay) {
			// A paused run resumes in place. Any other state starts a fresh query that fills
			// vehiclePoints.
			if (playState.paused) {
				tvState.setText("正在播放");
				btnStop.setEnabled(true);
				btnPause.setEnabled(true);
				btnPlay.setEnabled(false);
				playState.paused = false;
				playState.playing = true;
			} else {
				// Old route and markers are cleared before the query. Play stays disabled until
				// TrackDataCallback runs, so a second query cannot be started.
				resetPlayback();
				super.clearTrack();
				super.clearMarkers();
				btnStop.setEnabled(false);
				btnPause.setEnabled(false);
				if ((layTools != null) && (layTools.getVisibility() == View.VISIBLE))
					toggleTools();
				tvState.setText(null);
				btnPlay.setEnabled(false);
				AppUtils.showProgress(this, "正在努力获取数据，请稍等...");
				LbmpManager.queryLocationHistory(devNo, DateUtils.parseDate(
						tvStart.getText().toString(), dateFormat),
						DateUtils.parseDate(tvEnd.getText().toString(), dateFormat),
						vehiclePoints, new TrackDataCallback(this));
			}
		} else if (vid == idPause) {// 暂停播放历史轨迹
			stopPlayback(false);
		} else if (vid == idStop) {// 停止播放历史轨迹
			resetPlayback();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = LbmpManager.getAccount();
		// With no account the method returns before any view is looked up or the playback thread
		// starts, so the buttons stay null.
		if (TextUtils.isEmpty(result)) {
			return;
		}

		layTools = (LinearLayout) ResUtils.findViewByName(this, "layTools");

		idDown = ResUtils.getResourceId(this, "id", "btnDown");// 工具栏显示、隐藏按钮响应
		idSelDateStart = ResUtils.getResourceId(this, "id", "btnSelDateS");// 选择开始日期
		idSelTimeStart = ResUtils.getResourceId(this, "id", "btnSelTimeS");// 选择开始时间
		idSelDateEnd = ResUtils.getResourceId(this, "id", "btnSelDateE");
		idSelTimeEnd = ResUtils.getResourceId(this, "id", "btnSelTimeE");
		idDay = ResUtils.getResourceId(this, "id", "btnDay");
		idDay1 = ResUtils.getResourceId(this, "id", "btnDay1");
		idDay2 = ResUtils.getResourceId(this, "id", "btnDay2");
		idPlaySpeed = ResUtils.getResourceId(this, "id", "btnPlaySpeed");
		idPlay = ResUtils.getResourceId(this, "id", "btnPlay");
		idPause = ResUtils.getResourceId(this, "id", "btnPause");
		idStop = ResUtils.getResourceId(this, "id", "btnStop");

		ResUtils.findViewById(this, idDown).setOnClickListener(this);
		btnPlay = (Button) ResUtils.findViewById(this, idPlay);// 开始播放按钮
		btnPlay.setOnClickListener(this);
		btnPlay.setEnabled(true);
		btnPause = (Button) ResUtils.findViewById(this, idPause);// 暂停播放按钮
		btnPause.setOnClickListener(this);
		btnPause.setEnabled(false);
		btnStop = (Button) ResUtils.findViewById(this, idStop);// 停止按钮
		btnStop.setOnClickListener(this);
		btnStop.setEnabled(false);
		ResUtils.findViewById(this, idSelDateStart).setOnClickListener(this);
		ResUtils.findViewById(this, idSelTimeStart).setOnClickListener(this);
		ResUtils.findViewById(this, idSelDateEnd).setOnClickListener(this);
		ResUtils.findViewById(this, idSelTimeEnd).setOnClickListener(this);
		ResUtils.findViewById(this, idDay).setOnClickListener(this);
		ResUtils.findViewById(this, idDay1).setOnClickListener(this);
		ResUtils.findViewById(this, idDay2).setOnClickListener(this);

		btnSpeed = (Button) ResUtils.findViewByName(this, "btnPlaySpeed");// 选择回放速度
		btnSpeed.setOnClickListener(this);
		tvState = (TextView) ResUtils.findViewByName(this, "tvState");// 显示正在播放的位置点的信息
		tvStart = (TextView) ResUtils.findViewByName(this, "tvStart");// 开始日期时间
		tvEnd = (TextView) ResUtils.findViewByName(this, "tvEnd");// 结束日期时间

		tvState.setText("");
		setDayRange(0);

		// Playback starts at the fifth speed entry, a 0.5-second gap between points.
		btnSpeed.setText(speedLabels[4]);
		Intent intent = getIntent();

		devNo = intent.getStringExtra("devNo");
		carNo = intent.getStringExtra("carNo");
		nick = intent.getStringExtra("nick");
		if (!TextUtils.isEmpty(devNo)) {
			// The user's own device gets a fixed title and may take carNumber as carNo. Any other
			// device is titled by nick, then carNo, then devNo.
			if (devNo.equals(LocationCache.selfDevNo)) {
				this.setTitle("我的历史轨迹");
				String carNum = intent.getStringExtra("carNumber");
				if (TextUtils.isEmpty(carNo) && !TextUtils.isEmpty(carNum))
					carNo = carNum;
			} else {
				if (!TextUtils.isEmpty(nick)) {
					setTitle(nick);
				} else if (!TextUtils.isEmpty(carNo)) {
					setTitle(carNo);
				} else {
					setTitle(devNo);
				}
			}
		}
		// Started last, once every view and the device fields are set.
		new PlaybackThread(this).start();

	}

	@Override
	public void onDestroy() {
		// destroyed is set before the reset. Exceptions are ignored because resetPlayback uses the
		// buttons, which are null if onCreate returned early, and super.onDestroy must still run.
		destroyed = true;
		try {
			resetPlayback();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected final void onLocationReceived(Location loc) {

	}

	@Override
	protected final void onRecenter() {
		// With no start location the map is left where it is.
		LatLng startLocation = super.getStartLocation();
		if (startLocation != null) {
			animateTo(startLocation, true);
		}
	}

}
