/*
 * Saves and restores the list of search entries as one JSON string under "history" in the private
 * "search2" SharedPreferences file. The string is an object whose "items" array holds one object
 * per SearchHistoryEntry, with mode, site, cat, matchfrom, orkeys and andkeys. load replaces items
 * with what is stored, and save overwrites the stored string with the current items. Changes to
 * items therefore persist only once save is called.
 */
package gxt.freight;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 搜索收藏
 * @category 搜索历史，提供搜索历史的保存和加载
 * @category EXAMPLE 示例：<code>
 *         SearchHistory sh = new SearchHistory();
 *         sh.load(this);//加载搜索历史
 *         sh.save(this);//保存搜索历史</code>
 */
public final class SearchHistory
{
	/**
	 * 搜索历史key
	 */
	private final String historyKey = "history";
	
	/**
	 * 历史搜索存储到SharedPreferences中的key
	 */
	private final String itemsKey = "items";
	
	/**
	 * 存储历史搜索
	 */
	public ArrayList items = new ArrayList();	
	
	/**
	 * 从SharedPreferences中加载保存的历史搜索
	 * @param context 用于获取SharedPreferences的上下文信息
	 */
	public final void load(Context context)
	{
		// Clearing first means a missing or empty stored value leaves an empty list.
		items.clear();
		String itemsText;
		
	    SharedPreferences Pref = context.getSharedPreferences("search2", Context.MODE_PRIVATE);  
	
	    itemsText = Pref.getString(historyKey, ""); 
	    
	    if( itemsText.length() <= 0 )
	        return;

	    JSONTokener tokener = new JSONTokener(itemsText);
    	JSONArray array;
    	try
		{
			// A JSONException ends loading, and entries already added stay in items. Keys left
			// out for null values read as "".
			JSONObject obj = (JSONObject)tokener.nextValue();
			array = obj.getJSONArray(itemsKey);
			
			for( int i = 0; i < array.length(); i++ )
			{
				JSONObject o = array.getJSONObject(i);
				
				SearchHistoryEntry she = new SearchHistoryEntry(this);
				
				she.mode 		= 	o.getInt("mode");
				she.site 		= 	o.getInt("site");
				// Entries that stored the boolean findv instead of cat map true to category 1 and
				// false to 2. save always writes cat, so such entries are converted at the next
				// save.
				if( o.has("findv") )//兼容旧历史数据中的"findv"属性
					she.category = (o.getBoolean("findv") ? 1 : 2);
				else
					she.category	= 	o.getInt("cat");
				she.matchFrom 	= 	o.getBoolean("matchfrom");
				she.orKeys 		=	o.optString("orkeys");
				she.andKeys 	= 	o.optString("andkeys");
				
				items.add(she);
			}	
		}
		catch (JSONException e)
		{		
		}		
	}
	/**
	 * 将当前历史搜索保存到SharedPreferences中
	 * @param context 获取SharedPreferences的上下文信息
	 */
	public final void save(Context context)
	{
		JSONArray array = new JSONArray();
		
		for( SearchHistoryEntry she : (ArrayList<SearchHistoryEntry>) items)
		{
			// An entry that fails to serialize is skipped, and the rest are still written.
			try
				{	
					JSONObject o = new JSONObject();
					o.put("mode",she.mode);
					o.put("site",she.site);
					o.put("cat",she.category);
					o.put("matchfrom",she.matchFrom);
					o.put("orkeys",she.orKeys);
					o.put("andkeys",she.andKeys);
					array.put(o);
				}
				catch (JSONException e)
				{
				}
		
		
		}
		
		JSONObject obj = new JSONObject();
		// If building the outer object fails, this empty string is stored, which load reads as no
		// history.
		String sText = new String("");
		
		try
		{
			obj.put(itemsKey, array);
			sText = obj.toString();
		}
		catch (JSONException e)
		{
		}
		
	    SharedPreferences  sp = context.getSharedPreferences("search2", Context.MODE_PRIVATE);
	    
	    SharedPreferences.Editor  editor =  sp.edit();
	    
	    editor.putString(historyKey, sText);
        
        editor.commit();
		
	}
}
