package phb.location;

import static org.junit.Assert.assertEquals;

import org.a.c.e;
import org.junit.Test;

import java.util.List;

public class CityDictionaryTest {
    @Test
    public void cityDictionaryFindsPlaceNamesInTextWithTheirCodes() {
        LocationHelper.initCityDb();
        LocationHelper.cityDb.a();
        List list = LocationHelper.cityDb.a("广东广州市到北京，再去石家庄");
        assertEquals(4, list.size());
        String found = "";
        for (Object o : list)
            found += ((e) o).c() + ((e) o).g().m + " ";
        // provinces have two-digit codes; a name that is a city too is the city
        assertEquals("广东44 广州4401 北京1101 石家庄1301 ", found);

        LocationHelper.cityDb.a();
        assertEquals(0, LocationHelper.cityDb.a("没有地名").size());
    }
}
