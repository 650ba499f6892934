/*
 * Finishes the picture viewer with RESULT_OK, returning its current fileName and flags under the
 * same fname and flags keys that ViewPictureClickListener used to open it.
 */
package nortador.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ViewPictureDoneListener implements View.OnClickListener {
	ViewPictureDoneListener(ui_ViewPicture owner) {
		this.owner = owner;
	}
	final ui_ViewPicture owner;

	@Override
	public final void onClick(View v) {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("fname", owner.fileName);
		bundle.putInt("flags", owner.flags);
		it.putExtras(bundle);
		owner.setResult(Activity.RESULT_OK, it);
		owner.finish();
	}
}
