/*
 * Screen for picking an avatar icon and nickname. A grid shows the icons, with its column count
 * following the screen width. Saving sends the chosen iconIndex and the typed name to
 * SessionManager.modifyProfile while a progress dialog shows, with an IconUpdateHandler for the
 * reply.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.GridView;

import phb.location.SessionManager;
import nortador.friend.AppUtils;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdActivity;

public class ui_SelIcon extends YxdActivity {
	private GridView gridView;
	static final int[] ICON_IDS = { 1,  2, 6, 9, 10, 13, 16, 28, 31, 35,
		36, 37, 43, 48, 51, 54, 55, 57, 59, 60
	};
	/**
	 * ICON_COUNT is the table's length, 20 entries.
	 */
	static final int ICON_COUNT = ICON_IDS.length;
	
	IconAdapter iconAdapter;
	EditText nameInput;
	/**
	 * iconIndex starts from the "icon" extra, or 0 if the extra is absent.
	 */
	int iconIndex = 0;

	static void saveUserInfo(ui_SelIcon owner) {
		AppUtils.showProgress(owner, "正在保存...");
		SessionManager.instance.modifyProfile(owner.iconIndex, owner.nameInput.getText().toString(),
				new IconUpdateHandler(owner));
	}

	private void refreshColumns() {
		int scrWidth = CommonUtils.getScreenWidth(getWindow());
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Width in pixels divided by density gives dp, which is split into 84-dp columns and
		// truncated: 1080 px at density 3.0 is 360 dp, or 4.29, so 4 columns.
		int cols = (int) (scrWidth / metric.density / 84.0F);
		gridView.setNumColumns(cols);
	}

	@Override
	public int getContentView() {
		return R.layout.ui_selicon;
	}

	@Override
	public void onConfigurationChanged(Configuration newConf) {
		super.onConfigurationChanged(newConf);
		// Recomputed on rotation or resize so the column count tracks the new width.
		refreshColumns();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iconIndex = getIntent().getIntExtra("icon", 0);
		findViewById(R.id.btnSave).setOnClickListener(new SelIconClickListener(this));
	
		gridView = (GridView) findViewById(R.id.grid_view);
		iconAdapter = new IconAdapter(this, this);
		gridView.setAdapter(iconAdapter);
		gridView.setOnItemClickListener(new IconItemClickListener(this));
		nameInput = (EditText) findViewById(R.id.edtNick);
		nameInput.setText(SessionManager.instance.userInfo.nickname);
		if (nameInput.getText().length() > 0)
			nameInput.setSelection(nameInput.getText().length()); 
		refreshColumns();
	}

}
