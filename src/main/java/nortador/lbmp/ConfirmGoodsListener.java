package nortador.lbmp;

import android.content.DialogInterface;

/**
 * 操作确认对话框的按钮处理.
 * 
 */
final class ConfirmGoodsListener implements DialogInterface.OnClickListener
{
	private final Trackable item;
	private final boolean reload;
	final FleetHelper owner;

	ConfirmGoodsListener(FleetHelper owner, boolean reload, Trackable item)
	{
		this.owner = owner;
		this.reload = reload;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface announce, int which)
	{
		// reload true sends item to shareApp; false passes it to refreshData, so it must then be a
		// Car.
		if (reload)
		{
			this.owner.shareApp(item);
		}
		else
		{
			this.owner.refreshData((Car) item);
		}
	}
}
