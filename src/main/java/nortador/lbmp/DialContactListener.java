/*
 * Reads the message of the YxdAlertDialog it is attached to. When that text is non-empty, it opens
 * AppUtils.showDialChooser with the owner's context. Which button was pressed is ignored.
 */
package nortador.lbmp;

import android.content.DialogInterface;
import android.text.TextUtils;

import nortador.friend.AppUtils;
import nortador.ui.YxdAlertDialog;

/**
 * 对话框按钮点击事件, 处理对话框中的消息内容.
 * 
 */
final class DialContactListener implements DialogInterface.OnClickListener
{
	final FleetHelper owner;

	DialContactListener(FleetHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface announce, int which)
	{
		// announce must be a YxdAlertDialog; its message text goes to the dial chooser only when
		// non-empty.
		String content = ((YxdAlertDialog) announce).getMessage().toString();
		if (!TextUtils.isEmpty(content))
		{
			AppUtils.showDialChooser(owner.context, content);
		}
	}
}
