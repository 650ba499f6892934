/*
 * Shows the user's own QR code. onCreate reads the username passed in the intent, encodes it as a
 * UTF-8 QR code with ZXing, and turns the module matrix into a bitmap. It shows that bitmap with
 * the username as caption. When the name is empty nothing is drawn, and any encoding failure hides
 * the image.
 */
package nortador.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

/**
 * 显示用户的二维码
 * 
 */
public class ui_MyQRCode extends YxdActivity {

	private Bitmap qrBitmap;
	private ImageView qrImage;

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout", "ui_qrcode_me");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		qrImage = ((ImageView) findViewById(ResUtils.getResourceId(this, "id",
				"img_qrcode")));

		try {
			String username = getIntent().getStringExtra("username");
			if (!TextUtils.isEmpty(username)) {
				// 生成二维码
				Hashtable<EncodeHintType, Object> hints = null;
				hints = new Hashtable<EncodeHintType, Object>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				// Width and height 0 let the writer choose the smallest size that holds the code
				// plus its quiet zone. The bitmap then has one pixel per module, and any enlarging
				// is left to the view.
				BitMatrix matrix = new QRCodeWriter().encode(username, BarcodeFormat.QR_CODE, 0, 0, hints);

				int width = matrix.getWidth();
				int height = matrix.getHeight();
				// Array entries default to 0, which is fully transparent in ARGB, so only set
				// modules are painted opaque black. Indexing is row-major: module x=3, y=2 in a
				// 29-wide matrix lands at 2*29+3 = 61.
				int[] pixel = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (matrix.get(x, y))
							pixel[y * width + x] = 0xff000000;
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixel, 0, width, 0, 0, width, height);
				qrBitmap = bitmap;

				qrImage.setImageBitmap(qrBitmap);

				TextView viewById = (TextView) findViewById(ResUtils
						.getResourceId(this, "id", "tvHint"));
				viewById.setText(username);
			}
		} catch (Exception e) {
			// On failure the image view is hidden and the caption is left as the layout defines
			// it.
			e.printStackTrace();
			qrImage.setVisibility(View.GONE);
		}
	}

}
