/*
 * A full-screen dialog that shows a sequence of help images, one at a time, and moves to the next
 * image on each tap. Builder collects DataItem entries in display order, and create calls apply.
 * apply places a transparent YxdScreen surface on top and draws item 0; its click handler then
 * advances curIndex and dismisses after the last item. calcXY places each image at the screen
 * centre, against an anchor view's rectangle, or at absolute coordinates. It subtracts the static
 * StatusBarHeight, which a Builder constructor must set first.
 */
package nortador.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

public class YxdHelpView extends Dialog {
	protected Context context;

	public static class DataItem {
		/**
		 * @param anchor 窗口基准，坐标系相对于该view，isScreenCenter==true时忽略该参数
		 * @param x 当anchor==null时，为绝对坐标X
		 * @param y 当anchor==null时，为绝对坐标y
		 * @param isScreenCenter 是否放到屏幕中央
		 * @param isLeft anchor做为左边基准线
		 * @param isRight anchor做为右边基准线
		 * @param isTop anchor做为顶部基准线
		 * @param isBottom anchor做为底部基准线
		 * @param offsetX anchor为基准的情况下，视图左上角的X轴的偏移
		 * @param offsetY anchor为基准的情况下，视图左上角的Y轴的偏移
		 * @param bmpResId 视图资源ID
		 */
		public DataItem(View anchor, int x, int y, boolean isScreenCenter,
				boolean isLeft, boolean isRight, boolean isTop, boolean isBottom,
				int offsetX, int offsetY, int bmpResId) {
			this.anchor = anchor;
			this.bmpResId = bmpResId;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.x = x;
			this.y = y;
			this.isScreenCenter = isScreenCenter;
			this.isBottom = isBottom;
			this.isLeft = isLeft;
			this.isTop = isTop;
			this.isRight = isRight;
		}

		View anchor;
		boolean isScreenCenter, isLeft, isRight, isTop, isBottom;
		int offsetX, offsetY, bmpResId, x, y;
	}

	/**
	 * Shared by every instance and -1 until a Builder is constructed; each new Builder overwrites
	 * it with the current context's value.
	 */
	public static int StatusBarHeight = -1;

	public static class Builder {
		Context context;
		ArrayList list = null;
		DialogInterface.OnCancelListener mOnCancelListener;
		DialogInterface.OnKeyListener mOnKeyListener;
		boolean mCancelable = true;
		public Builder(Context context) {
			this.context = context;
			// Stored here, before any item is positioned, because calcXY and getAnchorRect both
			// subtract it.
			StatusBarHeight = YxdHelpView.getStatusBarHeight(context);
		}

		public Builder addItem(final int x,final int y,final int bmpResId) {
			// A null anchor makes calcXY use x and y directly as the image's top-left corner.
			return addItem(new DataItem(null,x , y, false, false,
				false, false, false, 0, 0, bmpResId));
		}
		/**
		 * 使用坐标值
		 * @param bmpResId picture
		 */
		public Builder addItem(final View alignView, int offsetX,int offsetY, int bmpResId) {
			// All alignment flags are false, so the image's top-left lands on the anchor's
			// top-left shifted by the offsets.
			return addItem(new DataItem(alignView, 0, 0, false, false,
		false, false, false, offsetX, offsetY, bmpResId));
		}

		public Builder addItem(final View alignView, final boolean isLeft, final boolean isTop,
				final int offsetX, final int offsetY, final int bmpResId) {
			// isLeft puts the image's right edge on the anchor's right edge, and isTop puts its
			// bottom edge on the anchor's bottom edge; otherwise the left and top edges line up.
			return addItem(new DataItem(alignView, 0, 0, false, isLeft, false, isTop,false, offsetX,
					offsetY, bmpResId));
		}

		/**
		 *
		 * @param alignView 左上角对齐
		 * @param isLeft alignView坐为基准
		 * @param isTop alignView顶为基准
		 * @param offsetX 相对基准线的偏移
		 */
		public Builder addItemAsDown(final View alignView, final boolean isLeft, final boolean isTop,
				final int offsetX, final int offsetY, final int bmpPresId) {
			// Builds exactly the same item as the six-argument addItem.
			return addItem(new DataItem(alignView, 0, 0, false, isLeft, false, isTop,false, offsetX,
					offsetY, bmpPresId));
		}

