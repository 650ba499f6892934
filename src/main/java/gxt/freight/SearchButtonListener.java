/*
 * Runs the search chosen by one of four location buttons of CustomSearch, using the texts and keys
 * that ProvinceCityListener left on the selection buttons.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.view.View;
import android.widget.Button;

import com.gxt.fet.FmpClientF;

//搜索按钮事件监听器
public final class SearchButtonListener implements android.view.View.OnClickListener {
	//父容器
	final CustomSearch search;

	//构造
	protected SearchButtonListener(CustomSearch search) {
		this.search = search;
	}

	//重载 - 按钮事件
	public final void onClick(View v) {
		switch (((Button) v).getId()) {
		case R.id.btnAddLoc2:
			//执行当前城市/地区的搜索
			this.search.onSearchRequested(this.search.searchButtonSite.getText().toString(), true);
			break;
		case R.id.btnAddLoc1All:
			// >>> 16 takes the upper 16 bits of the id; for example, 0x000B0005 gives 11. For 11,
			// 12, 31 and 50 the mode button's name is searched directly; any other value switches
			// the keywords to orKeys.
			switch (FmpClientF.LocNameToId(search.searchButtonMode.getText().toString()) >>> 16) {
			case 11:
			case 12:
			case 31:
			case 50:
				//执行当前地区的搜索
				this.search.onSearchRequested(this.search.searchButtonMode.getText().toString(), true);
				break;
			default:
				//其他地区按省份关键词处理
				this.search.onKeywordsChanged(this.search.orKeys);
			}
			break;
		case R.id.btnAddLoc1:
			//特定地区直接按省份名搜索
			switch (FmpClientF.LocNameToId(search.searchButtonMode.getText().toString()) >>> 16) {
			case 11:
			case 12:
			case 31:
			case 50:
				this.search.onSearchRequested(this.search.searchButtonMode.getText().toString(), true);
				break;
			default:
				//其他地区按城市名搜索
				this.search.onSearchRequested(this.search.searchButtonAll.getText().toString(), true);
			}
			break;
		case R.id.btnAddLoc2All:
			// This button switches the keywords to andKeys instead of searching a name.
			this.search.onKeywordsChanged(this.search.andKeys);
			break;
		}
	}
}
