/*
 * Drives a three-level region selection for CustomSearch with one reusable grid dialog. Each
 * location button opens the grid with the children of a key, and selectedLevel records which level
 * was opened so onItemClick knows which button text and keys to update. Choosing a province resets
 * the lower levels, and choosing a city builds andKeys, which unlocks the third level.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.gxt.fet.FmpClientF;

import nortador.ui.YxdAlertDialog;

//省市关键字选择事件监听器
public final class ProvinceCityListener implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	//父容器
	final CustomSearch search;
	//对话框
	private YxdAlertDialog dialog;
	//地区网格
	private GridView gridView;
	//列表适配器
	private ArrayAdapter adapter;
	//参数
	private int selectedLevel;

	//构造
	ProvinceCityListener(CustomSearch search) {
		this.search = search;
		gridView = (GridView) search.getLayoutInflater().inflate(R.layout.ydt_grid, null);
		gridView.setOnItemClickListener(this);
		//设置对话框参数
		dialog = new YxdAlertDialog.Builder(search).setView(gridView).setNegativeButton("取消", null).create();
	}
	
	//重载 - 按钮事件
	public final void onClick(View v) {
		String key;
		int cols;
		//初始化
		switch (((Button) v).getId()) {
		case R.id.btnLoc0:
			key = "";
			cols = 3;
			selectedLevel = 0;
			break;
		case R.id.btnLoc1:
			if (search.orKeys.length() != 0) {
				key = search.orKeys;
				cols = 2;
				selectedLevel = 1;
				break;
			} else
				return;
		case R.id.btnLoc2:
			if (search.andKeys.length() != 0) {
				key = search.andKeys;
				cols = 2;
				selectedLevel = 2;
				break;
			}
		default:
			return;
		}
		//初始化列表数据和视图参数
		adapter = new ArrayAdapter<String>(search, R.layout.ydt_grid_item, FmpClientF.LocGetChildren(key));
		gridView.setAdapter(adapter);
		gridView.setNumColumns(cols);
		//设置对话框参数
		if (selectedLevel == 0)
			dialog.setTitle("省");
		else
			dialog.setTitle(key);
		//显示对话框
		dialog.show();
	}

	//重载 - 选中地区
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.dismiss();
		String itemName = (String) adapter.getItem(position);
		switch (selectedLevel) {
		// A province choice replaces orKeys, clears andKeys and blanks the two lower buttons.
		case 0: //设置关键词
			search.searchButtonMode.setText(itemName);
			search.searchButtonAll.setText("");
			search.searchButtonSite.setText("");
			search.orKeys = itemName;
			search.andKeys = "";
			break;
		case 1:
			search.searchButtonAll.setText(itemName);
			search.searchButtonSite.setText("");
			// andKeys is the province key followed by the city name; for example, orKeys "A" and
			// item "B" give "AB".
			search.andKeys = search.orKeys + itemName;
			break;
		case 2:
			// The third level changes only the button text; the keys stay as they are.
			search.searchButtonSite.setText(itemName);
			break;
		}
	}
}
