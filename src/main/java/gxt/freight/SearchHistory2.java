/*
 * Saves and restores SingleSearchActivity2's SearchHistoryEntry2 searches as one JSON string under
 * "history" in the private "search3" SharedPreferences file. The string is an object whose "items"
 * array holds one object per entry, with end, start, type and andkeys. load rebuilds items and
 * gives each entry the activity for its toString. save overwrites the stored string, so edits to
 * items are kept only after save.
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
 *         SearchHistory2 sh = new SearchHistory2(activity);
 *         sh.load(this);//加载搜索历史
 *         sh.save(this);//保存搜索历史</code>
 */
public final class SearchHistory2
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
	
	final SingleSearchActivity2 activity;
	
	public SearchHistory2( SingleSearchActivity2 activity )
	{
		this.activity = activity;
	}
	
	/**
	 * 从SharedPreferences中加载保存的历史搜索
	 * @param context 用于获取SharedPreferences的上下文信息
	 */
	public final void load(Context context)
	{
		// Clearing first means an absent or empty stored value yields an empty list.
		items.clear();
		String itemsText;
		
	    // Its own file: SearchHistory keeps entries of another form in "search2".
	    SharedPreferences Pref = context.getSharedPreferences("search3", Context.MODE_PRIVATE);  
	
	    itemsText = Pref.getString(historyKey, ""); 
	    
	    if( itemsText.length() <= 0 )
	        return;

	    JSONTokener tokener = new JSONTokener(itemsText);
    	JSONArray array;
    	try
		{
			// A missing start or type throws JSONException, which ends loading and keeps the
			// entries read so far. end and andkeys fall back to "" when absent.
			JSONObject obj = (JSONObject)tokener.nextValue();
			array = obj.getJSONArray(itemsKey);
			
			for( int i = 0; i < array.length(); i++ )
			{
				JSONObject o = array.getJSONObject(i);
				
				SearchHistoryEntry2 she = new SearchHistoryEntry2(activity);

				she.end 		=	o.optString("end");
				she.start		= 	o.getInt("start");
				she.type			= 		o.getInt("type");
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
		
		// An entry that fails to serialize is skipped, and the others are still saved.
		for( SearchHistoryEntry2 she : (ArrayList<SearchHistoryEntry2>) items)
		{
			try
				{	
					JSONObject o = new JSONObject();
					o.put("end",she.end);
					o.put("start",she.start);
					o.put("type",she.type);
					o.put("andkeys",she.andKeys);
					array.put(o);
				}
				catch (JSONException e)
				{
				}
		
		}
		
		JSONObject obj = new JSONObject();
		// If building the outer object fails, this empty default is stored, and load reads it as
		// no history.
		String sText = new String("");
		
		try
		{
			obj.put(itemsKey, array);
			sText = obj.toString();
		}
		catch (JSONException e)
		{
		}
		
	    SharedPreferences  sp = context.getSharedPreferences("search3", Context.MODE_PRIVATE);
	    
	    SharedPreferences.Editor  editor =  sp.edit();
	    
	    editor.putString(historyKey, sText);
        
        editor.commit();
		
	}
}
