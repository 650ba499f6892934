/*
 * Adds one 标准模式 item to SingleSearchActivity's drop-down menu. Its StandardModeAction reaches the
 * activity through this listener's activity field to switch mode and finish.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.content.Context;

import nortador.ui.ex.YxdDownListDialog.OnInitMenuItem;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList.ListItem;

final class SingleMenuInitListener implements OnInitMenuItem
{
	final SingleSearchActivity activity;
	
	SingleMenuInitListener( SingleSearchActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public final void onInitItem(Context context, YxdFuncMenuList list)
	{
		list.addItem(new ListItem("标准模式",R.drawable.ofm_all_icon,new StandardModeAction(this)));
	}
}
