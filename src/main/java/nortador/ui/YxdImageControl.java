/*
 * Shows a bitmap with ScaleType.MATRIX and drives the matrix from touch events forwarded by the
 * Activity. imageInit fits and centres the image and fixes the allowed scale range. One finger
 * translates a saved matrix, and a second finger switches to zooming about the midpoint between
 * the fingers. Every change ends in fixPosition, which centres or clamps the image within the
 * view. mouseUp compares the scale with the fit scale to decide full-screen state.
 */
package nortador.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片控件
 * <p>
 * 控件本身不处理触摸，由所在的 Activity 把 DOWN、POINTER_DOWN、MOVE、UP 分别转给
 * mouseDown、mousePointDown、mouseMove、mouseUp。放大超过适合屏幕的大小后调用
 * customMethod(true)（全屏），缩回时调用 customMethod(false)。
 */
public class YxdImageControl extends ImageView {

	/**
	 * 全屏状态变化时的回调
	 */
	public interface ICustomMethod {
		void customMethod(Boolean param);
	}

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	private static final float MAX_ZOOM = 4.0f;		// 相对适合屏幕大小的最大放大倍数

	private final Matrix matrix = new Matrix();
	/**
	 * Snapshot taken at gesture start; each move rebuilds matrix from it, so the changes do not
	 * build up step by step.
	 */
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private int mode = MODE_NONE;
	/**
	 * Finger spacing when the second finger went down; the zoom factor divides the current spacing
	 * by it.
	 */
	private float oldDist = 1f;

	private int bmpW, bmpH;				// 图片尺寸
	private int screenW, screenH;		// 屏幕尺寸（不含状态栏），控件尚未布局时使用
	private int statusBarH;
	/**
	 * minScale becomes the fit scale, and maxScale becomes four times that but never below 2.
	 */
	private float minScale = 1f, maxScale = MAX_ZOOM;
	private boolean fullscreen = false;
	private ICustomMethod customMethod;

	public YxdImageControl(Context context) {
		super(context);
	}

	public YxdImageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化图片，按比例缩放到适合屏幕并居中
	 * @param bmp 图片
	 * @param w 屏幕宽度
	 * @param h 屏幕高度（不含状态栏）
	 * @param statusBarH 状态栏高度
	 * @param method 全屏状态变化回调，可为 null
	 */
	public void imageInit(Bitmap bmp, int w, int h, int statusBarH, ICustomMethod method) {
		this.screenW = w;
		this.screenH = h;
		this.statusBarH = statusBarH;
		this.customMethod = method;
		this.bmpW = bmp.getWidth();
		this.bmpH = bmp.getHeight();
		setImageBitmap(bmp);
		setScaleType(ScaleType.MATRIX);

		// Example: an 800x600 bitmap in a 1000x1500 view gives min(1.25, 2.5) = 1.25, so maxScale
		// is 5.
		float fit = Math.min((float) viewWidth() / bmpW, (float) viewHeight() / bmpH);
		minScale = fit;
		maxScale = Math.max(fit * MAX_ZOOM, 2f);
		matrix.setScale(fit, fit);
		fixPosition();
		setImageMatrix(matrix);
		// Any gesture in progress is dropped, and full-screen state resets without calling the
		// callback.
		mode = MODE_NONE;
		fullscreen = false;
	}

	/**
	 * 按下：开始拖动
	 */
	public void mouseDown(MotionEvent event) {
		savedMatrix.set(matrix);
		start.set(event.getRawX(), event.getRawY());
		mode = MODE_DRAG;
	}

