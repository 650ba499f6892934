/*
 * Confirms clearing the search history held by the parent listener: it empties the item list, then
 * saves the now-empty list through the parent's search object.
 */
package gxt.freight;

import android.content.DialogInterface;

// 清空历史按钮事件监听器
final class ClearHistoryListener2 implements DialogInterface.OnClickListener {
    // 父容器
    final SearchHistoryClickListener parent;

    // 构造
    ClearHistoryListener2(SearchHistoryClickListener parent) {
        this.parent = parent;
    }

    // 重载 - 清空并保存
    public final void onClick(DialogInterface dialog, int which) {
        parent.history.items.clear();
        parent.history.save(parent.search);
    }
}
