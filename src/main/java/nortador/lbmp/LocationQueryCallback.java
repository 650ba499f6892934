/*
 * Shows a feed item's position on the map from a location query reply. A successful reply carries
 * comma-separated text whose fields 1, 2 and 3 become longitude, latitude and label; a failed
 * reply falls back to a CarInfo target's start coordinates, else toasts an error.
 */
package nortador.lbmp;

import android.content.Context;
import android.text.format.DateFormat;

import nortador.friend.AppUtils;
import nortador.friend.FeedItem;
import nortador.frame.ExtraRequest;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

/**
 * 位置查询回调处理.
 * 
 */
final class LocationQueryCallback implements Callback
{
	private final Context context;
	private final FeedItem target;

	LocationQueryCallback(Context context, FeedItem feed)
	{
		this.context = context;
		this.target = feed;
	}

	@Override
	public final void exec(Object message)
	{
		AppUtils.dismissProgress();
		// Any non-null message is cast to ExtraRequest; null only dismisses progress.
		ExtraRequest response = message != null ? (ExtraRequest) message : null;
		if (response != null)
		{
			if (response.success)
			{
				String[] items = response.message.split(",");
				// Fewer than four fields means the label at index 3 is missing, so a three-field
				// reply only gets a toast.
				if (items.length < 4)
				{
					CommonUtils.showToast(context, "服务器返回数据异常.");
				}
				else
				{
					double longitude = CommonUtils.parseDoubleOrZero(items[1]);
					double latitude = CommonUtils.parseDoubleOrZero(items[2]);
					// Either coordinate below 1.0 is rejected, e.g. a longitude of 0.5 shows the
					// invalid-position toast.
					if (longitude < 1.0 || latitude < 1.0)
					{
						CommonUtils.showToast(context, "无效的位置数据!");
					}
					else
					{
						FleetHelper.openMapLocation(context, latitude, longitude,
								items[3], target);
					}
				}
			}
			else
			{
				// The fallback needs both start coordinates above zero and a target of exactly
				// CarInfo, whose timeMillis becomes the label.
				if (target.startLatitude > 0 && target.startLongitude > 0 && target.getClass() == CarInfo.class)
				{
					CarInfo info = (CarInfo) target;
					FleetHelper.openMapLocation(context, target.startLatitude, target.startLongitude,
							DateFormat.format("yyyy-MM-dd kk:mm:ss", info.timeMillis).toString(), target);
				}
				else if (response.errorMessage != null && response.errorMessage.length() > 0)
				{
					CommonUtils.showToast(context, response.errorMessage);
				}
				else
				{
					CommonUtils.showToast(context, "获取位置失败, 该用户暂无位置信息.");
				}
			}
		}
	}
}
