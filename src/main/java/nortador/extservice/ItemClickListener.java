/*
 * Moves the panel's indicator to the tab whose index is stored as an Integer in the clicked view's
 * tag.
 */
package nortador.extservice;

import android.view.View;

//标签单击事件辅助类
final class ItemClickListener implements View.OnClickListener
{
	final MileagePanel owner;
	ItemClickListener(MileagePanel owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.owner.slideIndicator(((Integer) v.getTag()).intValue());
	}
}
