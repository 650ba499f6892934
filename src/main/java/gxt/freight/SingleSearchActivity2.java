/*
 * Search form where the user sets a start site, up to eight destination cities, an info type and
 * comma-separated keywords, then returns them to the caller as an activity result. Submitting
 * checks the start and end fields, saves the keywords to PtConfig, and rejoins both lists with
 * CRLF. It then records the query at the front of a twenty-entry history unless an equal entry
 * exists, and finishes. The history button lists saved queries, and picking one finishes with that
 * entry instead. Field defaults come from PtConfig and the launching intent's site extra.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gxt.fet.FmpClientF;

import phb.location.PtConfig;
import nortador.ui.YxdAlertDialog;
import nortador.ui.YxdCityMultipleSelect;
import nortador.ui.ex.YxdDownListDialog;

public class SingleSearchActivity2
        extends CustomActivity
        implements DialogInterface.OnClickListener, View.OnClickListener {
  Context context;
  
  EditText keywordEdit;
  
  TextView startView;
  
  TextView endView;
  
  TextView typeView;
  
  String[] infoTypeLabels;
  
  String[] typeNames;
  
  /**
   * Index into infoTypeLabels, so the stored ssMsgType must be 0, 1 or 2 when onCreate sets the
   * type label.
   */
  int selectedType;
  
  /**
   * Site id from the launching intent, used to name the start only when PtConfig holds no saved
   * start.
   */
  private int siteId;
  
  SearchHistory2 history;
  
  public SingleSearchActivity2() {
    infoTypeLabels = new String[]{"车源信息", "货源信息", "混合信息"};
    typeNames = new String[]{"车源", "货源", "混合"};
    history = new SearchHistory2(this);
  }
  
  /** 替换回车换行为指定字符, null返回空串 */
  public static String replaceCrlf(String input, String repl) {
    if (input == null)
      return "";
    // Only the two-character CRLF pair is replaced, so a lone \n or \r stays; "a\r\nb" with ","
    // gives "a,b". repl is a regex replacement, so $ and backslash in it are interpreted.
    return input.replaceAll("\r\n", repl);
  }
  
  /** String[] 转换为以\r\n换行的字符串 */
  private static String joinLines(String[] arr) {
    if (arr == null || arr.length == 0)
      return "";
    // Marks that the first item was written, so CRLF goes between items and never at the end:
    // {"a","b"} gives "a\r\nb".
    boolean b = false;
    StringBuilder s = new StringBuilder(256);
    for (String item : arr) {
      if (b)
        s.append("\r\n");
      else
        b = true;
      s.append(item);
    }
    return s.toString();
  }
  
  /** 选中某具体记录返回结果 */
  private void finishWithResult(SearchHistoryEntry2 item) {
    // A missing entry, a start id of 0 or an empty end returns nothing, and the activity stays
    // open.
    if (item == null || item.start == 0 || TextUtils.isEmpty(item.end))
      return;
    Bundle bundle = new Bundle();
    bundle.putInt("start", item.start);
    bundle.putString("end", item.end);
    bundle.putInt("type", item.type); // 信息类型
    bundle.putString("andkeys", item.andKeys);
    
    // Reuses the launching intent, so the result carries its original extras plus these four.
    Intent intent = getIntent();
    intent.putExtras(bundle);
    setResult(RESULT_OK, intent);
    finish();
  }
  
  final void showTypeDialog() {
    YxdDownListDialog d = new YxdDownListDialog(this);
    MenuInitListener2 lis = new MenuInitListener2(this);
    // The drop-down is anchored to the btnDown view, with MenuInitListener2 passed in to build its
    // rows.
    d.showList(findViewById(R.id.btnDown), R.layout.lst_downpopup_item, R.layout.lst_downpopup_iconitem, lis, null);
  }
  
  /** 输入框置尾，这样好编辑 */
  final void moveCursorToEnd() {
    if (keywordEdit != null && keywordEdit.getText().length() > 0)
      keywordEdit.setSelection(keywordEdit.getText().length());
  }
  
  /** 菜单键弹出下拉菜单 */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only the key-down half of the menu key is consumed; key-up and every other key get the
    // default handling.
    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        showTypeDialog();
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }
  
  @Override
  public int getContentView() {
    return R.layout.ydt_singlesearch2;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is a dialog row index, and the rows were built from history.items in order.
    SearchHistoryEntry2 data = (SearchHistoryEntry2) history.items.get(which);
    finishWithResult(data);
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnFrom:
        TextView field = startView;
        CityPickCallback cb = new CityPickCallback(this, field);
        // Seeded with the current start text; CityPickCallback is given startView so it can write
        // the choice back.
        CitySelectView csv = new CitySelectView(this, field.getText().toString(), false, cb);
        csv.show();
        break;
      case R.id.btnTo:
        field = endView;
        YxdCityMultipleSelect cityPicker;
        MultiCityPickCallback cb2 = new MultiCityPickCallback(this);
        cityPicker = new YxdCityMultipleSelect(this, field.getText().toString(), cb2);
        // Destination picks are capped at eight cities, starting from the current end text.
        cityPicker.setMaxSelected(8);
        cityPicker.show();
        break;
      case R.id.btnSubmit:
        // 判断输入
        if (startView.getText().length() == 0) {
          showHint("请选择起点");
          return;
        }
        if (endView.getText().length() == 0) {
          showHint("请选择到达地点");
          return;
        }
        String[] words = null;
        // words stays null for empty input, which joinLines turns into an empty string;
        // "coal,steel" becomes "coal\r\nsteel".
        if (keywordEdit.getText().length() > 0)
          words = keywordEdit.getText().toString().split(",");
        PtConfig.instance.ssKeys = keywordEdit.getText().toString();
        PtConfig.instance.save();
        String keyArr = joinLines(words);
        // End names are split on commas and rejoined with CRLF, so "A,B" is stored as "A\r\nB".
        String endArr = joinLines(endView.getText().toString().split(","));
        SearchHistoryEntry2 entry = new SearchHistoryEntry2(this);
        entry.start = FmpClientF.MsgSiteNameToId(startView.getText().toString());
        entry.end = endArr;
        entry.type = selectedType;
        entry.andKeys = keyArr;
        // 重复的记录不再添加
        history.load(this);
        // The list was just reloaded from storage, so the duplicate check and the trim act on
        // saved data, not on a stale copy.
        SearchHistory2 history1 = history;
        boolean duplicated = false;
        for (Object itemInList : history1.items) {
          // Equality is whatever SearchHistoryEntry2.equals defines; a duplicate is neither added
          // nor moved to the front, but the list is still saved.
          if (itemInList.equals(entry)) {
            duplicated = true;
            break;
          }
        }
        if (!duplicated) {
          history1.items.add(0, entry);
          // Newest first, capped at twenty: with twenty saved, adding makes twenty-one, and the
          // oldest, at index 20, is removed.
          while (history1.items.size() > 20) {
            history1.items.remove(20);
          }
        }
        history.save(this);
        // If the start name maps to site id 0, the entry is already in history, but this returns
        // without finishing.
        finishWithResult(entry);
        break;
      case R.id.btnHistory:
        history.load(this);
        if (history.items.size() == 0) {
          showHint("还没有历史记录");
          return;
        }
        YxdAlertDialog.Builder builder1 = new YxdAlertDialog.Builder(this).setTitle("历史");
        // This local is the same object as the field, reloaded just above.
        SearchHistory2 history = this.history;
        String[] items = new String[history.items.size()];
        for (int i = 0; i < history.items.size(); i++)
          items[i] = history.items.get(i).toString();
        builder1.setItems(items, this);
        builder1.setNegativeButton("取消", null);
        // The clear button goes to ClearHistoryListener, built with this activity.
        builder1.setNeutralButton("清空", new ClearHistoryListener(this));
        builder1.setItemSingleLine(false);
        builder1.show();
        break;
      case R.id.btnMsgType:
        String title = "信息类型";
        String[] items2 = infoTypeLabels;
        ChoiceDialogListener listener = new ChoiceDialogListener(this);
        showSelDialog(title, items2, listener);
        break;
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    // The launching intent must carry extras; if the site key is absent, getInt returns 0.
    int site = getIntent().getExtras().getInt("site");
    siteId = site;
    keywordEdit = (EditText) findViewById(R.id.edtKey);
    startView = (TextView) findViewById(R.id.btnFrom);
    endView = (TextView) findViewById(R.id.btnTo);
    typeView = (TextView) findViewById(R.id.btnMsgType);
    startView.setOnClickListener(this);
    endView.setOnClickListener(this);
    typeView.setOnClickListener(this);
    findViewById(R.id.btnSubmit).setOnClickListener(this);
    // 历史按钮
    findViewById(R.id.btnHistory).setOnClickListener(this);
    // 货物大类
    findViewById(R.id.btnCargo).setOnClickListener(
        new ItemPickerDialog(this, this, "cargo", R.string.s_cargo, 3));
    
    // 车辆类型
    findViewById(R.id.btnCar).setOnClickListener(
        new ItemPickerDialog(this, this, "car", R.string.s_car, 2));
    
    // 输入框缺省值
    if (TextUtils.isEmpty(PtConfig.instance.ssFrom))
      startView.setText(FmpClientF.MsgSiteIdToName(siteId));
    else
      startView.setText(PtConfig.instance.ssFrom);
    // A saved end replaces the layout's default text only when it is non-empty.
    if (!TextUtils.isEmpty(PtConfig.instance.ssEnd))
      endView.setText(PtConfig.instance.ssEnd);
    selectedType = PtConfig.instance.ssMsgType;
    typeView.setText(infoTypeLabels[selectedType]);
    keywordEdit.setText(PtConfig.instance.ssKeys);
    // Called after the keywords are set, so the cursor lands after the restored text.
    moveCursorToEnd();
    findViewById(R.id.btnDown).setOnClickListener(new SearchClickListener2(this));
    SingleSearchActivity.showHelp(this);
  }
}
