/*
 * Provides the one-to-one chat screen on top of ui_Chat_Base. loadSession resolves drawable ids,
 * loads five sound slots, binds views and installs listeners. sendMessage turns typed text (flag
 * 0), a recorded voice file (flag 1) or a picked image (flag 2) into base-class sends. Voice
 * capture is a touch-driven state machine in onVoiceTouch whose recordState field moves 0 → 1 →
 * (2) → 0, with finishVoice either sending or discarding the take. Image input runs through
 * onActivityResult: request 3021 (album or chooser) or 3023 (camera) opens a preview with request
 * 3026, and its result is sent.
 */
package nortador.im;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import nortador.audio.AudioRecorder;
import nortador.audio.SoundPlayer;
import nortador.friend.ThumbLoader;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.ResizeLayout;
import nortador.ui.YxdAlertDialog;

public class ui_Chat extends ui_Chat_Base
{
	static final String TAG = ui_Chat.class.getName();
	YxdFaceView faceView;
	ProgressBar progressBar;
	ImageView downButton;
	Button sendButton;
	Button voiceButton;
	EditText inputEdit;
	LinearLayout topLayout;
	private RelativeLayout addLayout;
	private Button faceButton;
	RelativeLayout setModeLayout;
	RelativeLayout voiceLayout;
	TextView progressText;
	ImageView voiceImage;
	ImageView modeImage;
	ImageView volumeImage;
	/**
	 * The drawable ids below are 0 until loadSession resolves them, so no view may use them
	 * earlier.
	 */
	int voiceBtnRes;
	int amp1Res;
	int amp2Res;
	int amp3Res;
	int amp4Res;
	int amp5Res;
	int amp6Res;
	int amp7Res;
	int chatFromVoicePlayingF1Res;
	int chatFromVoicePlayingF2Res;
	int chatFromVoicePlayingF3Res;
	int chatToVoicePlayingF1Res;
	int chatToVoicePlayingF2Res;
	int chatToVoicePlayingF3Res;
	int chatFromVoicePlayingRes;
	int chatToVoicePlayingRes;
	/**
	 * Slots 0–4 are filled in loadSession. onVoiceTouch plays slot 0 on press and slot 1 on
	 * release.
	 */
	protected SoundPlayer soundPlayer = new SoundPlayer(this);
	AudioRecorder recorder = AudioRecorder.create(Boolean.valueOf(true));
	/**
	 * 0 means idle, 1 means recording and release will send, 2 means the finger is above the
	 * button and release will discard.
	 */
	int recordState = 0;
	/**
	 * Start time of the last accepted press. Presses within 1000 ms of it are ignored.
	 */
	long lastVoiceTime = 0L;
	long recordStartTime = 0L;
	/**
	 * Set from recorder.prepare on press and nulled by finishVoice. sendMessage reads it as the
	 * voice payload, so it must still be set when the send happens.
	 */
	String recordPath = null;
	/**
	 * Recording length in milliseconds. It is prefixed to the voice path when sending and reset to
	 * 0 on discard.
	 */
	private int recordDuration = 0;
	boolean playingVoice = false;
	/**
	 * Camera output path. In the 3026 result it is reused to hold the final image path that gets
	 * sent.
	 */
	private String cameraPath = null;
	/**
	 * Filled in window coordinates on ACTION_DOWN. Only its top edge is compared with the raw Y of
	 * later moves.
	 */
	Rect voiceButtonRect = new Rect();
	Handler handler = new Handler();
	ChatVoiceHandler voiceHandler = new ChatVoiceHandler(this);
	/**
	 * Posted 300 ms after recording starts and removed in finishVoice.
	 */
	Runnable recordTimer = new RecordTimerTask(this);

	@Override
	public int getContentView()
	{
		return ResUtils.getResourceId(this, "layout", "ui_chat");
	}

