/*
 * Hub screen for QR codes: one button starts a scan and another opens the user's own code. A scan
 * result arrives in onActivityResult and is routed by content. Text containing a URL opens a
 * dialog offering to copy or open it. Other text of 2 to 49 characters goes to the static
 * resultCallback, and anything else is reported as invalid. The username from the launching intent
 * is kept for the own-code screen.
 */
package nortador.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;

/**
 * 二维码操作类，生成，扫描，识别所需
 *
 */
public class ui_Qrcode extends YxdActivity {
    String username;
    /**
     * Holds the latest scan text and stays set after the dialog or callback has handled it.
     */
    public String result = null;// 扫描结果

    public int getContentView() {
        return ResUtils.getResourceId(this, "layout", "ui_qrcode");
    }

    /**
     * 扫描结果回调
     */
    public static ResultCallback resultCallback = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled scan, or any other result code, returns silently.
        if (resultCode == ui_Qrcode.RESULT_OK) {
            result = (String) data.getExtras().getString("result");
            if (TextUtils.isEmpty(result)) {
                CommonUtils.showToast(this, "扫描失败");
            } else {
                String url = CommonUtils.extractUrl((CharSequence) result);
                if (!TextUtils.isEmpty(url)) {
                    new YxdAlertDialog.Builder(this).setTitle("打开URL")
                            .setMessage(
                                    "【扫描到的信息】\n" + result + "\n\n【网址】\n" + url
                                            + "\n\n"
                                            + "免责声明: 打开未知的网站或下载未知的APP存在风险，如果您选择打开，请自行承担所有责任。")
                            .setNegativeButton("取消", null)
                            .setNeutralButton("复制", new CopyTextListener(this, url))
                            .setPositiveButton("打开", new OpenUrlListener(this, url))
                            .create().show();
                } else if (result.length() < 50 && result.length() > 1) {
                    // Length bounds are exclusive: "ab" (2) and a 49-character string reach here,
                    // while 1 or 50 characters fall to the invalid toast. resultCallback is static
                    // and shared, so it receives results from any instance. While it is null,
                    // valid short results are silently dropped.
                    if (ui_Qrcode.resultCallback != null) {
                        ui_Qrcode.resultCallback.onResult(result);
                    }
                } else {
                    // The rejected text is quoted in the message so the user sees exactly what was
                    // read.
                    CommonUtils.showToast(this, "“" + result + "”" + "无效");
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = getIntent().getStringExtra("username");
        Button button_star_scan = (Button) findViewById(ResUtils.getResourceId(
                this, "id", "btnStart"));
        button_star_scan.setOnClickListener(new StartScanListener(this));

        Button showMyQrcode = (Button) findViewById(ResUtils.getResourceId(
                this, "id", "btnQrcode"));
        showMyQrcode.setOnClickListener(new ShowMyQRCodeListener(this));

    }

}
