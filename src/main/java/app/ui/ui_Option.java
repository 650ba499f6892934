/*
 * Options screen: onCreate sends taps on five text views to onClick and shows the app's version
 * name. onClick opens the offline map, the help page, the agreement page or the logon screen, and
 * rapid taps on the version reveal a server info dialog. Leaving the screen first saves the shared
 * PtConfig instance.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import java.util.Date;

import phb.location.PtConfig;
import nortador.frame.ServerConfig;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;
import nortador.update.UpdateManager;

public class ui_Option extends YxdActivity
        implements View.OnClickListener {

    @Override
    public int getContentView() {
        return R.layout.ui_option;
    }

    final void openLogon() {
        Intent it = new Intent(this, ui_Logon.class);
        // Passes flags=1 as an extra for ui_Logon to read.
        it.putExtra("flags", 1);
        this.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViewById(R.id.tvVer).setOnClickListener(this);
        this.findViewById(R.id.tvHelp).setOnClickListener(this);
        this.findViewById(R.id.tvRegWord).setOnClickListener(this);
        this.findViewById(R.id.tvWelcome).setOnClickListener(this);
        this.findViewById(R.id.tvOfflineMap).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvVer)).setText(CommonUtils.getVersionName(this));
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.tvOfflineMap:
                startActivity(new Intent(this, ui_OfflineMap.class));
                break;
            case R.id.tvVer:
                // 快速连续点击超过3次时显示服务器信息
                if (DateUtils.diffMillis(lastClickTime, new Date().getTime()) < 300L)
                    clickCount++;
                else
                    clickCount = 1;
                // A tap less than 300 ms after the previous one raises clickCount, and a slower
                // tap restarts it at 1. Taps at 0, 200, 400 and 600 ms give counts 1 to 4, so the
                // dialog opens on the fourth tap.
                lastClickTime = new Date().getTime();
                if (clickCount > 3)
                    new YxdAlertDialog.Builder(this)
                            .setTitle("服务器信息")
                            .setMessage("IM服务器: \t" + ServerConfig.host + "\n" +
                                    "官方下载地址: \t" + UpdateManager.getApkPath(this))
                            .setNegativeButton("欢迎页", new OptionResetListener(this))
                            .setPositiveButton("确定", null)
                            .show();
                break;
            case R.id.tvHelp: {
                Intent it = new Intent(this, ui_WebBrowse.class);
                it.putExtra("title", "帮助手册");
                // The text size travels as the enum's int ordinal, not as the enum value.
                it.putExtra("textsize", WebSettings.TextSize.NORMAL.ordinal());
                it.putExtra("url", "http://www.help.example/Help/handset/index.html");
                this.startActivity(it);
            }
            break;
            case R.id.tvRegWord: {
                ui_WebBrowse.open(this, "file:///android_asset/Agreement.html");
            }
            break;
            case R.id.tvWelcome:
                openLogon();
                break;
        }
    }

    /**
     * Both fields persist across taps for the activity's lifetime; because lastClickTime starts at
     * 0, the first tap always sets the count to 1.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    @Override
    public void onBackPressed() {
        // Settings are saved before the screen closes.
        PtConfig.instance.save();
        super.onBackPressed();
    }
}
