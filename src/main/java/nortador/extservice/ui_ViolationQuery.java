/*
 * Lets the user look up traffic violations for a plate number by choosing a province and city,
 * entering partial body and engine numbers and, when the server asks, a captcha. onCreate loads
 * three JSON assets (province names, plate prefix per province, city rows per province), wires
 * widgets to helper listener classes and selects the first province. selectProvince sets the plate
 * prefix and city list, and selectCity decides which number fields are needed. submitQuery
 * validates the form and posts it. showResult then asks for a captcha, shows the data, or posts
 * again with a job id.
 */
package nortador.extservice;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.frame.net.HttpRequestTask;
import nortador.frame.net.HttpUtil;
import nortador.friend.AppUtils;
import nortador.ui.YxdActivity;
import nortador.ui.ex.YxdCarNumberInput;

public class ui_ViolationQuery extends YxdActivity {

    private Button btnOk;
    CheckBox chkProvince;
    CheckBox chkCity;
    private RelativeLayout layBodyNum;
    private RelativeLayout layEngineNum;

    RelativeLayout layCaptcha;
    LinearLayout layGrid;
    ImageView imgCaptcha;
    TextView tvCarNo;
    TextView tvResult;
    EditText edtBodyNum;
    EditText edtEngineNum;
    EditText edtCaptcha;

    GridView gridView;

    CitySelectAdapter gridAdapter;
    private JSONObject cityData;
    JSONArray provinceList;
    private JSONObject licenseData;
    /**
     * Rows of the selected province, each a four-element array: 0 city name shown on chkCity, 1
     * engine number length, 2 body number length, 3 value sent as city_pinyin.
     */
    JSONArray cityList;
    /**
     * Pixel size of the LargeTextSize dimension, or 0 when that resource is missing; refreshGrid
     * uses it for the fallback row height.
     */
    int gridItemHeight;

    /**
     * -1 means no city is chosen, and submitQuery refuses to post in that state.
     */
    int selectedIndex = -1;
    /**
     * For both lengths, 0 hides the field and sends a placeholder, a negative value requires the
     * full number, and a positive value requires exactly that many trailing characters.
     */
    int bodyNumLength = 0;
    int engineNumLength = 0;
    /**
     * Recomputed in onCreate from the screen width.
     */
    int gridColumns = 3;

    /**
     * Static bridges let the helper listeners reach the private selectCity and selectProvince.
     */
    static void chooseCity(ui_ViolationQuery query, int idx) {
	query.selectCity(idx);
    }

    static void chooseProvince(ui_ViolationQuery query, String name) {
	query.selectProvince(name);
    }

    // 处理查询结果：0 需要验证码，1 查询完成，2 需用 job_id 继续查询
    static void showResult(ui_ViolationQuery query, HttpRequestTask result) {
	// A malformed reply lands in the catch and is shown as a toast; every path except status 2
	// then hides the wait dialog.
	try {
	    JSONObject json = JSONObject.parseObject(result.message);
	    int status = json.getIntValue("job_status");
	    if (status == 0) {
		CommonUtils.showToast(query, "请输入验证码");
		// Loads a new captcha image and shows the captcha row, so the next submit must include the
		// captcha text.
		query.refreshCaptcha();
	    } else if (status == 1) {
		// Shows the plate in red, followed by the returned data string rendered as HTML.
		query.tvResult.setText(Html.fromHtml("<font color=\"red\">" + query.tvCarNo.getText().toString()
			+ "</font>的违章信息: " + json.getString("data")));
	    } else {
		if (status == 2) {
		    String jobId = json.getString("job_id");
		    if (jobId == null || jobId.length() == 0) {
			CommonUtils.showToast(query, "查询失败.(状态:2)");
		    }
		    // The follow-up post carries only job_id.
		    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		    params.add(new BasicNameValuePair("job_id", json.getString("job_id")));
		    query.postQuery(params);
		    // Returning skips hideWaitDlg, so the dialog stays open through the follow-up post.
		    return;
		}
		// Any other status is reported with its number, e.g. status 3 gives a failure toast
		// showing 3.
		CommonUtils.showToast(query, String.format("查询失败.(状态:%d)", status));
	    }
	} catch (Exception e) {
	    CommonUtils.showToast(query, e.getMessage());
	}
	query.hideWaitDlg();
    }

