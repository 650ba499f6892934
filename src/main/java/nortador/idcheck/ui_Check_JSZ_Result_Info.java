/*
 * Fills the inherited item list with driver-licence fields taken from the launching Intent,
 * showing a missing or empty value as "-" through getExtra.
 */
package nortador.idcheck;

import android.content.Intent;

/**
 * 驾驶证核查结果信息
 * */
public class ui_Check_JSZ_Result_Info extends ui_Check_XSZ_Result_Info {

	@Override
	protected final void populateFields(Intent intent)
	{
		items.add(new TextItem("身份证编号", getExtra(intent, "idcard"), false, null));
		items.add(new TextItem("姓名", getExtra(intent, "name"), false, null));
		items.add(new TextItem("档案编号", getExtra(intent, "dano"), false, null));
		items.add(new TextItem("有效期", getExtra(intent, "yxq"), false, null));
		items.add(new TextItem("准驾车型", getExtra(intent, "zjcx"), false, null));
		items.add(new TextItem("状态", getExtra(intent, "state"), false, null));
		items.add(new TextItem("所属省区", getExtra(intent, "diqu"), false, null));
		items.add(new TextItem("发证机关", getExtra(intent, "fzjg"), false, null));
		// The photo is read directly rather than through getExtra, so an empty value stays empty
		// instead of "-". Only a non-empty value gets a clickable row with an EmptyResultHandler.
		String photo = intent.getStringExtra("icon");
		if (photo == null || photo.length() == 0) {
			items.add(new TextItem("照片", photo, false, null));
		} else {
			items.add(new TextItem("照片", photo, true, new EmptyResultHandler(ui_Check_JSZ_Result_Info.this)));
		}
		items.add(new TextItem("初次登记", getExtra(intent, "idate"), false, null));
		items.add(new TextItem("核查时间", getExtra(intent, "cdate"), false, null));
	}
}
