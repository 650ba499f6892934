/*
 * Checks CityData's lookups: province code to city names, city code to province and the various
 * display names, and null for codes it does not know.
 */
package nortador.citydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class CityDataTest {
    @Test
    public void provinceLeadsToItsCitiesAndCodesLeadBackToNames() {
        int guangdong = CityData.lookupProvinceCode("广东");
        assertTrue(guangdong > 0 && guangdong < 100);
        int guangzhou = CityData.getCodeByName(guangdong, "广州");
        assertEquals(guangzhou, CityData.lookupCityCode("广州"));
        // City codes are the province code times 100 plus an index, so dividing by 100 gives the
        // province back.
        assertEquals(guangdong, guangzhou / 100);
        assertTrue(CityData.getChildNames(guangdong, 0).contains("广州"));
        assertEquals("广州", CityData.getNameByCode(guangzhou));
        assertEquals("广东", CityData.getProvinceName(guangzhou));
        assertEquals("广东省广州市", CityData.getFullName(guangzhou));
        assertEquals("广东-广州", CityData.getDisplayName(guangzhou, "-"));
        // The overload taking a city name returns that city's counties.
        List counties = CityData.getChildNames("广州");
        assertTrue(counties.contains("天河"));
    }

    @Test
    public void municipalitiesShowOnceAndUnknownCodesGiveNothing() {
        int beijing = CityData.lookupCityCode("北京");
        // A municipality's display name is the bare name, without the province-separator-city
        // form.
        assertEquals("北京", CityData.getDisplayName(beijing, "-"));
        assertNull(CityData.getFullName(0));
        assertNull(CityData.getDisplayName(99999, "-"));
    }
}
