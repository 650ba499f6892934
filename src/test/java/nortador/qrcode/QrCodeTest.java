/*
 * Tests the QR code screens with real ZXing encoding and decoding. The user's own code is decoded
 * back from the image the screen shows. A scan is simulated by giving the capture activity a
 * generated code image as its frame. scan carries the capture result back into ui_Qrcode through
 * receiveResult. There, depending on the text, the result reaches the static resultCallback, a URL
 * dialog or an invalid-text toast. Each test sets resultCallback itself before scanning, since the
 * field outlives any one activity.
 */
package nortador.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nortador.frame.util.ResUtils;
import zxing.activity.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    private static ui_Qrcode openHub(String username) {
        // The hub takes the user name from this extra, and it is the text the user's own code
        // encodes.
        Intent intent = new Intent().putExtra("username", username);
        return Robolectric.buildActivity(ui_Qrcode.class, intent).setup().get();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // pixels holds width × height ARGB ints, filled row by row with the width as stride, the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // As shown on the screen's white background: transparent pixels read as white.
        for (int i = 0; i < pixels.length; i++)
            if ((pixels[i] >>> 24) == 0)
                pixels[i] = 0xffffffff;
        // The image is the code alone, one pixel a module, as the screen scales it up.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The picture the camera would see: a QR code of the text, scaled up, on white. */
    private static Bitmap codeImage(String text) throws Exception {
        // Asks for 200 by 200, so the matrix comes already scaled up with a white margin, one
        // bitmap pixel per matrix cell.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                bitmap.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        return bitmap;
    }

    /** Clicks 扫一扫, lets the camera see the image, and hands the capture screen's result back. */
    private static Intent scan(ui_Qrcode hub, String text) throws Exception {
        // btnStart starts the capture screen. Its intent gets the code image as EXTRA_FRAME so the
        // capture decodes that image.
        hub.findViewById(ResUtils.getResourceId(hub, "id", "btnStart")).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        started.putExtra(CaptureActivity.EXTRA_FRAME, codeImage(text));
        ui_QRCodeCapture capture = Robolectric.buildActivity(ui_QRCodeCapture.class, started).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(ResUtils.getResourceId(capture, "id", "preview_view"));
        // Robolectric's fake surface holder does not create a surface itself, so its callbacks are
        // called by hand. The capture must then have decoded the frame and finished with
        // RESULT_OK.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(preview.getHolder());
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent data = shadowOf(capture).getResultIntent();
        // Delivers the capture's result to the hub as onActivityResult would receive it.
        shadowOf(hub).receiveResult(started, Activity.RESULT_OK, data);
        return data;
    }

    @Test
    public void myCodeDecodesBackToTheUserName() throws Exception {
        ui_Qrcode hub = openHub("13800138000");
        hub.findViewById(ResUtils.getResourceId(hub, "id", "btnQrcode")).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        ui_MyQRCode me = Robolectric.buildActivity(ui_MyQRCode.class, intent).setup().get();
        ImageView image = (ImageView) me.findViewById(ResUtils.getResourceId(me, "id", "img_qrcode"));
        assertEquals("13800138000", decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
        assertEquals("13800138000", ((TextView) me.findViewById(ResUtils.getResourceId(me, "id", "tvHint"))).getText().toString());
    }

    @Test
    public void scannedUserCodeReachesTheResultCallback() throws Exception {
        final String[] got = {null};
        // A plain word is taken as a user name and reaches the callback unchanged.
        ui_Qrcode.resultCallback = result -> got[0] = result;
        scan(openHub("u1"), "zhangsan");
        assertEquals("zhangsan", got[0]);
    }

    @Test
    public void scannedUrlOffersCopyOrOpenAndOddTextIsInvalid() throws Exception {
        final String[] got = {null};
        ui_Qrcode.resultCallback = result -> got[0] = result;
        ui_Qrcode hub = openHub("u1");
        // Text holding a URL opens a dialog titled 打开URL and does not reach the callback.
        scan(hub, "货源 http://www.freight.example/item?id=7");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(ResUtils.getResourceId(hub, "id", "tvTitle"));
        assertEquals("打开URL", title.getText().toString());
        assertNull(got[0]);

        // A single character and a run of 50 letters are both refused with a toast quoting the
        // text, and the callback stays unset throughout.
        scan(hub, "x");
        assertEquals("“x”无效", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 50; i++)
            longText.append('a');
        scan(hub, longText.toString());
        assertEquals("“" + longText + "”无效", ShadowToast.getTextOfLatestToast());
        assertNull(got[0]);
    }
}
