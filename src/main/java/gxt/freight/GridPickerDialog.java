/*
 * Builds one dialog per instance that holds a grid of strings from a named resource array, and
 * shows it on each click of the view this listens to. Tapping a cell dismisses the dialog and
 * copies that cell's text into the target text view given at construction. The adapter, dialog and
 * target are created once in the constructor and reused for every click.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.gxt.fet.FmpClientF;

import nortador.ui.YxdAlertDialog;

/** 表格选择对话框 */
final class GridPickerDialog
        implements View.OnClickListener, AdapterView.OnItemClickListener {
  final PutMsgActivity activity;
  
  private ArrayAdapter adapter;
  
  private GridView grid;
  
  private YxdAlertDialog dialog;
  
  private TextView target;
  
  /**
   * arrayName is resolved through FmpClientF.ResStrGetArray, and its strings are both the grid
   * cells and the text written to dest; columns sets the grid's column count.
   */
  GridPickerDialog(PutMsgActivity a, String arrayName, int titleRes, int columns, TextView dest) {
    activity = a;
    adapter =
            new ArrayAdapter(a, R.layout.ydt_grid_item,
                FmpClientF.ResStrGetArray(arrayName));
    grid = (GridView) a.getLayoutInflater().inflate(R.layout.ydt_grid, null);
    grid.setOnItemClickListener(this);
    grid.setNumColumns(columns);
    grid.setAdapter(adapter);
    // 对话框, 镶嵌网格
    dialog =
            new YxdAlertDialog.Builder(a).setTitle(titleRes).setView(grid)
                .setNegativeButton("取消", null).create();
    // 设置引用的文字框
    target = dest;
  }
  
  /** 点击按钮显示对话框 */
  @Override
  public final void onClick(View v) {
    dialog.show();
  }
  
  /** 点击对话框中的项把文字写入目标文字框. */
  @Override
  public final void onItemClick(AdapterView parent, View view, int idx, long itemId) {
    dialog.dismiss();
    // idx indexes the same adapter that fills the grid, so the text written is exactly the tapped
    // cell's string.
    target.setText((CharSequence) (adapter.getItem(idx)));
  }
}
