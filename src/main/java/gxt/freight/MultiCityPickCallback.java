/*
 * Receives a multi-city pick for SingleSearchActivity2. The selected names become the end view's
 * text, and that same text is stored as PtConfig.ssEnd. data must be the YxdCityMultipleSelect
 * that made the pick.
 */
package gxt.freight;

import phb.location.PtConfig;
import nortador.frame.base.Callback;
import nortador.ui.YxdCityMultipleSelect;

final class  MultiCityPickCallback implements Callback
{
	final SingleSearchActivity2 activity;
	
	MultiCityPickCallback(SingleSearchActivity2 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void exec(Object data)
	{
		activity.endView.setText(((YxdCityMultipleSelect)data).getSelectCityName());			
		PtConfig.instance.ssEnd = activity.endView.getText().toString();//保存内容
	}
}