	/**
	 * Returns false instead of throwing when the PICK intent can't start, so openAlbum can fall
	 * back to GET_CONTENT.
	 */
	private boolean tryPickFromGallery()
	{
		try
		{
			Intent user = new Intent("android.intent.action.PICK",
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			user.setType("image/*");
			startActivityForResult(user, 3021);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	protected final void openAlbum()
	{
		try
		{
			if (!tryPickFromGallery())
			{
				Intent user = new Intent();
				user.addCategory("android.intent.category.OPENABLE");
				user.setType("image/*");
				user.setAction("android.intent.action.GET_CONTENT");
				startActivityForResult(user, 3021);
			}
		} catch (Exception e) {
			CommonUtils.showToast(this, "启动相册失败。" + e.getMessage());
		}
	}

	protected final void openFileChooser()
	{
		try
		{
			// Asks for a 1:1 crop of 200×200 with the bitmap returned inline. That is why the 3021
			// result may carry a "data" bitmap instead of a URI.
			Intent user = new Intent("android.intent.action.GET_CONTENT", null);
			user.setType("image/*");
			user.putExtra("crop", "true");

			user.putExtra("aspectX", 1);
			user.putExtra("aspectY", 1);

			user.putExtra("outputX", 200);
			user.putExtra("outputY", 200);

			user.putExtra("return-data", true);

			startActivityForResult(user, 3021);
		}
		catch (Exception e) {
			CommonUtils.showToast(this, "启动文件选择器失败。" + e.getMessage());
		}
	}

	protected final void openCamera()
	{
		try
		{
			String externalStorageState = Environment.getExternalStorageState();
			// The camera is launched only when external storage reports "mounted".
			if (externalStorageState.equals("mounted")) {
				Intent user = new Intent("android.media.action.IMAGE_CAPTURE");

				// Case 3023 reads the photo location from this field, not from the result intent,
				// so the field must be set before launch.
				this.cameraPath = ChatData.createMediaPath(0);

				user.putExtra("output",
						Uri.fromFile(new File(this.cameraPath)));

				user.putExtra("android.intent.extra.videoQuality", 1);
				startActivityForResult(user, 3023);
			} else {
				CommonUtils.showToast(this, "请确认已经插入SD卡");
			}
		} catch (Exception e) {
			CommonUtils.showToast(this, "启动相机失败。" + e.getMessage());
		}
	}

	/**
	 * Sends the path with CommonUtils.toPaddedHex(len) in front of it as one text: the duration in
	 * ms for voice and 0 for images. A null path sends nothing, and the callback is not invoked
	 * here.
	 */
	private void sendPrefixed(String path, int len, int flag,
			Callback callback)
	{
		if (path != null)
			super.sendMessage(null, CommonUtils.toPaddedHex(len) + path, flag,
					callback);
	}

	// Maps the smoothed signal level to one of the amplitude images.
	static void showVolume(ui_Chat chat, double level)
	{
		// Rounding picks a pair of levels per image: 5.4 → 5 → amp3, and 11.6 → 12 → default amp7.
		// Any value outside 0–11, including negatives such as -0.6 → -1, also falls to amp7.
		Log.d(TAG, String.format("signalEMA %.3f", Double.valueOf(level)));
		switch ((int) Math.round(level)) {
		case 0:
		case 1:
			chat.volumeImage.setBackgroundResource(chat.amp1Res);
			break;
		case 2:
		case 3:
			chat.volumeImage.setBackgroundResource(chat.amp2Res);
			break;
		case 4:
		case 5:
			chat.volumeImage.setBackgroundResource(chat.amp3Res);
			break;
		case 6:
		case 7:
			chat.volumeImage.setBackgroundResource(chat.amp4Res);
			break;
		case 8:
		case 9:
			chat.volumeImage.setBackgroundResource(chat.amp5Res);
			break;
		case 10:
		case 11:
			chat.volumeImage.setBackgroundResource(chat.amp6Res);
			break;
		default:
			chat.volumeImage.setBackgroundResource(chat.amp7Res);
			break;
		}
	}

	final void finishVoice(boolean send)
	{
		// The timer is cancelled first so it cannot tick again after the recorder is stopped or
		// discarded.
		this.handler.removeCallbacks(this.recordTimer);
		this.volumeImage.setBackgroundResource(this.amp1Res);
		this.voiceLayout.setVisibility(8);
		this.voiceButton.setText("按住 说话");
		this.recordDuration = ((int)(System.currentTimeMillis() - this.recordStartTime));

		// A take shorter than 300 ms becomes a discard. For example, 250 ms shows a toast and goes
		// down the discard branch.
		if ((send) && (this.recordDuration < 300))
		{
			CommonUtils.showToast(this, "语音时间太短了");
			send = false;
		}
		if (send) {
			this.recorder.stopCapture();
			this.recorder.stopMetering();
			this.recorder.release();
			// sendMessage(null, …) takes the voice branch because voice mode keeps setModeLayout's
			// tag non-null. It reads recordPath, which is why recordPath is only nulled after this
			// call.
			sendMessage(null, new SendSuccessCallback(this));
		}
		else {
			this.recorder.discard();
			this.recordDuration = 0;
		}
		this.recordPath = null;
	}

	// Press to record, slide above the button to cancel, release to send.
	static boolean onVoiceTouch(ui_Chat chat, MotionEvent event)
	{
		// The cases are MotionEvent action codes: 0 is down, 1 is up and 2 is move.
		switch (event.getAction()) {
		case 0: {
			Log.d(TAG, "voiceTouch ACTION_DOWN.");
			// A press starts a take only when idle and more than 1000 ms after the previous start.
			// A press at 800 ms is ignored.
			if (chat.recordState == 0 && System.currentTimeMillis() - chat.lastVoiceTime > 1000L) {
				if (chat.playingVoice) {
					CommonUtils.showToast(chat, "正在播放声音，请稍等");
					break;
				}
				chat.recordState = 1;
				chat.lastVoiceTime = System.currentTimeMillis();
				int[] location = new int[2];
				chat.voiceButton.getLocationInWindow(location);
				chat.voiceButtonRect.left = location[0];
				chat.voiceButtonRect.top = location[1];
				chat.voiceButtonRect.right = chat.voiceButton.getWidth() + chat.voiceButtonRect.left;
				chat.voiceButtonRect.bottom = chat.voiceButton.getHeight() + chat.voiceButtonRect.top;
				Log.d(TAG,
						String.format("btnVoiceRect: %d,%d,%d,%d", Integer.valueOf(chat.voiceButtonRect.left),
								Integer.valueOf(chat.voiceButtonRect.top), Integer.valueOf(chat.voiceButtonRect.right),
								Integer.valueOf(chat.voiceButtonRect.bottom)));
				chat.voiceButton.setText("松开 结束");
				chat.progressText.setText("手指上滑，取消发送");
				chat.progressText.setTextColor(Color.rgb(176, 176, 176));
				if (chat.user != null) {
					chat.recordStartTime = System.currentTimeMillis();
					// The recorder runs only when a user is set. Without one, the recording UI
					// still appears but nothing is captured.
					chat.recordPath = ChatData.getUserCacheDir(chat.user.title);
					CommonUtils.createDirectory(chat.recordPath);
					// The file name is the user's cache directory plus the start time in ms.
					// prepare returns the path to use, or null when the device isn't ready.
					chat.recordPath = String.valueOf(chat.recordPath) + String.valueOf(chat.recordStartTime);
					chat.recordPath = chat.recorder.prepare(chat.recordPath);
					if (chat.recordPath == null) {
						CommonUtils.showToast(chat, "设备还未准备好");
					} else {
						chat.recorder.start();
						chat.recorder.startMetering();
						// The first recordTimer run comes 300 ms after capture starts.
						chat.handler.postDelayed(chat.recordTimer, 300L);
					}
				}
				chat.voiceButton.setBackgroundResource(ResUtils.getResourceId(chat, "drawable", "chat_btn_pressed"));
				chat.voiceImage.setImageResource(ResUtils.getResourceId(chat, "drawable", "chat_recorder"));
				chat.volumeImage.setVisibility(0);
				chat.soundPlayer.playSound(0);
				chat.voiceLayout.setVisibility(0);
			}
			break;
		}
		case 1: {
			Log.d(TAG, "voiceTouch ACTION_UP.");
			chat.voiceButton.setBackgroundResource(chat.voiceBtnRes);
			// Releasing in state 1 sends and releasing in state 2 discards. Either way the state
			// returns to 0 so the next press can start.
			if (chat.recordState > 0) {
				chat.soundPlayer.playSound(1);
				chat.finishVoice(chat.recordState == 1);
				chat.recordState = 0;
			}
			break;
		}
		case 2:
			if (chat.recordState > 0) {
				// Dragging above the button's top edge arms cancel (state 2). Moving back below it
				// restores state 1 and the normal prompt.
				if ((long) event.getRawY() < chat.voiceButtonRect.top) {
					if (chat.recordState == 1) {
						chat.recordState = 2;
						chat.voiceImage.setImageResource(ResUtils.getResourceId(chat, "drawable", "rcd_cancel_icon"));
						chat.volumeImage.setVisibility(8);
						chat.progressText.setTextColor(Color.rgb(0, 255, 51));
						chat.progressText.setText("手指松开，取消发送");
					}
					break;
				}
				if (chat.recordState == 2) {
					chat.recordState = 1;
					chat.voiceImage.setImageResource(ResUtils.getResourceId(chat, "drawable", "chat_recorder"));
					chat.volumeImage.setVisibility(0);
					chat.progressText.setTextColor(Color.rgb(176, 176, 176));
					chat.progressText.setText("手指上滑，取消发送");
				}
			}
			break;
		default:
			break;
		}
		// The event is always passed on to the activity's own onTouchEvent as well, whatever the
		// action.
		return chat.superOnTouchEvent(event);
	}

	static void resetRecordState(ui_Chat chat)
	{
		chat.recordState = 0;
	}

	final void refreshInputMode()
	{
		// A non-null tag on setModeLayout marks voice mode: the text field and face panel are
		// hidden and the keyboard closed. downButton is hidden in both modes.
		if (this.setModeLayout.getTag() != null) {
			this.inputEdit.setVisibility(8);
			this.faceButton.setVisibility(8);
			this.voiceButton.setVisibility(0);
			this.faceView.hide();
			hideKeyboard();
		} else {
			this.voiceButton.setVisibility(8);
			this.inputEdit.setVisibility(0);
			this.faceButton.setVisibility(0);
		}
		this.downButton.setVisibility(8);
	}

	// Switches between text input and voice input.
	static void toggleInputMode(ui_Chat chat)
	{
		// The tag itself is the mode flag, Integer 1 for voice and null for text. refreshInputMode
		// reads it, and so does sendMessage.
		if (chat.setModeLayout.getTag() == null) {
			chat.setModeLayout.setTag(Integer.valueOf(1));
			chat.modeImage.setImageResource(ResUtils.getResourceId(chat, "drawable", "chatting_setmode_keyboard_btn"));
		} else {
			chat.setModeLayout.setTag(null);
			chat.modeImage.setImageResource(ResUtils.getResourceId(chat, "drawable", "chatting_setmode_voice_btn"));
		}
		chat.refreshInputMode();
	}

	static void showSendImageMenu(ui_Chat chat)
	{
		// The three item labels are, in order, take a photo, pick from the album and pick an image
		// file.
		new YxdAlertDialog.Builder(chat).setTitle("发送给 " + chat.chatSession.getTitle())
				.setItems(new String[]{"图片 - 拍张照片",
						"图片 - 从相册选择", "图片 - 选择图像文件"},
						new AttachmentClickListener(chat)).show();
	}

	static void clearPlaying(ui_Chat chat)
	{
		chat.playingVoice = false;
	}

	final void hideKeyboard()
	{
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		InputMethodManager imm = (InputMethodManager)getSystemService("input_method");imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
	}

	@Override
	protected final void loadSession()
	{
		// These ids are resolved before super.loadSession and before any listener is installed, so
		// touch and playback code never sees them as 0.
		this.voiceBtnRes = ResUtils.getResourceId(this, "drawable",
				"chat_btn");
		this.amp1Res = ResUtils.getResourceId(this, "drawable", "amp1");
		this.amp2Res = ResUtils.getResourceId(this, "drawable", "amp2");
		this.amp3Res = ResUtils.getResourceId(this, "drawable", "amp3");
		this.amp4Res = ResUtils.getResourceId(this, "drawable", "amp4");
		this.amp5Res = ResUtils.getResourceId(this, "drawable", "amp5");
		this.amp6Res = ResUtils.getResourceId(this, "drawable", "amp6");
		this.amp7Res = ResUtils.getResourceId(this, "drawable", "amp7");
		this.chatFromVoicePlayingF1Res = ResUtils.getResourceId(this,
				"drawable", "chatfrom_voice_playing_f1");
		this.chatFromVoicePlayingF2Res = ResUtils.getResourceId(this,
				"drawable", "chatfrom_voice_playing_f2");
		this.chatFromVoicePlayingF3Res = ResUtils.getResourceId(this,
				"drawable", "chatfrom_voice_playing_f3");
		this.chatToVoicePlayingF1Res = ResUtils.getResourceId(this,
				"drawable", "chatto_voice_playing_f1");
		this.chatToVoicePlayingF2Res = ResUtils.getResourceId(this,
				"drawable", "chatto_voice_playing_f2");
		this.chatToVoicePlayingF3Res = ResUtils.getResourceId(this,
				"drawable", "chatto_voice_playing_f3");
		this.chatFromVoicePlayingRes = ResUtils.getResourceId(this,
				"drawable", "chatfrom_voice_playing");
		this.chatToVoicePlayingRes = ResUtils.getResourceId(this,
				"drawable", "chatto_voice_playing");
		super.loadSession();
		// An IOException on any asset skips loading the sounds after it. The trace is printed and
		// setup continues.
		try {
			this.soundPlayer.loadSound(0, getResources().getAssets()
					.openFd("sound/talkroom_press.mp3"));
			this.soundPlayer.loadSound(1, getResources().getAssets()
					.openFd("sound/talkroom_up.mp3"));
			this.soundPlayer.loadSound(2, getResources().getAssets()
					.openFd("sound/time_limit.mp3"));
			this.soundPlayer.loadSound(3, getResources().getAssets()
					.openFd("sound/after_upload_voice.mp3"));
			this.soundPlayer.loadSound(4, getResources().getAssets()
					.openFd("sound/play_completed.mp3"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		this.sendButton = ((Button)ResUtils.findViewByName(this, "chat_send"));
		this.sendButton.setOnClickListener(new RetryClickListener(this));

		LinearLayout bottomLayout = ((LinearLayout)ResUtils.findViewByName(this, "rl_bottom"));
		this.inputEdit = ((EditText)ResUtils.findViewByName(this, "chat_editmessage"));
		this.setModeLayout = ((RelativeLayout)ResUtils.findViewByName(this, "button_setmode"));
		this.voiceButton = ((Button)ResUtils.findViewByName(this, "button_voice"));
		this.addLayout = ((RelativeLayout)ResUtils.findViewByName(this, "button_add"));
		this.faceButton = ((Button)ResUtils.findViewByName(this, "button_face"));
		this.topLayout = ((LinearLayout)ResUtils.findViewByName(this, "rl_top"));
		this.voiceLayout = ((RelativeLayout)ResUtils.findViewByName(this, "layVoice"));
		this.voiceImage = ((ImageView)ResUtils.findViewByName(this, "imgVoice"));
		this.modeImage = ((ImageView)ResUtils.findViewByName(this, "imgMode"));
		this.progressText = ((TextView)ResUtils.findViewByName(this, "tvProgress"));
		this.volumeImage = ((ImageView)ResUtils.findViewByName(this, "volume"));
		this.progressBar = ((ProgressBar)ResUtils.findViewByName(this, "progressBar"));
		this.progressBar.setVisibility(8);
		this.downButton = ((ImageView)ResUtils.findViewByName(this, "btnDown"));
		this.downButton.setVisibility(0);

		ResizeLayout resizeLayout = ((ResizeLayout)ResUtils.findViewByName(this, "root_layout"));
		resizeLayout.setOnResizeListener(new ChatResizeListener(this));
		this.inputEdit.addTextChangedListener(new ChatInputWatcher(this));
		this.faceView = new YxdFaceView(this, bottomLayout, this.inputEdit);
		this.faceView.hide();
		// The input bar is shown only for ut_User sessions. sendMessage also refuses every other
		// session type.
		if (this.chatSession.type == UserType.ut_User) {
			bottomLayout.setVisibility(0);
			refreshInputMode();
		}
		else {
			bottomLayout.setVisibility(8);
		}
		this.setModeLayout.setOnClickListener(new ChatSendClickListener(this));
		this.voiceButton.setOnTouchListener(new ChatTouchListener(this));
		this.voiceLayout.setVisibility(8);
		this.faceButton.setOnClickListener(new ChatInputClickListener(this));
		this.addLayout.setOnClickListener(new ChatEmojiClickListener(this));

		if (this.topLayout != null) {
			// This flag becomes true when the user's title is not in FriendListView's list. A null
			// user leaves it false, which also keeps the this.user.title call below from running.
			boolean isFriend = false;

			if ((this.user != null) && (FriendListView.instance != null)) {
				isFriend = !FriendListView.instance.containsName(this.user.title);
			}

			// The add bar is also hidden when the title equals ImManager.getAccountName().
			if (isFriend && (!ImManager.getAccountName().equals(this.user.title))) {
				ResUtils.findViewByName(this, "button_addtofirend").setOnClickListener(new ChatAddFriendClickListener(this));
				this.topLayout.setVisibility(View.VISIBLE);
			} else {
				this.topLayout.setVisibility(8);
			}
		}

		this.downButton.setOnClickListener(new ShareClickListener(this));
	}

	@Override
	protected final void sendMessage(ChatMessage message, Callback callback)
	{
		if (this.chatSession.type != UserType.ut_User) {
			return;
		}

		// A null message means compose a new one. Voice mode sends recordPath, while text mode
		// sends the field's text and clears it. An empty field opens the keyboard and sends
		// nothing.
		if (message == null) {
			if (this.setModeLayout.getTag() != null)
				sendPrefixed(this.recordPath, this.recordDuration, 1, callback);
			else {
				if (this.inputEdit.getText().length() == 0) {
					CommonUtils.showSoftInput(this, this.inputEdit);
					return;
				}
				String text = this.inputEdit.getText().toString();
				this.inputEdit.setText("");
				super.sendMessage(message, text, 0, callback);
			}
			// downButton is swapped for the progress bar while the send is pending.
			this.downButton.setVisibility(8);
			this.progressBar.setVisibility(0);
		}
		else {
			// A non-null message is sent again as it stands, with no new text.
			super.sendMessage(message, null, 0, callback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Anything other than RESULT_OK (-1) is ignored.
		if (resultCode != -1)
			return;
		
		switch (requestCode)
		{
		case 3021: {
			Uri uri = data.getData();

			Intent intent;
			// Without a URI, the image comes as the inline "data" bitmap from the crop chooser. It
			// is saved to a new media path and previewed with flags 0.
			if (uri == null) {
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");

				if (bitmap == null) {
					break;
				}

				String path = ChatData.createMediaPath(0);

				CommonUtils.saveBitmap(bitmap, path);

				intent = new Intent(this, ui_ViewPicture.class);

				intent.putExtra("fname", path);
				intent.putExtra("flags", 0);
			} else {
				intent = new Intent(this,
						ui_ViewPicture.class);

				// The gallery file path is read from the "_data" column, and flags 1 marks it as a
				// file the app does not own.
				String[] columnNames = { "_data" };

				Cursor cursor = managedQuery(uri, columnNames, null,
						null, null);

				int columnIndex = cursor == null ? -1 : cursor
						.getColumnIndex("_data");

				// A missing cursor or column, an empty result or a null path all end with a toast
				// and no preview.
				if (columnIndex < 0 || !cursor.moveToFirst()
						|| cursor.getString(columnIndex) == null) {
					CommonUtils.showToast(this, "获取照片数据失败！");
					break;
				}

				intent.putExtra("fname", cursor.getString(columnIndex));
				intent.putExtra("flags", 1);
			}

			startActivityForResult(intent, 3026);
		}
		break;
		case 3023: {
			String path = this.cameraPath;
			if (path == null) {
				CommonUtils.showToast(this, "获取照片数据失败！");
				break;
			}
			try {
				// The camera file is re-decoded through ThumbLoader.decodeMedium and written back
				// over the same path. If decoding throws, the preview still opens on that path.
				Bitmap bitmap = ThumbLoader.decodeMedium(path);
				CommonUtils.deleteFile(path);
				CommonUtils.saveBitmap(bitmap, path);

			} catch (IOException e) {
				e.printStackTrace();
			}

			Intent localIntent = new Intent(this,
					ui_ViewPicture.class);

			localIntent.putExtra("fname", path);
			localIntent.putExtra("flags", 0);
			startActivityForResult(localIntent, 3026);
		}
		break;
		// The preview returns the chosen path. A flags-1 gallery file is re-encoded into a new
		// media path, so the gallery path itself is never sent. The image then goes out with
		// length 0 and flag 2.
		case 3026:
			Bundle bundle = data.getExtras();
			this.cameraPath = bundle.getString("fname");
			if (bundle.getInt("flags") == 1) {
				try {
					Bitmap bitmap = ThumbLoader
							.decodeMedium(this.cameraPath);

					this.cameraPath = ChatData.createMediaPath(0);

					CommonUtils
							.saveBitmap(bitmap, this.cameraPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			sendPrefixed(this.cameraPath, 0, 2,
					new SendFailureCallback(this));
			this.downButton.setVisibility(8);
			this.progressBar.setVisibility(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void bindIcon(ImageView icon, ChatMessage message,
			String title)
	{
		// Taps are ignored while recording. Otherwise a tap stops the sound when something is
		// playing, and if not, plays the file at title and animates the icon.
		if (this.recordState != 0)
			return;
		if (this.soundPlayer == null) {
			return;
		}

		if (this.playingVoice) {
			if (this.soundPlayer != null) {
				this.soundPlayer.stop();
				this.playingVoice = false;
			}
		}
		else if (!CommonUtils.fileExists(title)) {
			CommonUtils.showToast(this, "啊呀，声音不存在了.");
		}
		else {
			this.soundPlayer.playFile(title,
					new PlaybackCompletionListener(this),
					new PlaybackErrorListener(this));
			this.playingVoice = true;

			if (icon != null) {
				boolean rotation = message.isFromSelf;
				
				new FrameAnimationThread(this, rotation, icon).start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager audioManager = (AudioManager) getSystemService("audio");
		// Stream 3 is STREAM_MUSIC, and the volume flag 1 shows the system volume UI. Back (4)
		// closes the face panel before leaving the screen, and keys 24 and 25 step the volume up
		// and down.
		int streamVolume = audioManager.getStreamVolume(3);
		boolean ret;
		switch (keyCode)
		{
		case 4:
			if (this.faceView.isShowing()) {
				this.faceView.hide();
			} else {
				onBackPressed();
			}
			ret = true;
			break;
		case 24:
			streamVolume++;
			audioManager.setStreamVolume(3, streamVolume, 1);
			ret = true;
			break;
		case 25:
			streamVolume--;
			audioManager.setStreamVolume(3, streamVolume, 1);
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Lets the static onVoiceTouch reach the inherited onTouchEvent, which it cannot call through
	 * super itself.
	 */
	private boolean superOnTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
