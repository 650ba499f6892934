/*
 * Form screen that either adds a new vehicle or edits one picked by position from the vehicle
 * repository. onCreate binds the views, reads the flags and position extras, and calls
 * refreshForm. refreshForm chooses add mode (flags 0, fresh Car) or edit mode, and in edit mode
 * fills the widgets from the Car. submit copies the Car, overwrites the copy with widget text,
 * checks the fields in a fixed order, and sends the copy to addVehicle or updateVehicle depending
 * on flags.
 */
package nortador.lbmp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

public class ui_CarInfo extends YxdActivity {

	Button saveButton;
	TextView carNoView;
	EditText driverEdit;
	EditText phoneEdit;
	EditText lengthEdit;
	EditText tonnageEdit;
	TextView pathView;
	TextView shareView;
	EditText heightEdit;
	EditText widthEdit;
	EditText volumeEdit;
	EditText engineEdit;
	EditText licenseEdit;
	EditText certEdit;
	EditText linkmanEdit;
	EditText linkTelEdit;
	EditText linkPhoneEdit;
	EditText linkAddrEdit;
	EditText remarkEdit;
	EditText deviceNoEdit;
	
	TextView tglzView;
	TextView hxjgView;
	TextView tsglView;
	TextView cspView;
	
	/**
	 * Zero selects add mode and any other value selects edit mode; refreshForm forces it back to 0
	 * whenever no car could be chosen.
	 */
	int flags = 0;
	/**
	 * Index into carRepository of the car to edit; onCreate defaults it to -1, and a negative or
	 * out-of-range index leaves car unchanged.
	 */
	private int position = 0;
	Car car = null;

	/**
	 * Index 0 means shared: submit treats any other text in shareView as not shared.
	 */
	static final String[] shareOptions = { "共享", "不共享" };

	/**
	 * Values below 0.1, including 0, show as an empty field; otherwise one decimal is kept, e.g.
	 * 12.34 becomes "12.3".
	 */
	private static String formatOneDecimal(double d) {
		if (d < 0.1) return "";
		return String.format("%.1f", d);
	}

	/**
	 * Fills only the extended widgets; refreshForm calls it once the car's loadTime is set.
	 */
	private void fillForm(Car car) {
		heightEdit.setText(formatOneDecimal(car.height));
		widthEdit.setText(formatOneDecimal(car.width));
		volumeEdit.setText(formatOneDecimal(car.cubage));
		engineEdit.setText(car.serialNo);
		licenseEdit.setText(car.frameNo);
		certEdit.setText(car.operatingCertificate);
		linkmanEdit.setText(car.linkman);
		linkTelEdit.setText(car.linkTel);
		linkPhoneEdit.setText(car.linkPhone);
		linkAddrEdit.setText(car.linkAddr);
		remarkEdit.setText(car.remark);
		

	}

