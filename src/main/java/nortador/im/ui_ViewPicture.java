/*
 * Shows the image file named by the "fname" extra, with a title bar that a short tap toggles. A
 * negative "flags" extra hides the send button and sets the viewing title, and any other value
 * shows the send button. With flags 0, leaving by Back deletes the file. Touches are forwarded to
 * the image control, and each focus change reloads the file and reinitialises the control with the
 * screen size below the status bar.
 */
package nortador.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdImageControl;

public class ui_ViewPicture extends YxdActivity {

	private YxdImageControl imageView;
	private RelativeLayout titleBar;
	private Button sendButton;
	
	final void setTitleVisible(boolean visible) {
		if (visible) {
			titleBar.setVisibility(View.VISIBLE);
		} else {
			titleBar.setVisibility(View.GONE);
		}
	}

	String fileName = null;
	int flags = 0;

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout", "ui_viewpicture");
	}

	@Override
	public void onBackPressed() {
		// Only flags 0 deletes the file; a positive flags value keeps it on Back.
		if (flags == 0) {
			CommonUtils.deleteFile(fileName);
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		fileName = intent.getStringExtra("fname");
		flags = intent.getIntExtra("flags", 0);
		imageView = (YxdImageControl)ResUtils.findViewByName(this, "common_imageview_imageControl1");
		titleBar = (RelativeLayout)ResUtils.findViewByName(this, "common_imageview_llTitle");
		sendButton = (Button)ResUtils.findViewByName(this, "btnSend");
		if (flags < 0) {
			sendButton.setVisibility(View.INVISIBLE);
		} else {
			sendButton.setVisibility(View.VISIBLE);
			sendButton.setOnClickListener(new ViewPictureDoneListener(this));
		}
	}

	private float downX;
	
	private float downY;
	
	private long downTime = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				imageView.mouseDown(event);
				downX = event.getRawX();
				downY = event.getRawY();
				downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				imageView.mouseUp();
				// A toggle needs a release below the title bar's bottom, a press held over 120 ms
				// and movement under 100 px on both axes. For example, a 200 ms press that moves
				// 30 px by 40 px toggles the bar.
				if (event.getRawY() > titleBar.getBottom()) {
					if (System.currentTimeMillis() - downTime > 120) {
						float dx = Math.abs(downX - event.getRawX());
						float dy = Math.abs(downY - event.getRawY());
						final String TAG = getClass().getName();
						String point = String.format("x: %.2f, y: %.2f", dx, dy);
						if (point != null) {
							Log.i(TAG, point);
						}
						if (dx < 100 && dy < 100) {
							boolean visible = titleBar.getVisibility() == View.VISIBLE;
							visible = visible == false;
							setTitleVisible(visible);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				imageView.mouseMove(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				imageView.mousePointDown(event);
				// After a second finger goes down, distances are measured from the screen origin,
				// so a release more than 100 px from the top-left corner does not toggle.
				downX = 0;
				downY = 0;
				downTime = System.currentTimeMillis();
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (this.isFinishing()) return;

		if (flags < 0) {
			setTitle("图像查看");
		} else {
			setTitle("发送图像");
		}
		if (this.fileName != null) {
			try {
				imageView.setImageBitmap(null);
				// A decode failure only shows the exception message, and the bitmap check below
				// then reports the load failure.
				Bitmap bmp = BitmapFactory.decodeFile(this.fileName);
				imageView.setImageBitmap(bmp);
			} catch (Exception err) {
				CommonUtils.showToast(this, err.getMessage());
			}
		}

		Bitmap bitmap;
		// A copy of the drawing cache is preferred. Otherwise the view's drawable is used when
		// it is a BitmapDrawable.
		if (imageView.getDrawingCache() != null) {
			bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
		} else if (imageView.getDrawable() instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		} else {
			bitmap = null;
		}
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame's top is taken as the status bar height and subtracted from the
		// display height; a 1920 px display with a top of 72 gives 1848.
		int statusBarHeight = frame.top;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight()- statusBarHeight;
		if (bitmap != null) {
			imageView.imageInit(bitmap, width, height, statusBarHeight, new FullscreenToggleCallback(this));
		} else {
			CommonUtils.showToast(this, "图片加载失败，请稍候再试！");
		}
	}

}
