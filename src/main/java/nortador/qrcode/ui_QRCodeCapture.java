/*
 * Scan screen built on the shared CaptureActivity. It supplies the layout, beep sound, viewfinder
 * and cancel button, and decides which decoded strings count as results. The cancel button found
 * in initUI is only wired in onResume, so initUI must have run by then.
 */
package nortador.qrcode;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import nortador.frame.util.ResUtils;

import zxing.activity.CaptureActivity;
import zxing.view.ViewfinderView;

/**
 * 二维码扫描
 * 
 */
public class ui_QRCodeCapture extends CaptureActivity {
	private Button cancelButton;
	private ViewfinderView viewfinder;

	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}

	public int getBeepFileResID() {
		return ResUtils.getResourceId(this, "raw", "beep");
	}

	public int getContentView() {
		return ResUtils.getResourceId(this, "layout", "ui_qrcode_capture");
	}

	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	public void initUI() {
		viewfinder = (ViewfinderView) findViewById(ResUtils.getResourceId(this,
				"id", "viewfinder_view"));
		cancelButton = (Button) findViewById(ResUtils.getResourceId(this, "id",
				"btn_cancel_scan"));
	}

	protected void onResume() {
		super.onResume();
		cancelButton.setOnClickListener(new CancelScanListener(this));
	}

	public boolean resultProcess(String resultString) {
		// Any non-empty string is accepted; null and the empty string are rejected.
		if (null != resultString && resultString.length() > 0) {
			return true;
		}
		return false;
	}

	public void resumeCamera() {
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(ResUtils
				.getResourceId(this, "id", "preview_view"))).getHolder();
		// hasSurface is inherited state telling whether the preview surface still exists from
		// before the pause.
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera和啟動surface
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()來初始化camera
			surfaceHolder.addCallback(this);
			// Push-buffer type is a legacy setting required by older camera previews; newer
			// platforms ignore it.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/**
	 * Nothing is redone when the surface size changes.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
}
