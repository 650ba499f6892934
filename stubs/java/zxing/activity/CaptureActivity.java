// Stand-in for the scanner library's capture screen. The camera is a device: the frame it would
// see is an image that the host hands in as the intent's Bitmap extra "frame", read once the
// preview surface exists. Decoding is done by zxing core. A decoded text that resultProcess
// accepts ends the screen with RESULT_OK and the extra "result".
package zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import zxing.view.ViewfinderView;

public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	public static final String EXTRA_FRAME = "frame";
	protected boolean hasSurface = false;

	public abstract int getContentView();

	public abstract void initUI();

	public abstract ViewfinderView getViewfinderView();

	public abstract void drawViewfinder();

	public abstract int getBeepFileResID();

	public abstract boolean resultProcess(String resultString);

	public abstract void resumeCamera();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCamera();
	}

	/** 打开相机：取宿主交来的画面并解码。 */
	protected void initCamera(SurfaceHolder surfaceHolder) {
		drawViewfinder();
		Bitmap frame = getIntent().getParcelableExtra(EXTRA_FRAME);
		if (frame == null)
			return;
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		try {
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText();
			if (resultProcess(text)) {
				setResult(RESULT_OK, new Intent().putExtra("result", text));
				finish();
			}
		} catch (Exception e) {
			// 画面中没有可识别的二维码，继续等待
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
