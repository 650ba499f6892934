/*
 * Turns the oil price JSON response into grid rows for ui_OilSvr. A non-empty response is cached
 * first, then parsed as an array. Each object with a non-empty pname becomes a NewsItem whose
 * detail lists four prices as colored HTML lines. The new list is handed to the adapter and the
 * grid is refreshed; a parse error shows a toast instead. The wait dialog closes first, even on
 * empty input.
 */
package nortador.extservice;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import nortador.frame.base.Callback;
import nortador.frame.base.ResourceCache;
import nortador.frame.util.CommonUtils;

final class OilPriceCallback implements Callback
{
	final ui_OilSvr owner;
	
	OilPriceCallback(ui_OilSvr activity) {
		owner = activity;
	}
	
	@Override
	public final void exec(Object result) {
		owner.hideWaitDlg();
	    String json = (String)result;
		
	    if(!TextUtils.isEmpty(json)){
	    	ResourceCache.putText("http://www.logistics.example/MobileWeb/Json/OilPrice.aspx", json);

	    	try{
		    	owner.items = new ArrayList();
	
		    	JSONArray html = JSONArray.parseArray(json);
		    	for(int n=0; n<html.size(); n++){
		    		JSONObject item = html.getJSONObject(n);
		    		
		    		String city_name = item.getString("pname");
		    		
		    		// Objects without a city name produce no row.
		    		if(TextUtils.isEmpty(city_name)){
		    			continue;
		    		}
		    		
		    		String price90 = item.getString("price90");
                    String price93 = item.getString("price93");
                    String price97 = item.getString("price97");
                    String price0 = item.getString("price0");

		    		// A missing price field comes back null, and %s prints it as the text null.
		    		String detail = String.format("90#汽油: <font color='#cc6600'>%s</font><br>"
		    				                     +"93#汽油: <font color='#cc6600'>%s</font><br>"
		    				                     +"97#汽油: <font color='#cc6600'>%s</font><br>"
		    				                     +"0#柴油: <font color='#cc6600'>%s</font><br>",
                                              price90, price93, price97, price0);
		    		
		    		NewsItem news = new NewsItem();
		    		news.title = city_name;
		    		news.detail = detail;
		    		
		    		owner.items.add(news);
		    	}

		    	owner.adapter.items = owner.items;
		    	owner.adapter.notifyDataSetChanged();
			}catch(Exception e){
				CommonUtils.showToast(owner, "加载油价列表失败. "+e.getMessage());
			}
	    }
	}
}
