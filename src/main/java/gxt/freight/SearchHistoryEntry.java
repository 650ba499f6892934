/*
 * Holds one stored search for SearchHistory: mode, site id, category, the local-departure flag and
 * both keyword strings. equals compares all six fields, so entries with the same settings count as
 * one search. toString builds a display label from those fields.
 */
package gxt.freight;

import com.gxt.fet.FmpClientF;

/**
 * 搜索收藏
 * @category 搜索历史表项
 *
 */
public class SearchHistoryEntry
{
	final SearchHistory owner;
	public SearchHistoryEntry(SearchHistory owner )
	{
		this.owner = owner;
		
	}
	/**
	 * 搜索模式
	 */
	public int mode;
	/**
	 * 要搜索的所在地的信息id，0表示全国
	 */
	public int site;
	/**
	 * 搜索的信息类别（车源，货源，混合）
	 */
	public int category;
	/**
	 * 是否只搜本地出发的信息
	 */
	public boolean matchFrom;
	/**
	 * 或关系关键字
	 */
	public String orKeys;
	/**
	 * 并关系关键字
	 */
	public String andKeys;
	
	
	@Override
	public boolean equals(Object o)
	{
		// Only exact SearchHistoryEntry instances get the field comparison; anything else falls
		// back to Object identity. Two keys match when both are null or when they are equal.
		if( o.getClass() == SearchHistoryEntry.class )
		{
			SearchHistoryEntry tho = (SearchHistoryEntry)o;
		
			return mode == tho.mode && site == tho.site &&
					category == tho.category && matchFrom == tho.matchFrom &&
					((orKeys==tho.orKeys) || (orKeys!= null && orKeys.equals(tho.orKeys)) ) &&
					((andKeys==tho.andKeys) || (andKeys != null && andKeys.equals(tho.andKeys)));
		}
		else
			return super.equals(o);
	}
	
	
	@Override
	public String toString()
	{
		// category indexes SearchTypeNames.typeNames, so it must be 0 to 2. Lines joined by CRLF
		// show as A|B for or-keys and as A&B for and-keys.
		return "[" + (site == 0 ? "全国" : FmpClientF.MsgSiteIdToName(site)) + "]" +
			"[" + SearchTypeNames.typeNames[category] + "]" +
			(matchFrom ? "[只搜本地出发]" : "") + 
			"或[" + orKeys.replaceAll("\r\n","|") + "]并[" + andKeys.replaceAll("\r\n","&") + "]";
	}
}
