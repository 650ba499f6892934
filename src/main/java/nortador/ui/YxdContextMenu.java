/*
 * Keeps menu titles and their listeners in two index-aligned public lists; show() presents the
 * titles as a YxdAlertDialog list, and picking an item calls the listener at the same index.
 */
package nortador.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * 接口模仿ContextMenu
 * 
 * 已遗留：
 * 不支持长按Item弹出对应菜单
 * 不支持直观的显示！改成了弹出Alert,选择触发事件
 */
public class YxdContextMenu {
	public ArrayList<String> values = new ArrayList<String>();
	public ArrayList<MenuItem.OnMenuItemClickListener> events = new ArrayList<MenuItem.OnMenuItemClickListener>();

	public void add(String title,MenuItem.OnMenuItemClickListener callback) {
		values.add(title);
		events.add(callback);
	}
	
	public YxdAlertDialog show(Context context,CharSequence title) {
		String[] arr = new String[values.size()];
		arr = values.toArray(arr);
		return new YxdAlertDialog.Builder(context)
		.setTitle(title)
		.setItems(arr, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				MenuItem.OnMenuItemClickListener evt = events.get(which);
				// A null listener is skipped, and onMenuItemClick receives null since no MenuItem
				// exists.
				if(evt!=null) evt.onMenuItemClick(null);
			}
		}).show();
	}
	
	public int size() {
		return values.size();
	}
}
