/*
 * Decodes one thumbnail on its own thread, caches it in the loader and hands the result to the
 * loader's handler thread. The bitmap field is package-visible because the posted CallbackPoster
 * reads it there.
 */
package nortador.friend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

/** 子线程读取文件 */
final class ThumbTask extends Thread {
    final ThumbLoader loader;
    private final boolean fromFile;
    private final String path;
    private final String source;
    private final String cacheKey;
    private final ThumbCallback callback;
    private final ImageView view;
    Bitmap bitmap;

    ThumbTask(ThumbLoader l, boolean f, String P, String s, ThumbCallback c,
            ImageView i) {
        this.loader = l;
        fromFile = f;
        // path is set to null; the file path passed as P is kept in source and used for decoding.
        path = null;
        source = P;
        cacheKey = s;
        callback = c;
        view = i;
    }

    @Override
    public final void run() {
        try {
            if (fromFile) {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    bitmap = ThumbLoader.decodeThumb(source);
                }
            } else {
                bitmap = ThumbLoader.decodeThumb(source);
            }
        } catch (Exception e) {
        }

        // Any exception from decoding is swallowed, so a missing or unreadable file ends here with
        // the placeholder, which is then cached under the same key.
        if (bitmap == null) {
            // 读取失败时使用占位图片
            bitmap = loader.placeholderBitmap;
        }
        Log.e(loader.tag, "-------thumb------" + bitmap);
        loader.cacheBitmap(cacheKey, bitmap);
        // The callback or the view goes to the handler's thread; the view is not touched from
        // this worker thread.
        loader.handler.post(new CallbackPoster(this, callback, view, source));
        return;
    }
}
