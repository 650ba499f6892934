/*
 * Fills SingleSearchActivity2's drop-down function menu with one 经典模式 entry. Its ClassicModeAction
 * reaches back to the activity through this listener's activity field to switch mode and finish.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.content.Context;

import nortador.ui.ex.YxdDownListDialog.OnInitMenuItem;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList.ListItem;

final class   MenuInitListener2 implements OnInitMenuItem
{ 

	final SingleSearchActivity2 activity;

	MenuInitListener2( SingleSearchActivity2  activity )
	{
		this.activity = activity;
		
	}
	
	@Override
	public final void onInitItem(Context context, YxdFuncMenuList list)
	{
		list.addItem(new ListItem("经典模式",R.drawable.ofm_all_icon,new ClassicModeAction(this)));
	}
}
