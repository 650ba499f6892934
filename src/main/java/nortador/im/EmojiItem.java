/*
 * One emoji cell: index selects a name in ExpressionManager.EMOJI_NAMES, and getName returns null
 * outside that array, including for -1.
 */
package nortador.im;

import android.graphics.Bitmap;

public final class EmojiItem {
    public int index;
    public Bitmap image;

	public final String getName() {
        return index >= 0 && index < ExpressionManager.EMOJI_NAMES.length ? ExpressionManager.EMOJI_NAMES[index] : null;
    }
}
