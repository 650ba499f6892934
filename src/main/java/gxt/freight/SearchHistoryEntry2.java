/*
 * Holds one SingleSearchActivity2 search: start site id, destination text, type index and
 * and-keys. equals compares these four fields, and toString labels the entry using the activity's
 * typeNames.
 */
package gxt.freight;

import com.gxt.fet.FmpClientF;

/**
 * 搜索收藏
 * @category 搜索历史表项
 *
 */
public class SearchHistoryEntry2
{

	/**
	 * 出发地的信息id，0表示本地
	 */
	public int  start;
	/**
	 * 目的地
	 */
	public String end;
	/**
	 *信息类型
	 */
	public int type;
	
	/**
	 * 并关系关键字
	 */
	public String andKeys;	
	
	
	final SingleSearchActivity2 activity;
	public SearchHistoryEntry2( SingleSearchActivity2 activity)
	{
		this.activity = activity;
		
	}
	

	
	@Override
	public boolean equals(Object o)
	{
		if( o.getClass() == SearchHistoryEntry2.class )
		{
			SearchHistoryEntry2 tho = (SearchHistoryEntry2)o;
		
			return  start == tho.start  && 
					     type == tho.type   &&
					((end==tho.end) || (end!= null && end.equals(tho.end)) ) &&					
					((andKeys==tho.andKeys) || (andKeys != null && andKeys.equals(tho.andKeys)));
		}
		else
			return super.equals(o);
	}
	
	
	@Override
	public String toString()
	{
		// A start of 0 shows as 本地; otherwise the site name is looked up. type must be a valid
		// index into activity.typeNames.
		return "[" + ((start) == 0 ? "本地" : FmpClientF
				.MsgSiteIdToName(start)) + "]"+"到" + "[" 
				+ 	SingleSearchActivity2.replaceCrlf(end,",")+ "]" +  activity.typeNames[type] + "[" 
				+ SingleSearchActivity2.replaceCrlf(andKeys,"&") + "]" ;
	}
}
