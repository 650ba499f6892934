/*
 * Form screen that adds a new delivery order or edits one picked by position from the order
 * repository. onCreate binds the views, reads the flags and position extras, and calls
 * refreshForm. refreshForm picks add mode (flags 0, fresh Order, system-info block hidden) or edit
 * mode, which shows the order's values. submit copies the current Order, overwrites the copy with
 * widget text, validates it, and passes it to addOrder or updateOrder.
 */
package nortador.lbmp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

public class ui_GoodsInfo extends YxdActivity {

	Button saveButton;
	TextView carNoView;
	EditText driverEdit;
	EditText driverPhoneEdit;
	EditText devIdEdit;
	EditText wantEdit;
	EditText ownerEdit;
	EditText phoneEdit;
	EditText nameEdit;
	EditText startEdit;
	EditText endEdit;
	private TextView billNumView;
	private RelativeLayout sysInfoLayout;

	/**
	 * Zero means add and anything else means edit; refreshForm resets it to 0 when no order could
	 * be chosen.
	 */
	int flags = 0;
	private int position = 0;
	Order goods = null;

	OrderList goodsRepository = null;

	/**
	 * A valid position in edit mode replaces goods with the repository's entry; an out-of-range
	 * one keeps the current goods.
	 */
	final void refreshForm() {
		if (position >= 0 && null != goodsRepository && flags != 0) {
			if (position < goodsRepository.getCount()) {
				goods = goodsRepository.getOrder(position);
			}
		}

		if (flags != 0 && null != goods) {
			setTitle("配货信息");
			saveButton.setText("保存");
			sysInfoLayout.setVisibility(View.VISIBLE);
			billNumView.setText(goods.billNum);
			// A wantDay of zero or less is set to 3 on the stored order itself before it is shown.
			if (flags == 0 || goods.wantDay <= 0) {
				goods.wantDay = 3;
			}
			carNoView.setText(goods.carNo);
			devIdEdit.setText(goods.carKey);
			driverEdit.setText(goods.driver);
			driverPhoneEdit.setText(goods.driverPhone);
			wantEdit.setText(String.valueOf(goods.wantDay));
			ownerEdit.setText(goods.owner);
			phoneEdit.setText(goods.phone);
			nameEdit.setText(goods.name);
			startEdit.setText(goods.startPlace);
			endEdit.setText(goods.endPlace);
		} else {
			goods = new Order();
			setTitle("添加货物");
			saveButton.setText("提交");
			sysInfoLayout.setVisibility(View.GONE);
			flags = 0;
		}
	}

	// 校验表单并提交新货物或保存修改
	static void submit(ui_GoodsInfo info) {
		if (!TextUtils.isEmpty(LbmpManager.getAccount()) && null != info.goodsRepository) {
			Order order = new Order();
			// The copy keeps fields that have no widget and leaves goods unchanged; for a new
			// order the bill number is cleared.
			order.copyFrom(info.goods);
			if (info.flags == 0) {
				order.billNum = "";
			}
			order.carNo = info.carNoView.getText().toString();
			order.driver = info.driverEdit.getText().toString();
			order.driverPhone = info.driverPhoneEdit.getText().toString();
			order.carKey = info.devIdEdit.getText().toString();
			// 3 is the fallback passed to parseIntOrDefault, and the wantDay check below still
			// rejects a value of 0 or less.
			order.wantDay = CommonUtils.parseIntOrDefault(info.wantEdit.getText().toString(), 3);
			order.owner = info.ownerEdit.getText().toString();
			order.phone = info.phoneEdit.getText().toString();
			order.name = info.nameEdit.getText().toString();
			order.startPlace = info.startEdit.getText().toString();
			order.endPlace = info.endEdit.getText().toString();

			boolean ok;
			// Only the first failing check is reported. The car number needs 7 or more characters
			// and the driver phone 10 or more. A filled device key needs 8 or more.
			if (TextUtils.isEmpty(order.carNo) || order.carNo.length() < 7) {
				ok = info.DispMsg("请填写正确的车牌号码");
			} else if (TextUtils.isEmpty(order.driver)) {
				ok = info.DispMsg("司机姓名未填写或无效");
			} else if (TextUtils.isEmpty(order.driverPhone) || order.driverPhone.length() < 10) {
				ok = info.DispMsg("随机手机填写不正确");
			} else if (!TextUtils.isEmpty(order.carKey) && order.carKey.length() < 8) {
				ok = info.DispMsg("终端号码无效");
			} else if (order.wantDay <= 0) {
				ok = info.DispMsg("预计耗时不能小于1天");
			} else {
				ok = true;
			}

			if (ok) {
				// The button is disabled before the request goes out; flags 0 adds the order and
				// any other value updates it.
				info.saveButton.setEnabled(false);
				if (info.flags == 0) {
					info.showWaitDlg("正在提交数据，请稍候...");
					info.goodsRepository.addOrder(order, new AddGoodsCallback(info));
				} else {
					info.showWaitDlg("正在保存修改，请稍候...");
					info.goodsRepository.updateOrder(order, new SaveDeliveryCallback(info));
				}
			}
		}
	}

	/**
	 * Clears the car number and driver text, then nulls goods and flags so refreshForm takes the
	 * add branch with a fresh Order.
	 */
	static void resetForm(ui_GoodsInfo info) {
		info.flags = 0;
		info.goods = null;
		info.carNoView.setText("");
		info.driverEdit.setText("");
		info.refreshForm();
	}

	@Override
	public int getContentView() {
		return ResUtils.getResourceId(this, "layout",
				"ui_lbmp_goodsinfo");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		saveButton = (Button) ResUtils.findViewByName(this, "btnSave");
		sysInfoLayout = (RelativeLayout) ResUtils.findViewByName(this,
				"laySysInfo");
		carNoView = (TextView) ResUtils.findViewByName(this, "tvCarNumber");
		billNumView = (TextView) ResUtils.findViewByName(this, "edtBillNum");
		carNoView = (TextView) ResUtils.findViewByName(this, "tvCarNumber");
		driverEdit = (EditText) ResUtils.findViewByName(this, "edtDriver");
		driverPhoneEdit = (EditText) ResUtils.findViewByName(this, "edtDriverPhone");
		devIdEdit = (EditText) ResUtils.findViewByName(this, "edtDevID");
		wantEdit = (EditText) ResUtils.findViewByName(this, "edtWant");
		ownerEdit = (EditText) ResUtils.findViewByName(this, "edtOwner");
		phoneEdit = (EditText) ResUtils.findViewByName(this, "edtPhone");
		nameEdit = (EditText) ResUtils.findViewByName(this, "edtName");
		startEdit = (EditText) ResUtils.findViewByName(this, "edtStart");
		endEdit = (EditText) ResUtils.findViewByName(this, "edtEnd");

		saveButton.setOnClickListener(new GoodsClickListener(this));
		carNoView.setOnClickListener(new GoodsCarNumberClickListener(this));

		// The repository and extras are set before refreshForm reads them; a missing position
		// extra gives -1, which skips the lookup.
		goodsRepository = LbmpPanel.getGoodsService();
		Intent intent = getIntent();
		flags = intent.getIntExtra("flags", 0);
		position = intent.getIntExtra("position", -1);
		refreshForm();
	}

}