	// 校验表单并提交新车辆或保存修改
	static void submit(ui_CarInfo info) {
		// Stays true unless a failed check below replaces it with DispMsg's result, and only a
		// true value sends the request.
		boolean ok = true;
		// Without an account or a repository nothing happens and no message is shown.
		if (!TextUtils.isEmpty(LbmpManager.getAccount()) && null != info.carRepository) {
			Car data = new Car();
			// Starting from a copy keeps fields that have no widget, such as vehicleId, userId and
			// cityCode, and leaves info.car as it was.
			data.copyFrom(info.car);
			if (data.driverPhone == null
					|| !data.driverPhone.equals(info.phoneEdit.getText().toString())) {
				data.driverPhone = info.phoneEdit.getText().toString();
				// 手机号变更时更新状态
				data.state = -2;
			}
			data.carNo = info.carNoView.getText().toString();
			// The four selector texts are joined with commas, e.g. "A,B,C,D", and refreshForm
			// splits them on the same comma. The all-default combination is stored as a single 其他,
			// which reads back as 其他 in every selector.
			data.carType = info.tglzView.getText().toString() + ','
					+ info.hxjgView.getText().toString() + ','
					+ info.tsglView.getText().toString() + ','
					+ info.cspView.getText().toString();
			if (data.carType.equals("其他,其他,其他,其他")) {
				data.carType = "其他";
			}
			// The length and tonnage checks below reject anything under 0.1, which includes 0.
			data.carLength = CommonUtils.parseDoubleOrZero(info.lengthEdit.getText().toString());
			data.deadWeight = CommonUtils.parseDoubleOrZero(info.tonnageEdit.getText().toString());
			data.routeLine = info.pathView.getText().toString();
			data.driver = info.driverEdit.getText().toString();
			data.deviceNo = info.deviceNoEdit.getText().toString();
			if (info.shareView.getText().toString().equals(shareOptions[0])) {
				data.shared = true;
			} else {
				data.shared = false;
			}
			data.width = CommonUtils.parseDoubleOrZero(info.widthEdit.getText().toString());
			data.height = CommonUtils.parseDoubleOrZero(info.heightEdit.getText().toString());
			data.cubage = CommonUtils.parseDoubleOrZero(info.volumeEdit.getText().toString());
			data.serialNo = info.engineEdit.getText().toString();
			data.frameNo = info.licenseEdit.getText().toString();
			data.operatingCertificate = info.certEdit.getText().toString();
			data.linkman = info.linkmanEdit.getText().toString();
			data.linkTel = info.linkTelEdit.getText().toString();
			data.linkPhone = info.linkPhoneEdit.getText().toString();
			data.linkAddr = info.linkAddrEdit.getText().toString();
			data.remark = info.remarkEdit.getText().toString();
			// A zero loadTime gets the current time, so Car.fillJson writes the extended keys for
			// the submitted copy.
			if (data.loadTime == 0) {
				data.loadTime = System.currentTimeMillis();
			}

			// Only the first failing check is reported. The car number needs at least 7 characters
			// and the phone at least 10. routeLine must have 1 to 180 characters. A filled device
			// number needs at least 8 characters, and a filled remark at most 100.
			if (TextUtils.isEmpty(data.carNo) || data.carNo.length() < 7) {
				ok = info.DispMsg("请填写正确的车牌号码");
			} else if (data.carLength < 0.1) {
				ok = info.DispMsg("请填写正确的车长");
			} else if (data.deadWeight < 0.1) {
				ok = info.DispMsg("请填写正确的车辆吨位");
			} else if (TextUtils.isEmpty(data.driver)) {
				ok = info.DispMsg("司机姓名未填写或无效");
			} else if (TextUtils.isEmpty(data.driverPhone) || data.driverPhone.length() < 10) {
				ok = info.DispMsg("随机手机填写不正确");
			} else if (TextUtils.isEmpty(data.routeLine)) {
				ok = info.DispMsg("请选择常跑线路城市");
			} else if (data.routeLine.length() > 180) {
				ok = info.DispMsg("您选择的常跑线路城市太多, 请去掉一些再试");
			} else if (!TextUtils.isEmpty(data.deviceNo) && data.deviceNo.length() < 8) {
				ok = info.DispMsg("终端号码无效");
			} else if (!TextUtils.isEmpty(data.remark) && data.remark.length() > 100) {
				ok = info.DispMsg("备注中汉字不能超过50字");
			}

			if (ok) {
				// Disabling the button first keeps it from sending the request twice while this
				// request runs.
				info.saveButton.setEnabled(false);
				// Flags 0 sends the copy as a new vehicle; any other value sends it as an update.
				if (info.flags == 0) {
					info.showWaitDlg("正在提交数据，请稍候...");
					info.carRepository.addVehicle(data, new AddCarCallback(info));
				} else {
					info.showWaitDlg("正在保存修改，请稍候...");
					info.carRepository.updateVehicle(data, new SaveCarInfoCallback(info));
				}
			}
		}
	}

	static void fillFormFrom(ui_CarInfo info, Car car) {
		info.fillForm(car);
	}

	/**
	 * Set in onCreate from LbmpPanel.getLocationService; refreshForm and submit skip repository
	 * work while it is null.
	 */
	VehicleList carRepository = null;
	final void refreshForm() {
		// In edit mode a valid position replaces car with the repository's entry; otherwise car
		// keeps what it held, which is null after resetForm.
		if (position >= 0 && null != carRepository && flags != 0) {
			if (position < carRepository.getVehicleCount()) {
				car = carRepository.getVehicle(position);
			}
		}

		if (flags != 0 && null != car) {
			setTitle("车辆信息");
			saveButton.setText("保存");
			carNoView.setText(car.carNo);

			driverEdit.setText(car.driver);
			phoneEdit.setText(car.driverPhone);
			lengthEdit.setText(formatOneDecimal(car.carLength));
			tonnageEdit.setText(formatOneDecimal(car.deadWeight));
			deviceNoEdit.setText(car.deviceNo);
			pathView.setText(car.routeLine);
			if (car.shared) {
				shareView.setText(shareOptions[0]);
			} else {
				shareView.setText(shareOptions[1]);
			}
			
			// Every selector first shows 其他, so a car type with fewer than four parts still fills
			// all four, e.g. "A,B" gives A, B, 其他, 其他.
			tglzView.setText("其他");
			hxjgView.setText("其他");
			tsglView.setText("其他");
			cspView.setText("其他");
			if (!TextUtils.isEmpty(car.carType)) {
				String[] str = car.carType.split(",");
				if (str.length > 0) tglzView.setText(str[0]);
				if (str.length > 1) hxjgView.setText(str[1]);
				if (str.length > 2) tsglView.setText(str[2]);
				if (str.length > 3) cspView.setText(str[3]);
			}
			

			// Once loaded (loadTime set), the car's extended fields are shown as they are and can be
			// saved. Otherwise the save button is hidden while saveVehicle loads them with ShowCarCallback.
			if (!car.isTimeUnset()) {
				saveButton.setVisibility(View.VISIBLE);
				fillForm(car);
			} else {
				if (car.vehicleId >= 0 && flags != 0) {
					saveButton.setVisibility(View.GONE);
					showWaitDlg("正在加载车辆数据...");

					carRepository
							.saveVehicle(car, new ShowCarCallback(this));
				}
			}

		} else {
			car = new Car();
			setTitle("添加车辆");
			saveButton.setText("提交");
			shareView.setText(shareOptions[0]);

			flags = 0;
		}
	}

