/*
 * Shows the ID-card check result held in the static ui_Check_IDCard.info as rows of TextItem and
 * BitmapItem. An optional save button opens showSaveDialog. Both the card photo and a screenshot
 * of the list end up in saveImage, which writes a PNG under the path from
 * CommonUtils.getSdCardPath.
 */
package nortador.idcheck;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.ArrayList;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;

/**
 * 显示身份证核查的具体信息
 * */
public class ui_IDCardInfo extends YxdActivity {

	// 显示具体信息的列表
	ListView listView;
	private MixedItemAdapter adapter;
	// 与 ui_Check_IDCard 共享的核查结果
	IdCardData idCard;
	// 要显示的信息项
	// 类型可以是 TextItem 或 BitmapItem 
	ArrayList items = new ArrayList(0);

	@Override
	public int getContentView()
	{
		return ResUtils.getResourceId(this, "layout", "ui_idq_listview");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 设置标题
		this.setTitle("身份证核查");

		// 显示“保存”按钮
		Button btnSave = (Button)findViewById(ResUtils.getResourceId(this, "id", "btnSave"));
		// The save button is optional in the layout; without it, no save option is wired up.
		if (btnSave != null) {
			btnSave.setVisibility(View.VISIBLE);
			btnSave.setOnClickListener(new IdCardInfoClickListener(this));
		}

		// 显示具体信息的列表
		adapter = new MixedItemAdapter(ui_IDCardInfo.this);

		listView = (ListView)findViewById(ResUtils.getResourceId(this, "id", "listview"));

		// 从共用的 idCard 变量载入
		idCard = ui_Check_IDCard.info;
		// Without a shared result the list holds a single placeholder row.
		if(idCard == null) {
			// 没有要显示的内容
			items.add(new TextItem("没有可显示的内容", "", false));

		} else {
			// 显示各个数据项
			items.add(new TextItem("状态:", "成功", false));

			items.add(new TextItem("-", null, false));

			items.add(new TextItem("姓名:", idCard.name, false));
			items.add(new TextItem("性别:", idCard.gender, false));
			items.add(new TextItem("出生:", idCard.birthday, false));
			items.add(new TextItem("首办:", idCard.address, false));
			items.add(new TextItem("编号:", idCard.number, false));

			items.add(new TextItem("-", null, false));

			// A missing photo gets a plain text row. Only a present photo gets a clickable
			// BitmapItem with its callback.
			if (idCard.photo == null)
			{
				items.add(new TextItem("照片", null, false));
			}
			else
			{
				items.add(new BitmapItem("照片:", idCard.photo, true, new IdCardInfoCallback(ui_IDCardInfo.this)));
			}
		}

		adapter.items = items;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new IdCardItemClickListener(ui_IDCardInfo.this));
	}

	// 函数：保存图片
	// bmp - 待保存的图片
	// filename - 待保存的文件名，函数自动加上SDCard路径
	public final boolean saveImage(Bitmap bmp, String filename)
	{
		boolean ret = false;
		// A null bitmap only shows a message and returns false, without touching the file system.
		if (bmp != null) {
			// 先拼出完整的文件名
			if (filename == null || filename.length() == 0) {
				// 给个缺省文件名
				filename = (idCard == null ? "" : idCard.number + "_") + "idcard.png";
			}
			// An empty or null filename falls back to "<number>_idcard.png", for example
			// "123_idcard.png" for number "123". Without a result it is "idcard.png".
			String picname = CommonUtils.getSdCardPath(filename);
			try {
				// 再保存到硬件上
				FileOutputStream out = new FileOutputStream(picname);
				// PNG is lossless, so Bitmap.compress ignores the quality value 90 here.
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				DispMsg("保存图片“" + picname + "”成功");
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 没有可保存的照片
			DispMsg("没有可保存的照片");
		}
		return ret;
	}

	// 函数：把信息列表截图保存为图片
	static void saveListImage(ui_IDCardInfo info)
	{
		View view = info.listView;
		// The current drawing-cache state is remembered so it can be put back after the capture.
		boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
		view.setDrawingCacheEnabled(true);
		// The cache is copied into a new bitmap before caching may be turned off again, because
		// disabling the cache discards the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		if (!drawingCacheEnabled) {
			view.setDrawingCacheEnabled(false);
		}
		// A null filename selects the default name built from the card number.
		info.saveImage(bitmap, null);
	}

	// 函数：弹出保存选项
	static void showSaveDialog(ui_IDCardInfo info)
	{
		String[] options = {"保存照片", "保存核查结果"};
		new YxdAlertDialog.Builder(info).setTitle("保存").setItems(options, new IdCardDialogListener(info)).create().show();
	}
}
