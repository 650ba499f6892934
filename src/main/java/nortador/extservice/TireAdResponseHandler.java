/*
 * Handles the tire-ad JSON response. It caches the raw text, picks one ad from the List array of
 * the first top-level object, and starts loading that ad's picture. The loaded bitmap goes to
 * TireAdImageHandler. Parse errors are printed and otherwise ignored.
 */
package nortador.extservice;

import com.alibaba.fastjson.JSONArray;

import nortador.friend.OnlineResources;
import nortador.frame.base.Callback;
import nortador.frame.base.ResourceCache;

final class TireAdResponseHandler implements Callback {
    final ui_Tire query;

    TireAdResponseHandler(ui_Tire query) {
        this.query = query;
    }

    @Override
    public final void exec(Object result) {
        String text = (String)result;
        if(text != null) {
            // The raw text is stored under the request address as its key before parsing, so even
            // text that won't parse is cached.
            ResourceCache.putText("http://www.freight.example/MobileWeb/Json/TireAd.aspx?p=1&num=10&key=YOUR_API_KEY", text);

            try {
                JSONArray ads = JSONArray.parseArray(text);
                if(ads.size() != 0) {
                    // Only the first top-level object is used, and its List array replaces ads.
                    ads = ads.getJSONObject(0).getJSONArray("List");
                    if(ads.size() != 0) {
                        // pick one ad at random
                        text = ads.getJSONObject((int)(Math.random() * ads.size() + 1.0) - 1).getString("pic");
                        // An ad with no pic value loads nothing.
                        if(text != null) {
                            OnlineResources.loadBitmap(this.query, text, new TireAdImageHandler(this));
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

    }
}
