/*
 * Handles two clicks of a search screen. The history button loads the saved searches and lists
 * them in a dialog, and picking an item returns that item's criteria through
 * CustomSearch.returnResult, which ends the screen. The same history object holds the list between
 * the two clicks, so a dialog index reads the entry whose label was shown. The clear button is
 * handled by ClearHistoryListener2, which is given this listener.
 */
package gxt.freight;

import android.content.DialogInterface;
import android.view.View;

import nortador.ui.YxdAlertDialog;

//历史列表按钮事件监听器
public final class SearchHistoryClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    // 父容器
    final CustomSearch search;

    // 历史列表
    SearchHistory history;

    // 构造
    protected SearchHistoryClickListener(CustomSearch search) {
        this.search = search;
        // Created once. The list is reloaded from storage on every click.
        history = new SearchHistory();
    }

    // 重载 - 执行搜索
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the list as loaded at the last click, matching the labels shown.
        SearchHistoryEntry entry = (SearchHistoryEntry) history.items.get(which);
        // The picked search is returned without being pushed to the history again.
        search.returnResult(entry.mode, entry.site,
                entry.category, entry.matchFrom, entry.orKeys, entry.andKeys);
    }

    // 重载 - 显示历史列表
    public final void onClick(View v) {
        // 加载历史记录
        history.load(this.search);
        // With no history, a hint is shown instead of a dialog.
        if (history.items.size() != 0) {
            // 显示搜索历史
            String[] items = new String[history.items.size()];
            for (int i = 0; i < history.items.size(); i++) {
                items[i] = ((SearchHistoryEntry) history.items.get(i)).toString();
            }
            (new YxdAlertDialog.Builder(this.search)).setTitle("历史")
                    .setItems(items, this)
                    .setNegativeButton("取消", null)
                    .setNeutralButton("清空", new ClearHistoryListener2(this))
                    .setItemSingleLine(false).show();
        } else
            // 提示尚无历史记录
            this.search.showHint("还没有历史记录");
    }
}
