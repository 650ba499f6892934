/*
 * Handles the history dialog's clear button: empties the shared history list, then saves the empty
 * list so the clearing persists.
 */
package gxt.freight;

import android.content.DialogInterface;

final class HistoryClearListener
        implements DialogInterface.OnClickListener {
  final HistoryClickListener parent;
  
  HistoryClearListener(HistoryClickListener p) {
    parent = p;
  }
  
  @Override
  public final void onClick(DialogInterface dlg, int idx) {
    parent.history.items.clear();
    parent.history.saveHistory(parent.activity);
  }
}
