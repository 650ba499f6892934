/*
 * Shows a grid of preset strings in a dialog and appends the tapped one to SingleSearchActivity2's
 * keyword box. The constructor loads the strings named by arrayName through
 * FmpClientF.ResStrGetArray, inflates the grid and builds the dialog once. onClick only shows that
 * dialog. onItemClick dismisses it, edits keywordEdit and moves the cursor to the end.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.gxt.fet.FmpClientF;

import nortador.ui.YxdAlertDialog;

/**
 * 在按钮点击事件中，生成选择对话框，生成引用的GridView和ArrayAdapter。
 *
 */
public final class ItemPickerDialog implements android.view.View.OnClickListener,android.widget.AdapterView.OnItemClickListener
{
	/**
	 * 提供Dialog的容器
	 */
	final SingleSearchActivity2 activity;

	/**
	 * 数据适配器，提供具体的对话框中的数据
	 */
	private ArrayAdapter adapter;
		
	/**
	 * 对话框中使用的GridView，它的点击响应事件在这里实现，它的布局应该符合对话框的布局。
	 */
	private GridView gridView;
	
	/**
	 * 实际使用的Dialog，通过它的show()显示对话框
	 */
	private YxdAlertDialog dialog;
	

	/**
	 * 构造ItemPickerDialog
	 * @param activity 关联的SingleSearchActivity2实例
	 * @param context 用于加载布局的窗口
	 * @param arrayName 字符串资源数组名称
	 * @param dialogTitleId 对话框标题id
	 * @param viewWidth 对话框中的列数目
	 */
	ItemPickerDialog(SingleSearchActivity2 activity,Activity context, String arrayName,int dialogTitleId,int viewWidth)
	{
		this.activity = activity;
		
		adapter = new ArrayAdapter<String>(activity.context, R.layout.ydt_grid_item, FmpClientF.ResStrGetArray(arrayName));
		

		LayoutInflater inflater;
		inflater = context.getLayoutInflater();
		gridView = (GridView)inflater.inflate(R.layout.ydt_grid, null);
		gridView.setOnItemClickListener(this);

		// viewWidth is used as the column count, not a pixel width.
		gridView.setNumColumns(viewWidth);
		gridView.setAdapter(adapter);
		
		dialog = new YxdAlertDialog.Builder(activity.context)
		.setTitle(dialogTitleId)
		.setView(gridView)
		.setNegativeButton("取消",null)
		.create();
		
	}
	/**
	 * 点击输入区域后的事件响应，显示对话框dialog
	 */
	@Override
	public final void onClick(View v)
	{
		dialog.show();

	}

	/**
	 * 点击对话选项的事件响应
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long rowid)
	{
		dialog.dismiss();
		
		EditText edit = activity.keywordEdit;
		
		// An empty box takes the item as it is; otherwise the item is joined with a comma, so "A"
		// followed by tapping "B" gives "A,B".
		if( edit.getText().length() == 0)
			edit.setText((CharSequence)adapter.getItem(position));
		else
			edit.setText(edit.getText().append(",").append((CharSequence)adapter.getItem(position)));
				
		activity.moveCursorToEnd();
		
	}
	
	
	
}
