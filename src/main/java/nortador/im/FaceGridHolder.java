/*
 * Holds the emoji cell's ImageView so that FaceGridAdapter looks it up only once.
 */
package nortador.im;

import android.widget.ImageView;

final class FaceGridHolder {
    final FaceGridAdapter owner;
	
	FaceGridHolder(FaceGridAdapter owner) {
        this.owner = owner;
    }

	public ImageView icon;
}
