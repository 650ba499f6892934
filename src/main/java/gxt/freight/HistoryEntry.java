/*
 * Holds one saved post: the site type, origin location id, destination, offered and wanted goods
 * with number and unit, a comment and a phone number. toString renders a one-line summary, turning
 * ids into names through FmpClientF. The destination is shown as typed when isCustomTo is set;
 * otherwise it is parsed as a location id.
 */
package gxt.freight;

import com.gxt.fet.FmpClientF;

import nortador.frame.util.CommonUtils;

public final class HistoryEntry {
  final HistoryStore owner;
  
  /** 目标是否自定义 */
  public boolean isCustomTo;
  
  public int putType;
  
  /** 出发地点 */
  public int fromLoc;
  
  /** 目的地 */
  public String toLoc;
  
  public String haveName;
  
  public String haveNum;
  
  public String haveUnit;
  
  public String needName;
  
  public String needNum;
  
  public String needUnit;
  
  public String comment;
  
  public String tel;
  
  public HistoryEntry(HistoryStore holder) {
    owner = holder;
  }
  
  /** 生成一个简洁的描述文字 */
  @Override
  public final String toString() {
    int cnt;
    StringBuilder builder = new StringBuilder(256);
    builder.append("[").append(FmpClientF.MsgSiteIdToName(putType)).append("] ")
        .append(FmpClientF.LocIdToName(fromLoc)).append("->");
    if (isCustomTo) {
      builder.append(toLoc);
    }
    else {
      // A toLoc that is not a number becomes id 0 before the name lookup.
      cnt = CommonUtils.parseIntOrDefault(toLoc, 0);
      String loc = FmpClientF.LocIdToName(cnt);
      builder.append(loc);
    }
    // A null text field appends the text null, since StringBuilder does that for null strings.
    builder.append(" 有").append(haveName).append(haveNum).append(haveUnit).append(",求")
        .append(needName).append(needNum).append(needUnit).append(" ").append(comment).append(" ")
        .append(tel);
    return builder.toString();
  }
}
