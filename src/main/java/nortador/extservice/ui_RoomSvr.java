/*
 * Web browser screen that adds two entries to the parent's function menu: one locates the current
 * city and one opens a city picker. The content view comes from the parent.
 */
package nortador.extservice;

import android.content.Context;

import nortador.frame.util.ResUtils;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList.ListItem;

public class ui_RoomSvr extends ui_WebBrowse
{

	@Override
	public int getContentView()
	{
		return super.getContentView();
	}

	@Override
	protected void onInitMenuItem(Context context, YxdFuncMenuList list)
	{
		super.onInitMenuItem(context, list);
		list.addItem(new ListItem("当前城市", ResUtils.getResourceId(this,
			"drawable", "ofm_location_icon"), new RoomLocateCallback(this)));
		list.addItem(new ListItem("选择城市", ResUtils.getResourceId(this,
			"drawable", "ofm_moment_icon"), new ShowCityPicker(this)));
	}
}
