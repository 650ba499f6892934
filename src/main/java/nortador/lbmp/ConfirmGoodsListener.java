package nortador.lbmp;

import android.content.DialogInterface;

/**
 * 操作确认对话框的按钮处理.
 * 
 */
final class ConfirmGoodsListener implements DialogInterface.OnClickListener
{
	private final Trackable item;
	private final boolean instantQuery;
	final FleetHelper owner;

	ConfirmGoodsListener(FleetHelper owner, boolean instantQuery, Trackable item)
	{
		this.owner = owner;
		this.instantQuery = instantQuery;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface announce, int which)
	{
		// instantQuery true sends item to shareApp (推广车e通); false passes it to refreshData
		// (刷新状态), so it must then be a Car.
		if (instantQuery)
		{
			this.owner.shareApp(item);
		}
		else
		{
			this.owner.refreshData((Car) item);
		}
	}
}
