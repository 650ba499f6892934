/*
 * Builds and shows the vehicle search popup. showFindPopup inflates the layout, gathers its views
 * into a FindViewHolder, attaches a listener to each picker and button, and fills the fields from
 * a GeoPosition of saved criteria. openSearch and openReset both pass teamConfig and differ only
 * in the FilterCallback that reads the fields back. The GeoPosition fields are reused for filter
 * values: latitude is car length, longitude is tonnage, street is the path, district is the city,
 * and city is the comma-joined picker values.
 */
package nortador.lbmp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nortador.frame.base.Callback;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdDialog;
import nortador.vehicle.GeoPosition;

public abstract class CarSearchPanel extends FleetHelper {
	/**
	 * Reassigned on every showFindPopup call, so it refers to the latest popup's root view.
	 */
	private View popView;

	public CarSearchPanel(Context context, int mode, String loadingTitle, String emptyTitle, Callback listener,
			Callback SearchBtnListener, Callback ResetBtnListener) {
		super(context, mode, loadingTitle, emptyTitle, listener, SearchBtnListener, ResetBtnListener);
	}

	/** 初始化视图内容 */
	void fillFilterViews(GeoPosition cache, FindViewHolder holder) {
		// Without saved criteria, all four text inputs are cleared. In both cases the four pickers
		// are then reset to "其他" before any saved values are applied.
		if (cache != null) {
			setFormattedNumber(holder.carLengthEdit, cache.latitude);
			setFormattedNumber(holder.carTonnageEdit, cache.longitude);
			holder.pathText.setText(cache.street);
			holder.cityText.setText(cache.district);
		} else {
			holder.carLengthEdit.setText(null);
			holder.carTonnageEdit.setText(null);
			holder.pathText.setText(null);
			holder.cityText.setText(null);
		}
		holder.trailerAxleText.setText("其他");
		holder.cargoStructText.setText("其他");
		holder.specialFuncText.setText("其他");
		holder.brandText.setText("其他");
		// Saved picker values are restored by position in the comma list: axle, cargo structure,
		// special function, brand. For "A,B", axle becomes A and cargo structure becomes B, while
		// the other two stay "其他".
		if (cache != null && !TextUtils.isEmpty(cache.city)) {
			String[] values = cache.city.split(",");
			if (values.length > 0) {
				holder.trailerAxleText.setText(values[0]);
			}
			if (values.length > 1) {
				holder.cargoStructText.setText(values[1]);
			}
			if (values.length > 2) {
				holder.specialFuncText.setText(values[2]);
			}
			if (values.length > 3) {
				holder.brandText.setText(values[3]);
			}
		}
	}

	/* 设置并显示号码 */
	void setFormattedNumber(TextView view, double value) {
		// Values at or below 0.1, including the 0 stored for an empty or unparsable field, show as
		// blank. Others get one decimal, so 12.34 shows as "12.3".
		if (value > 0.1) {
			view.setText(String.format("%.1f", value));
		} else {
			view.setText(null);
		}
	}

	/** 显示弹窗 */
	void showFindPopup(GeoPosition cache, final FilterCallback filter) {
		// A new dialog and a new view tree are built on each call, and the listeners below capture
		// this dialog and holder, so each popup's buttons act only on its own fields.
		YxdDialog dialog = new YxdDialog(context);
		LayoutInflater factroy = LayoutInflater.from(context);
		popView = ResUtils.inflateLayoutByName(factroy, "ui_lbmp_find_popview");

		View view = popView;
		final FindViewHolder holder = new FindViewHolder();

		holder.closeView = (ImageView) ResUtils.findChildViewByName(view, "msg_close");
		holder.cancelButton = (Button) ResUtils.findChildViewByName(view, "msg_btnCancel");
		holder.resetButton = ((Button) ResUtils.findChildViewByName(view, "msg_btnReset"));
		holder.carLengthEdit = ((EditText) ResUtils.findChildViewByName(view, "edtCarLength"));
		holder.carTonnageEdit = ((EditText) ResUtils.findChildViewByName(view, "edtCarTonnage"));
		holder.trailerAxleText = ((TextView) ResUtils.findChildViewByName(view, "tvCX_TGLZ"));
		holder.cargoStructText = ((TextView) ResUtils.findChildViewByName(view, "tvCX_HXJG"));
		holder.specialFuncText = ((TextView) ResUtils.findChildViewByName(view, "tvCX_TSGL"));
		holder.brandText = ((TextView) ResUtils.findChildViewByName(view, "tvCX_CSPP"));
		holder.cityText = ((TextView) ResUtils.findChildViewByName(view, "tvCurCity"));
		holder.pathText = (TextView) ResUtils.findChildViewByName(view, "tvPath");

		holder.trailerAxleText.setOnClickListener(new AxleClickListener(this, holder));
		holder.cargoStructText.setOnClickListener(new CargoStructClickListener(this, holder));
		holder.specialFuncText.setOnClickListener(new SpecialFuncClickListener(this, holder));
		holder.brandText.setOnClickListener(new BrandClickListener(this, holder));
		holder.cityText.setOnClickListener(new CityClickListener(this, holder));
		holder.pathText.setOnClickListener(new CityMultiClickListener(this, holder));

		// Runs after every holder field is assigned, because fillFilterViews writes to each of the
		// text views.
		fillFilterViews(cache, holder);

		// listener
		holder.closeView.setOnClickListener(new DismissClickListener(this, dialog));
		holder.cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
		// Reset only clears the fields in place; the dialog stays open until find, cancel or close
		// is tapped.
		holder.resetButton.setOnClickListener(new ResetClickListener(this, holder));

		Button searchBtn = (Button) ResUtils.findChildViewByName(popView, "msg_btnFind");
		// Find closes the dialog and then hands the holder to the chosen FilterCallback, which
		// reads the values out.
		searchBtn.setOnClickListener(new FindClickListener(this, dialog, filter, holder));

		dialog.addContentView(popView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	protected final void openSearch() {
		showFindPopup(teamConfig, new SearchFilterCallback(this));
	}

	protected final void openReset() {
		showFindPopup(teamConfig, new ResetFilterCallback(this));
	}

}