	/**
	 * 第二个手指按下：开始缩放
	 */
	public void mousePointDown(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return;
		}
		oldDist = spacing(event);
		// Spacings of 10 px or less are ignored, which keeps the later ratio away from a near-zero
		// divisor; mode is left unchanged.
		if (oldDist > 10f) {
			savedMatrix.set(matrix);
			midPoint(mid, event);
			mode = MODE_ZOOM;
		}
	}

	/**
	 * 移动：拖动或缩放
	 */
	public void mouseMove(MotionEvent event) {
		// Nothing to move before imageInit has set a bitmap size.
		if (bmpW <= 0 || bmpH <= 0) {
			return;
		}
		if (mode == MODE_DRAG) {
			matrix.set(savedMatrix);
			// The offset is measured from the down position against savedMatrix, not from the
			// previous move.
			matrix.postTranslate(event.getRawX() - start.x, event.getRawY() - start.y);
		} else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
			float newDist = spacing(event);
			if (newDist <= 10f) {
				return;
			}
			// 缩放比例为两指距离之比，结果限制在 minScale 到 maxScale 之间
			float base = getScale(savedMatrix);
			// Example: base 1.0 with fingers going from 200 to 300 px apart gives 1.5; with
			// maxScale 2, a spread to 600 px clamps to 2.
			float target = Math.max(minScale, Math.min(maxScale, base * newDist / oldDist));
			matrix.set(savedMatrix);
			// Scaling by target/base about mid keeps the point between the fingers fixed, before
			// fixPosition adjusts.
			matrix.postScale(target / base, target / base, mid.x, mid.y);
		} else {
			// In ZOOM with only one pointer left, moves are ignored until the next down event.
			return;
		}
		fixPosition();
		setImageMatrix(matrix);
	}

	/**
	 * 抬起：结束手势，放大状态变化时通知全屏切换
	 */
	public void mouseUp() {
		mode = MODE_NONE;
		// The 1% margin keeps rounding near the fit scale from counting as zoomed; example:
		// minScale 0.5 needs more than 0.505.
		boolean zoomed = bmpW > 0 && getScale(matrix) > minScale * 1.01f;
		// The callback fires only when the state flips, not on every release.
		if (zoomed != fullscreen) {
			fullscreen = zoomed;
			if (customMethod != null) {
				customMethod.customMethod(Boolean.valueOf(zoomed));
			}
		}
	}

	private int viewWidth() {
		// Before layout the view reports width 0, so the screen size given to imageInit is used.
		return getWidth() > 0 ? getWidth() : screenW;
	}

	private int viewHeight() {
		return getHeight() > 0 ? getHeight() : screenH;
	}

	private static float getScale(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		// Only the X scale is read; it equals Y because every scale applied here is uniform.
		return v[Matrix.MSCALE_X];
	}

	// 图片小于控件时居中，大于控件时不留空白边
	private void fixPosition() {
		RectF r = new RectF(0, 0, bmpW, bmpH);
		matrix.mapRect(r);
		matrix.postTranslate(offset(r.left, r.right, viewWidth()), offset(r.top, r.bottom, viewHeight()));
	}

	/**
	 * Shift for one axis: a span that fits is centred, and a larger span is pulled flush to the
	 * edge that shows a gap. Examples: 0..300 in 500 gives 100; 50..650 gives -50; -300..400 gives
	 * 100.
	 */
	private static float offset(float lo, float hi, int size) {
		if (hi - lo <= size) {
			return (size - (hi - lo)) / 2 - lo;
		}
		if (lo > 0) {
			return -lo;
		}
		return hi < size ? size - hi : 0;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 两指中点，换算为控件坐标
	private void midPoint(PointF point, MotionEvent event) {
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		// Detached from a window, the screen position is not known, so the status bar height is
		// taken as the top offset.
		if (getWindowToken() == null) {
			loc[1] = statusBarH;
		}
		// Raw minus local gives the screen origin of the event's coordinates; subtracting this
		// view's screen position moves the midpoint into this view's frame for the pivot.
		float dx = event.getRawX() - event.getX() - loc[0];
		float dy = event.getRawY() - event.getY() - loc[1];
		point.set((event.getX(0) + event.getX(1)) / 2 + dx, (event.getY(0) + event.getY(1)) / 2 + dy);
	}

}
