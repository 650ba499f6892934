/*
 * A MixedItemAdapter row that carries a bitmap next to its label; the adapter shows the image and
 * leaves the value empty.
 */
package nortador.idcheck;

import android.graphics.Bitmap;

import nortador.frame.base.Callback;

public final class BitmapItem extends ListItem {

	Bitmap image;
	
	
	public BitmapItem(String text,Bitmap image,Boolean visible,Callback callback){
		this.text = text;
		this.image = image;
		this.visible = visible;
		this.callback = callback;
	}
	
}
