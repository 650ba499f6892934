/*
 * Shows a fixed grid of region names, loaded once from a named resource group, and runs a
 * CustomSearch for the tapped name. The adapter, grid and dialog are built in the constructor and
 * reused on every click, so the list does not change after construction.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.gxt.fet.FmpClientF;

import nortador.ui.YxdAlertDialog;

//区域选择事件监听器
public final class RegionPickerListener implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	//父容器
	final CustomSearch search;
	//对话框
	private YxdAlertDialog dialog;
	//列表适配器
	private ArrayAdapter adapter;
	//地区网格
	private GridView gridView;

	//构造
	RegionPickerListener(CustomSearch search, String locGroupName, int titleId, int columns) {
		this.search = search;
		//初始化
		adapter = new ArrayAdapter<String>(search, R.layout.ydt_grid_item, FmpClientF.ResStrGetArray(locGroupName));
		gridView = (GridView) search.getLayoutInflater().inflate(R.layout.ydt_grid, null);
		gridView.setOnItemClickListener(this);
		gridView.setNumColumns(columns);
		gridView.setAdapter(adapter);
		//设置对话框参数
		dialog = new YxdAlertDialog.Builder(search).setTitle(titleId).setView(gridView)
			.setNegativeButton("取消", null).create();
	}

	//重载 -  点击事件
	public final void onClick(View v) {
		dialog.show();
	}

	//重载 - 执行搜索
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.dismiss();
		// The dialog closes before the search starts, and the tapped name itself is the search
		// text.
		search.onSearchRequested((String) adapter.getItem(position), true);
	}
}
