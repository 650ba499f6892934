/*
 * Dial icon handler bound to one phone number. A tap calls ui_PoiSearch.showDialDialog with the
 * adapter's owning activity.
 */
package nortador.extservice;

import android.view.View;

final class PoiPhoneClickListener implements View.OnClickListener {
	final PoiAdapter adapter;
	private final String phone;
	PoiPhoneClickListener(PoiAdapter adapter2, String tel){
		adapter = adapter2;
		phone = tel;
	}
	
	public void onClick(View view){
		ui_PoiSearch.showDialDialog(adapter.owner, phone);
	}
}
