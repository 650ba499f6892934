/*
 * Checks the picture viewer. A 100×100 PNG written to a temp file is opened in ui_ViewPicture,
 * which fits it into its image view and hides the send button for these extras. A two-finger
 * spread built by fingers then doubles the matrix scale, and leaving the screen keeps the file.
 */
package nortador.im;

import static nortador.ui.UiTesting.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ViewPictureTest {
    /**
     * Builds a touch event with one pointer for ACTION_DOWN and two otherwise. The pointers sit at
     * y 300, symmetrically around x 200 and spread apart: a spread of 100 gives x 150 and 250.
     */
    private static MotionEvent fingers(int action, float spread) {
        int n = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 200 + (i == 0 ? -spread : spread) / 2;
            at[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, buttons, device, edge flags, source
        // and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads the x scale out of the view's current image matrix.
     */
    private static float scale(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Test
    public void pictureIsShownAndPinchZoomsIt() throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(ImTesting.app(), ui_ViewPicture.class);
        intent.putExtra("fname", file.getPath());
        intent.putExtra("flags", -1);
        ui_ViewPicture view = Robolectric.buildActivity(ui_ViewPicture.class, intent).setup().get();
        view.onWindowFocusChanged(true);
        View root = view.getWindow().getDecorView();
        ImageView image = find(root, "common_imageview_imageControl1");
        assertEquals(View.INVISIBLE, find(root, "btnSend").getVisibility());
        float fit = scale(image);
        assertTrue(fit > 0);

        view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 0));
        // Pointer index 1 joins with the two fingers 100 px apart. The move then spreads them to
        // 200 px, twice the start, so the scale must double from the fitted value.
        view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 200));
        assertEquals(fit * 2, scale(image), 0.01f);

        view.onBackPressed();
        // Backing out of the viewer leaves the picture file on disk.
        assertTrue(file.exists());
    }
}
