package app.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.NortaDor.Het.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the host's part under Robolectric (not a test; run it with
 * {@code mvn -q test -Dtest=StartApp}). It starts the stand-in servers, gives the device an IMSI and a
 * location, creates the launcher named by the manifest with the real Application, and follows each
 * activity the app starts, printing it and saving its screen (and an open dialog) to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSandboxAuthority.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = Host.device();
        Set<Dialog> shown = new HashSet<>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null; n++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("reached: " + cls.getName());
            intent = Host.nextStarted();
            save(activity.getWindow().getDecorView(), new File("target/screens/" + n + "-" + cls.getSimpleName() + ".png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && shown.add(dialog)) {
                TextView message = dialog.findViewById(R.id.tvMsg);
                System.out.println("dialog: " + (message == null ? dialog.getClass().getName() : message.getText()));
                save(dialog.getWindow().getDecorView(), new File("target/screens/" + n + "-" + cls.getSimpleName() + "-dialog.png"));
            }
        }
    }

    static void save(View root, File file) throws Exception {
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
