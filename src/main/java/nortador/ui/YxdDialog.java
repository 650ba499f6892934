/*
 * Dialog created with the style resource named alertdialog, looked up by name, whose show() sets
 * the window width to the screen width from CommonUtils minus 16.
 */
package nortador.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

/*
 * 使用 alertdialog 主题的对话框，显示时宽度设为屏幕宽度减 16
 */
public class YxdDialog extends Dialog{

	public YxdDialog(Context context) {
		super(context,ResUtils.getResourceId(context, "style", "alertdialog"));
	}
	
	@Override
	public void show() {
		try{
			super.show();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.width = CommonUtils.getScreenWidth(getWindow())-16;
	        getWindow().setAttributes(lp);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