		/**
		 * 居中显示
		 */
		public Builder addItemAsScreenCenter(int bmpResId) {
			return addItem(new DataItem(null, 0, 0, true, false, false, false,
					false, 0, 0, bmpResId));
		}
		public Builder addItem(DataItem item) {
			// The list is created on first add; insertion order is display order and duplicates
			// are shown again.
			if(list == null){
				list = new ArrayList(0);
			}
			list.add(item);
			return this;
		}

		/**
		 * The builder should hold at least one item, because apply reads item 0 immediately.
		 */
		public YxdHelpView create() {
			YxdHelpView view = new YxdHelpView(context);
			view.apply(this);
			view.setCancelable(mCancelable);
			view.setOnCancelListener(mOnCancelListener);
			// The cancel listener is always passed on, even when null, but a key listener only
			// when one was set.
			if (mOnKeyListener != null) {
				view.setOnKeyListener(mOnKeyListener);
			}
			return view;
		}

		public DataItem getItem(int index) {
			// With a non-empty list, an out-of-range index throws rather than returning null.
			return list == null ? null : (DataItem) list.get(index);
		}

		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener onCancelListener) {
			mOnCancelListener = onCancelListener;
			return this;
		}
		/**
		 * Its return value decides whether a tap advances: true moves on, false keeps the current
		 * image.
		 */
		public OnClickListener onClickItem = null;
		public Builder setOnClick(OnClickListener callback) {
			this.onClickItem = callback;
			return this;
		}

		public Builder setOnKeyListener(OnKeyListener onKeyListener) {
			mOnKeyListener = onKeyListener;
			return this;
		}

		public YxdHelpView show() {
			YxdHelpView bubblewindow = create();
			bubblewindow.show();
			return bubblewindow;
		}

