/*
 * Shows the saved post history in a dialog and replays a picked entry into the activity. A view
 * click reloads the store from preferences, then lists each entry's summary; the tapped row's
 * index selects the same position in the store's list, and that entry's fields go to returnResult.
 * The clear button hands off to HistoryClearListener, which works on this same store.
 */
package gxt.freight;

import android.content.DialogInterface;
import android.view.View;

import nortador.ui.YxdAlertDialog;

/** 历史事件触发 */
public final class HistoryClickListener
        implements DialogInterface.OnClickListener, View.OnClickListener {
  HistoryStore history;
  
  final PutMsgActivity activity;
  
  protected HistoryClickListener(PutMsgActivity a) {
    activity = a;
    history = new HistoryStore();
  }
  
  @Override
  public final void onClick(DialogInterface dlg, int idx) {
    // idx matches the list position because the rows were built from history.items, in order, just
    // before the dialog was shown.
    HistoryEntry item = history.items.get(idx);
    activity.returnResult(item.isCustomTo, item.putType, item.fromLoc, item.toLoc,
        item.haveName, item.haveNum, item.haveUnit, item.needName, item.needNum,
        item.needUnit, item.comment, item.tel, 0, 0);
  }
  
  @Override
  public final void onClick(View v) {
    history.loadHistory(activity);
    // Stops with a toast when loading left nothing to list.
    if (history.items == null || history.items.size() == 0) {
      activity.showToast("还没有历史记录");
      return;
    }
    YxdAlertDialog.Builder builder1 = new YxdAlertDialog.Builder(activity).setTitle("历史");
    HistoryStore history = this.history;
    // Each row's text is the entry's toString summary.
    String[] items = new String[history.items.size()];
    for (int i = 0; i < history.items.size(); i++)
      items[i] = history.items.get(i).toString();
    builder1.setItems(items, this);
    builder1.setNegativeButton("取消", null);
    builder1.setNeutralButton("清空", new HistoryClearListener(this));
    builder1.setItemSingleLine(false);
    builder1.show();
  }
}
