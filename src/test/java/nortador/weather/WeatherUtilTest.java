/*
 * Checks WeatherUtil's cache. An entry stamped a day ago is not served: getWeather returns null
 * and fetches again. The fresh result replaces the entry under the plain city name even though the
 * request used the name with 市. A later call with no callback then answers from the cache as a
 * formatted string.
 */
package nortador.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilTest {
    @Test
    public void anEntryOfAnEarlierDayIsFetchedAgainAndTheCityKeepsOneEntryWithOrWithoutSuffix() throws Exception {
        StandIns.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherInfo yesterday = new WeatherInfo();
        yesterday.city = "北京";
        // Exactly 24 hours back, so the entry belongs to an earlier day whatever the current hour.
        yesterday.updateTime = System.currentTimeMillis() - 24 * 3600 * 1000L;
        yesterday.forecasts = new ArrayList();
        yesterday.forecasts.add(new Forecast());
        WeatherUtil.initCache();
        WeatherUtil.cache.put("北京", yesterday);

        Object[] delivered = {null};
        assertNull(WeatherUtil.getWeather(activity, "北京市", data -> delivered[0] = data));
        // Up to 200 polls of 25 ms, running the main looper each time so the delivered callback
        // can fire.
        for (int i = 0; i < 200 && delivered[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WeatherInfo today = ((WeatherRequest) delivered[0]).weather;
        assertEquals("北京", today.city);
        assertSame(today, WeatherUtil.cache.get("北京"));
        assertEquals("晴,5 ~ -4℃,北风3-4级", WeatherUtil.getWeather(activity, "北京", null));
    }
}
