/*
 * Opens the menu for a tab 2 FreightBill row, titled with the user name. The first three items are
 * fixed. A call item for phone and one for linkPhone follow only when each is non-empty, which
 * shifts the indices PersonMenuListener sees.
 */
package nortador.lbmp;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import nortador.ui.YxdAlertDialog;

final class PersonClickListener implements View.OnClickListener {
	final LbmpListAdapter adapter;

	PersonClickListener(LbmpListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		FreightBill person = (FreightBill) v.getTag();
		if (person == null || adapter.context == null) {
			return;
		}
		ArrayList<String> items = new ArrayList<String>();
		items.add("智能定位 (免费)");
		items.add("运营商基站定位");
		items.add("删除");
		// For example, with only linkPhone set, the menu has four items and the emergency contact
		// is index 3.
		if (!TextUtils.isEmpty(person.phone)) {
			items.add("拨打电话 “" + person.phone + "”");
		}
		if (!TextUtils.isEmpty(person.linkPhone)) {
			items.add("紧急联系人 “" + person.linkPhone + "”");
		}
		String[] menuItems = items.toArray(new String[0]);
		new YxdAlertDialog.Builder(adapter.context).setTitle(person.userName)
				.setItems(menuItems, new PersonMenuListener(adapter, person))
				.show();
	}
}
