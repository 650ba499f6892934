/*
 * Persists recent post entries as JSON in a private SharedPreferences file. addItem puts a new
 * entry at the front and trims the list to ten. saveHistory writes the whole list as one object
 * whose items array holds one object per entry. loadHistory clears the public items list and
 * refills it with what it can parse, so any unsaved additions are lost.
 */
package gxt.freight;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import nortador.frame.util.CommonUtils;

public final class HistoryStore {
  private final String prefsName = "putmsg2v";
  
  private final String historyKey = "history";
  
  public ArrayList<HistoryEntry> items;
  
  public HistoryStore() {
    items = new ArrayList();
  }
  
  /** 从SharedPreferences读取历史值。 */
  public final void loadHistory(Context context) {
    items.clear();
    // Mode 0 is Context.MODE_PRIVATE; this literal key equals historyKey, and a missing value
    // yields the empty string, read as no history.
    String str = context.getSharedPreferences(prefsName, 0).getString("history", "");
    if (str.length() > 0) {
      JSONTokener reader = new JSONTokener(str);
      try {
        // A JSONException from any entry, such as a missing sc, put or from, ends the load;
        // entries added before it stay in the list.
        JSONArray itemArray = ((JSONObject) reader.nextValue()).getJSONArray("items");
        for (int i = 0;; i++) {
          if (i >= itemArray.length())
            return;
          JSONObject itemObject = itemArray.getJSONObject(i);
          HistoryEntry entry = new HistoryEntry(this);
          // saveHistory writes sc as 1 or 0, so any positive value means a custom destination.
          entry.isCustomTo = (itemObject.getInt("sc") > 0);
          entry.toLoc = itemObject.optString("to");
          if (TextUtils.isEmpty(entry.toLoc))
            continue;
          // A non-custom destination must parse to a positive location id: "12" is kept, while
          // "abc" or "0" parses to 0 and the entry is skipped.
          if (!entry.isCustomTo) {
            int j = CommonUtils.parseIntOrDefault(entry.toLoc, 0);
            if (j <= 0)
              continue;
          }
          entry.putType = itemObject.getInt("put");
          entry.fromLoc = itemObject.getInt("from");
          // optString turns a missing text field into an empty string, so loaded entries never
          // hold null text.
          entry.haveName = itemObject.optString("havename");
          entry.haveNum = itemObject.optString("havenum");
          entry.haveUnit = itemObject.optString("haveunit");
          entry.needName = itemObject.optString("needname");
          entry.needNum = itemObject.optString("neednum");
          entry.needUnit = itemObject.optString("needunit");
          entry.comment = itemObject.optString("comment");
          entry.tel = itemObject.optString("tel");
          items.add(entry);
        }
      } catch (JSONException e) {
      }
    }
  }
  
  /** 添加历史项目项 */
  public final void addItem(boolean customTo, int putType, int fromLoc, String toLoc,
      String haveName, String haveNum, String haveUnit, String needName, String needNum,
      String needUnit, String comment, String tel) {
    HistoryEntry entry = new HistoryEntry(this);
    entry.isCustomTo = customTo;
    entry.putType = putType;
    entry.fromLoc = fromLoc;
    entry.toLoc = toLoc;
    entry.haveName = haveName;
    entry.haveNum = haveNum;
    entry.haveUnit = haveUnit;
    entry.needName = needName;
    entry.needNum = needNum;
    entry.needUnit = needUnit;
    entry.comment = comment;
    entry.tel = tel;
    // Newest first: with ten entries, adding makes eleven, and the loop removes index 10, the
    // oldest.
    items.add(0, entry);
    while (items.size() > 10) {
      items.remove(10);
    }
  }
  
  /** 保存历史项目到Preferences */
  public final void saveHistory(Context context) {
    JSONArray array = new JSONArray();
    // Each pass serialises one entry; once the iterator runs out, the root is built and written,
    // and the loop breaks.
    Iterator iterator = items.iterator();
    while (true) {
      if (!iterator.hasNext()) {
        JSONObject root = new JSONObject();
        // Stays empty if building the root fails; loadHistory reads an empty value back as no
        // history.
        String str = new String("");
        try {
          root.put("items", array);
          str = root.toString();
        } catch (JSONException e) {
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putString(historyKey, str);
        editor.commit();
        break;
      }
      HistoryEntry entry = (HistoryEntry) iterator.next();
      // A JSONException here drops only this entry; the rest are still saved.
      try {
        JSONObject itemObject = new JSONObject();
        // The flag is stored as 1 or 0 to match the sc > 0 test in loadHistory.
        if (entry.isCustomTo)
          itemObject.put("sc", 1);
        else
          itemObject.put("sc", 0);
        itemObject.put("put", entry.putType);
        itemObject.put("from", entry.fromLoc);
        // put omits a key whose value is null; loadHistory reads such a text field as "".
        itemObject.put("to", entry.toLoc);
        itemObject.put("havename", entry.haveName);
        itemObject.put("havenum", entry.haveNum);
        itemObject.put("haveunit", entry.haveUnit);
        itemObject.put("needname", entry.needName);
        itemObject.put("neednum", entry.needNum);
        itemObject.put("needunit", entry.needUnit);
        itemObject.put("comment", entry.comment);
        itemObject.put("tel", entry.tel);
        array.put(itemObject);
      } catch (JSONException e) {
      }
    }
  }
}