	/**
	 * Clearing car and flags makes refreshForm take the add branch, with a fresh Car and the add
	 * title.
	 */
	static void resetForm(ui_CarInfo info) {
		info.flags = 0;
		info.car = null;
		info.refreshForm();
	}

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout",
				"ui_lbmp_carinfo");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		saveButton = (Button) ResUtils.findViewByName(this, "btnSave");
		carNoView = (TextView) ResUtils.findViewByName(this, "tvCarNumber");
		driverEdit = (EditText) ResUtils.findViewByName(this, "edtDriver");
		phoneEdit = (EditText) ResUtils.findViewByName(this, "edtPhone");
		lengthEdit = (EditText) ResUtils
				.findViewByName(this, "edtCarLength");
		tonnageEdit = (EditText) ResUtils.findViewByName(this,
				"edtCarTonnage");
		pathView = (TextView) ResUtils.findViewByName(this, "tvPath");
		shareView = (TextView) ResUtils.findViewByName(this, "tvShare");
		tglzView = (TextView) ResUtils.findViewByName(this, "tvCX_TGLZ");
		hxjgView = (TextView) ResUtils.findViewByName(this, "tvCX_HXJG");
		tsglView = (TextView) ResUtils.findViewByName(this, "tvCX_TSGL");
		cspView = (TextView) ResUtils.findViewByName(this, "tvCX_CSPP");
		heightEdit = (EditText) ResUtils.findViewByName(this, "edtCheGao");
		widthEdit = (EditText) ResUtils.findViewByName(this, "edtCheKuan");
		volumeEdit = (EditText) ResUtils.findViewByName(this, "edtRongJi");
		engineEdit = (EditText) ResUtils.findViewByName(this, "edtFDJH");
		licenseEdit = (EditText) ResUtils.findViewByName(this,
				"edtCheJiaHaoMa");
		certEdit = (EditText) ResUtils.findViewByName(this,
				"edtYunYingZhengShu");
		deviceNoEdit = (EditText) ResUtils.findViewByName(this, "edtDevNo");
		linkmanEdit = (EditText) ResUtils.findViewByName(this, "edtLinkman");
		linkTelEdit = (EditText) ResUtils.findViewByName(this, "edtLinkTel");
		linkPhoneEdit = (EditText) ResUtils.findViewByName(this,
				"edtLinkPhone");
		linkAddrEdit = (EditText) ResUtils
				.findViewByName(this, "edtLinkAddr");
		remarkEdit = (EditText) ResUtils.findViewByName(this, "edtRemark");

		saveButton.setOnClickListener(new CarInfoClickListener(this));
		tglzView.setOnClickListener(new AxleSelectClickListener(this));
		hxjgView.setOnClickListener(new CargoStructClickListener2(this));
		tsglView.setOnClickListener(new SpecialFuncClickListener2(this));
		cspView.setOnClickListener(new BrandClickListener2(this));
		carNoView.setOnClickListener(new CarNumberClickListener(this));
		pathView.setOnClickListener(new CitySelectClickListener(this));
		shareView.setOnClickListener(new ShareClickListener(this));

		// The repository and both extras are read by refreshForm, so they are set first; a missing
		// position extra gives -1, which skips the repository lookup.
		carRepository = LbmpPanel.getLocationService();
		Intent intent = getIntent();
		flags = intent.getIntExtra("flags", 0);
		position = intent.getIntExtra("position", -1);
		refreshForm();
	}

}