    static void submitQuery(ui_ViolationQuery query) {
	if (query.cityList != null && query.selectedIndex >= 0) {
	    // The plate must have at least 7 characters; its first character is the province prefix.
	    if (query.tvCarNo.getText().length() < 7) {
		CommonUtils.showToast(query, "请填写车牌号码.");
	    } else {
		int bodyLen = query.edtBodyNum.getText().length();
		int engineLen = query.edtEngineNum.getText().length();
		// Checks run in order and stop at the first failure; e.g. with bodyNumLength 6 and 5
		// characters typed, the user is asked for the last 6.
		if (query.bodyNumLength < 0 && bodyLen <= 0) {
		    CommonUtils.showToast(query, "请输入全部车架号.");
		} else if (query.bodyNumLength > 0 && bodyLen != query.bodyNumLength) {
		    CommonUtils.showToast(query, String.format("请输入后%d位车架号.", query.bodyNumLength));
		} else if (query.engineNumLength < 0 && engineLen <= 0) {
		    CommonUtils.showToast(query, "请输入全部发动机号.");
		} else if (query.engineNumLength > 0 && engineLen != query.engineNumLength) {
		    CommonUtils.showToast(query, String.format("请输入后%d位发动机号.", query.engineNumLength));
		} else if (query.layCaptcha.getVisibility() == View.VISIBLE && query.edtCaptcha.getText().length() < 2) {
		    CommonUtils.showToast(query, "请输入正确的验证码");
		} else {
		    JSONArray item = query.cityList.getJSONArray(query.selectedIndex);
		    if (item != null && item.size() != 0) {
			String bodyText = query.edtBodyNum.getText().toString();
			// Hidden fields send fixed placeholder strings instead of the typed text; the same
			// applies to the captcha when its row is gone.
			String bodyNum = query.bodyNumLength == 0 ? "选填" : bodyText;
			String engineText = query.edtEngineNum.getText().toString();
			String engineNum = query.engineNumLength == 0 ? "选填" : engineText;
			String captchaText = query.edtCaptcha.getText().toString();
			String captcha = query.layCaptcha.getVisibility() == View.GONE ? "验证码" : captchaText;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("province", query.chkProvince.getText().toString()));
			params.add(new BasicNameValuePair("city_pinyin", item.getString(3)));
			// The plate is split: the first character goes as car_province and the rest as
			// license_plate_num, e.g. 7 characters become 1 plus 6.
			params.add(new BasicNameValuePair("car_province", query.tvCarNo.getText().subSequence(0, 1).toString()));
			params.add(new BasicNameValuePair("license_plate_num", query.tvCarNo.getText().toString().substring(1)));
			params.add(new BasicNameValuePair("body_num", bodyNum));
			params.add(new BasicNameValuePair("engine_num", engineNum));
			params.add(new BasicNameValuePair("save", "0"));
			params.add(new BasicNameValuePair("captcha", captcha));
			// The wait dialog opened here is closed by showResult.
			query.showWaitDlg("正在查询...");
			query.postQuery(params);
		    } else {
			CommonUtils.showToast(query, "请选择查询地点.");
		    }
		}
	    }
	} else {
	    CommonUtils.showToast(query, "请选择查询地点.");
	}
    }

    static void editCarNumber(ui_ViolationQuery query) {
	new YxdCarNumberInput(query, query.tvCarNo.getText().toString(), new CarNumberInputHandler(query)).show();
    }

    // 按行数调整城市网格的高度并显示
    static void refreshGrid(ui_ViolationQuery query) {
	// The adapter is notified first so that getCount reflects the current data.
	query.gridAdapter.notifyDataSetChanged();
	if (query.gridView.getCount() > 0) {
	    try {
		View first = query.gridView.getChildAt(0);
		// The row height is the first child's height plus 1dp; when no child is laid out yet, it
		// is 23dp plus gridItemHeight.
		int rowHeight = first != null ? first.getHeight() + CommonUtils.dpToPx(query, 1.0F)
			: CommonUtils.dpToPx(query, 23.0F) + query.gridItemHeight;
		ViewGroup.LayoutParams lp = query.layGrid.getLayoutParams();
		int count = query.gridView.getCount();
		int rows;
		if (count <= 0) {
		    rows = 1;
		} else {
		    // Rows round up: 10 cities in 3 columns give 3 full rows plus 1, so 4 rows and a
		    // height of 4 × rowHeight.
		    rows = count / query.gridColumns;
		    if (count % query.gridColumns > 0) {
			rows++;
		    }
		}
		lp.height = rows * rowHeight;
		query.layGrid.setLayoutParams(lp);
	    } catch (Exception e) {
		// 高度计算失败时保持原布局
	    }
	}
	// The grid is shown even when it has no items.
	query.layGrid.setVisibility(View.VISIBLE);
    }

    /**
     * 获得XML布局
     */
    @Override
    public int getContentView() {
	return ResUtils.getResourceId(this, "layout", "ui_svr_violationquery");
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	int resId = ResUtils.getResourceId(this, "dimen", "LargeTextSize");
	gridItemHeight = (int) (resId == 0 ? 0f : getResources().getDimension(resId));

	// Each asset is parsed separately; a failure leaves its field null, which selectProvince and
	// the initial selection check for.
	String str = AppUtils.readAssetText(this, "vqprovincelist.json", "utf-8");
	try {
	    provinceList = JSONArray.parseArray(str);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	str = AppUtils.readAssetText(this, "vqlicense.json", "utf-8");
	try {
	    licenseData = JSONObject.parseObject(str);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	str = AppUtils.readAssetText(this, "vqcitylist.json", "utf-8");
	try {
	    cityData = JSONObject.parseObject(str);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	btnOk = (Button) ResUtils.findViewByName(this, "btnOK");

	chkProvince = (CheckBox) ResUtils.findViewByName(this, "chkbtn_province");
	chkCity = (CheckBox) ResUtils.findViewByName(this, "chkbtn_city");

	layBodyNum = (RelativeLayout) ResUtils.findViewByName(this, "layCJHM");
	layEngineNum = (RelativeLayout) ResUtils.findViewByName(this, "layFDJH");
	layGrid = (LinearLayout) ResUtils.findViewByName(this, "layGridView");
	layCaptcha = (RelativeLayout) ResUtils.findViewByName(this, "layCaptcha");
	imgCaptcha = (ImageView) ResUtils.findViewByName(this, "imgCaptcha");

	tvCarNo = (TextView) ResUtils.findViewByName(this, "tvCarNo");
	tvResult = (TextView) ResUtils.findViewByName(this, "tvResult");

	edtBodyNum = (EditText) ResUtils.findViewByName(this, "edtCJHM");
	edtEngineNum = (EditText) ResUtils.findViewByName(this, "edtFDJH");
	edtCaptcha = (EditText) ResUtils.findViewByName(this, "edtCaptcha");

	gridView = (GridView) ResUtils.findViewByName(this, "grid_view");
	gridAdapter = new CitySelectAdapter(this, this);
	gridView.setAdapter(gridAdapter);
	// The captcha row stays hidden until the server answers with status 0.
	layCaptcha.setVisibility(View.GONE);

	// -----------------------------------------------------------------
	// 城市网格
	//
	gridView.setOnItemClickListener(new ViolationCityItemClick(this));

	int w = CommonUtils.getScreenWidth(this.getWindow());

	// One column per 160 px of screen width, e.g. 480 px gives 3 and 1080 px gives 6.
	gridColumns = w / 160;
	gridView.setNumColumns(gridColumns);

	gridAdapter.notifyDataSetChanged();
	// The grid stays hidden until refreshGrid shows it.
	layGrid.setVisibility(View.GONE);
	// -----------------------------------------------------------------

	btnOk.setOnClickListener(new ViolationSubmitClick(this));
	tvCarNo.setOnClickListener(new CarNumberClick(this));

	chkProvince.setOnCheckedChangeListener(new ViolationModeCarListener(this));
	chkCity.setOnCheckedChangeListener(new ViolationModeProvinceListener(this));

	imgCaptcha.setOnClickListener(new ViolationQueryClick(this));
	if (provinceList != null) {
	    // Selecting the first province up front fills the plate prefix and first city before any
	    // input.
	    selectProvince(provinceList.getString(0));
	}
    }

    /**
     * Clears the old captcha entry and shows the row while the new image loads asynchronously.
     */
    final void refreshCaptcha() {
	HttpUtil.fetchBitmapAsync(this, "http://cha.weiche.me/getcaptcha", new ViolationCaptchaHandler(this));
	edtCaptcha.setText("");
	layCaptcha.setVisibility(View.VISIBLE);
    }

    private void selectCity(int idx) {
	// Out-of-range indexes and rows without exactly four entries clear the selection instead of
	// keeping a stale one.
	if (cityList == null || idx < 0 || idx >= cityList.size()) {
	    resetCity();
	    return;
	}
	JSONArray item = cityList.getJSONArray(idx);
	if (item == null || item.size() != 4) {
	    resetCity();
	    return;
	}
	selectedIndex = idx;
	chkCity.setText(item.getString(0));
	// Body length comes from index 2 and engine length from index 1.
	bodyNumLength = item.getIntValue(2);
	engineNumLength = item.getIntValue(1);

	if (bodyNumLength == 0) {
	    layBodyNum.setVisibility(View.GONE);
	} else {
	    if (bodyNumLength < 0) {
		layBodyNum.setVisibility(View.VISIBLE);
		edtBodyNum.setHint("输入全部车架号码");
	    } else {
		layBodyNum.setVisibility(View.VISIBLE);
		edtBodyNum.setHint(String.format("输入后%d位车架号码", bodyNumLength));
	    }
	}

	if (engineNumLength == 0) {
	    layEngineNum.setVisibility(View.GONE);
	} else {
	    if (engineNumLength < 0) {
		layEngineNum.setVisibility(View.VISIBLE);
		edtEngineNum.setHint("输入全部发动机号");
	    } else {
		layEngineNum.setVisibility(View.VISIBLE);
		edtEngineNum.setHint(String.format("输入后%d位发动机号", engineNumLength));
	    }
	}

    }

    private void selectProvince(String str) {
	if (str == null || str.length() == 0)
	    return;
	chkProvince.setText(str);
	if (licenseData != null) {
	    // The province's prefix replaces the first character of any existing plate, e.g. a
	    // 7-character plate keeps its last 6 after the new prefix.
	    String prefix = licenseData.getString(str);
	    if (prefix != null && prefix.length() > 0) {
		if (tvCarNo.getText().length() == 0) {
		    tvCarNo.setText(prefix);
		} else {
		    String tmp = tvCarNo.getText().toString();
		    prefix += tmp.substring(1);
		    tvCarNo.setText(prefix);
		}
	    }
	}
	// Choosing a province always selects its first city, or resets the city when the province has
	// none.
	if (cityData != null) {
	    cityList = cityData.getJSONArray(str);
	    if (cityList != null && cityList.size() > 0) {
		selectCity(0);
	    } else {
		selectCity(-1);
	    }
	} else {
	    cityList = null;
	    selectCity(-1);
	}
    }

    private void postQuery(List<BasicNameValuePair> nameValuePairs) {
	// Posts the parameters as a UTF-8 form; ViolationResultHandler receives the reply.
	HttpUtil.postForm(this, "http://chaxun.weiche.me/", nameValuePairs, "UTF-8", new ViolationResultHandler(this));
    }

    /**
     * Clearing selectedIndex makes submitQuery refuse until a valid city is chosen, and both
     * number rows are hidden.
     */
    private void resetCity() {
	selectedIndex = -1;
	chkCity.setText("");
	layBodyNum.setVisibility(View.GONE);
	layEngineNum.setVisibility(View.GONE);
    }

}
