/*
 * On a click, opens the car number input dialog prefilled with the plate field's current text,
 * passing it a CarNumberCallback built around this listener.
 */
package nortador.idcheck;

import android.view.View;

import nortador.ui.ex.YxdCarNumberInput;

final class PlateInputClickListener implements View.OnClickListener {
	final ui_Check_XSZ activity;

	PlateInputClickListener(ui_Check_XSZ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new YxdCarNumberInput(activity, activity.plateText.getText()
				.toString(), new CarNumberCallback(this)).show();
	}
}