		public int size() {
			return (list == null ? 0 : list.size());
		}

	}

	/**
	 * Example for the centred case: screen 1080x1920, bitmap 400x300, status bar 60 gives
	 * x=(1080-400)/2=340 and y=(1920-300-60)/2=780.
	 */
	protected static Point calcXY(Bitmap bitmap, DataItem info, Window window) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Point outPoint = new Point();
		if (info.isScreenCenter) {
			outPoint.x = (CommonUtils.getScreenWidth(window) - w) / 2;
			outPoint.y = (CommonUtils.getScreenHeight(window) - h - StatusBarHeight) / 2;
		} else {
			outPoint.x = 0;
			outPoint.y = 0;
			Rect rec = getAnchorRect(info.anchor, info.offsetX, info.offsetY);
			if (rec == null) {
				outPoint.x = info.x;
				outPoint.y = info.y;
			} else {
				// Example: anchor left 100, width 200, offset 0 gives rec.right 300; a 400-wide
				// image then starts at x=-100.
				if (info.isLeft) {
					outPoint.x = rec.right - w;
				} else {
					outPoint.x = rec.left;
				}
				if (info.isTop) {
					outPoint.y = rec.bottom - h;
				} else {
					outPoint.y = rec.top;
				}
			}
		}
		return outPoint;
	}

	/**
	 * 返回锚点的矩形范围
	 */
	public static Rect getAnchorRect(View anchor, int offsetX, int offsetY) {
		if (anchor == null)
			return null;
		Rect rec = new Rect();
		int[] pp = new int[2];
		// The window location is shifted up by the status bar height to match the dialog's
		// coordinates. Example: location (50,300), status bar 60, offsets (10,20) gives left 60
		// and top 260. The measured size is used, so the anchor must already be laid out.
		anchor.getLocationInWindow(pp);
		rec.left = pp[0] + offsetX;
		rec.top = pp[1]- StatusBarHeight + offsetY;
		rec.right = rec.left + anchor.getMeasuredWidth();
		rec.bottom = rec.top + anchor.getMeasuredHeight();
		return rec;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		int statusBarHeight = 0;
		try {
			// Looks up the internal dimension resource id by reflection; any failure is printed
			// and leaves the result at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	protected YxdHelpView(Context context) {
		// The dialog style is resolved by name at runtime.
		super(context, ResUtils.getResourceId(context, "style", "helpdialog"));
	}

	protected YxdHelpView(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, ResUtils.getResourceId(context, "style", "helpdialog"));
		this.setCancelable(cancelable);
		this.setOnCancelListener(cancelListener);
	}

	protected YxdHelpView(Context context, int theme) {
		super(context, theme);
	}

	public static class YxdScreen extends SurfaceView implements
			SurfaceHolder.Callback {
		private Bitmap bmp;
		// 位图在X轴方向上开始的位置
		private int x;
		// 位图在Y轴方向上开始的位置
		private int y;
		// 画笔
		private Paint paint;
		// 画布
		protected Canvas canvas;
		// 声明一个SurfaceHolder对象
		protected SurfaceHolder holder;
		private Dialog mDialog;

		public YxdScreen(Context context,Dialog dialog) {
			super(context);
			mDialog = dialog;
			paint = new Paint();
			getHolder().addCallback(this);
            // Drawing above the window with a translucent format lets the cleared pixels show the
            // screen underneath.
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		private boolean isCalcXY = true;

		private void update() {
			// Nothing is drawn until the surface exists and a bitmap has been set; whichever
			// happens last triggers the first draw.
			if (holder == null || bmp == null)
				return;
			// 锁定画布
			canvas = holder.lockCanvas();
			if (canvas == null)
				return;
			// The position is computed once per setBitmap and reused when surfaceChanged redraws
			// the same image.
			if (isCalcXY) {
				Point p = calcXY(bmp, data, mDialog.getWindow());
				if(p!=null){
					x = p.x;
					y = p.y;
				}
				isCalcXY = false;
			}
			// 清屏操作
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 绘制位图
			canvas.drawBitmap(bmp, x, y, paint);
			// 释放画布
			holder.unlockCanvasAndPost(canvas);
		}
		public View getView(){
			return this;
		}

		public void setBitmap(Bitmap bitmap, DataItem info) {
			bmp = bitmap;
			data = info;
			// Forces calcXY on the next draw so the new item gets its own position.
			isCalcXY = true;
			update();
		}

		private DataItem data;

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			update();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// apply sets the first bitmap before the surface exists, so this call is what first
			// shows it.
			this.holder = getHolder();
			update();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	}

	YxdScreen laybubble;
	protected Builder mBuilder;
	/**
	 * Index of the item on screen, starting at 0 and only increased by taps.
	 */
	int curIndex = 0;

	final void setData(DataItem dataitem,
			YxdScreen screen) {
		Bitmap bm = null;
		// If the id is not positive or decoding yields null, the surface keeps showing the
		// previous image.
		if (dataitem.bmpResId > 0) {
			bm = BitmapFactory.decodeResource(context.getResources(),
					dataitem.bmpResId);
		}
		if (bm != null)
			screen.setBitmap(bm, dataitem);
	}

	public interface OnClickListener {
		boolean onClick(Object sender, int index, int resId);
	}

	protected void apply(final Builder builder) {
		// context must be assigned before setData, which decodes resources through it.
		context = builder.context;
		mBuilder = builder;
		laybubble = new YxdScreen(context, this);
		laybubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataItem dataitem = mBuilder.getItem(curIndex);
				// With no callback every tap advances; with one, only a true return advances.
				if (mBuilder.onClickItem == null
						|| mBuilder.onClickItem.onClick(YxdHelpView.this,
								curIndex, dataitem.bmpResId)) {
					curIndex++;
					if (curIndex < mBuilder.size()) {
						dataitem = mBuilder.getItem(curIndex);
						setData(dataitem, laybubble);
					} else {
						// The listener is removed before dismissing, so later taps do nothing.
						laybubble.setOnClickListener(null);
						dismiss();
					}
				}
			}
		});
		DataItem dataitem = builder.getItem(curIndex);
		setData(dataitem, laybubble);
		addContentView(laybubble, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void show() {
		// The size is applied after super.show so it is set on the shown window, stretching it to
		// the full screen width and height.
		super.show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 设置dialog的大小
		params.width = CommonUtils.getScreenWidth(getWindow());
		params.height = CommonUtils.getScreenHeight(getWindow());
		getWindow().setAttributes(params);
	}
}
