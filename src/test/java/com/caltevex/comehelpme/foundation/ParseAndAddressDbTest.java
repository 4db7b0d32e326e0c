/*
 * Checks the JSON reply parsers and the address DAOs together under Robolectric. One test feeds
 * state/data replies to StateParser, UserParser and ErrorParser. It pins how each parser handles
 * an accepted reply, a refused reply, a bare error word, null and text that is not JSON. The other
 * test parses one province, one city and one area, and saves each list through its DAO with the
 * application context. It then reads the rows back, including the static lookups keyed by parent
 * code.
 */
package com.caltevex.comehelpme.foundation;

import android.content.Context;

import com.caltevex.comehelpme.db.AddressDbHelper;
import com.caltevex.comehelpme.db.AreaDao;
import com.caltevex.comehelpme.db.CityDao;
import com.caltevex.comehelpme.db.ProvinceDao;
import com.caltevex.comehelpme.entity.Area;
import com.caltevex.comehelpme.entity.City;
import com.caltevex.comehelpme.entity.Province;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.jsonparse.AreaParser;
import com.caltevex.comehelpme.jsonparse.CityParser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.ProvinceParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Robolectric supplies the Android runtime, so the SQLite database and the Context the DAOs need
 * run inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseAndAddressDbTest {

    /** An object reply, a refused one (101 -> ErrorParser's message), "error" and text that is no JSON. */
    @Test
    public void replies() throws Exception {
        String ok = "{\"state\":100,\"data\":{\"id\":7,\"nickname\":\"小明\",\"hxaccount\":\"h7\",\"isauth\":1}}";
        // The Integer from StateParser is unboxed here, so a null result would throw
        // NullPointerException instead of failing the assertion.
        assertEquals(100, (int) new StateParser().parseJSON(ok));
        User user = new UserParser().parseJSON(ok);
        assertEquals(7, user.getId());
        assertEquals("小明", user.getNickname());
        assertEquals("h7", user.getHxaccount());
        assertEquals(1, user.getIsauth());

        String refused = "{\"state\":101,\"data\":\"密码错误\"}";
        assertEquals(101, (int) new StateParser().parseJSON(refused));
        assertEquals("密码错误", new ErrorParser().parseJSON(refused));

        // Bare error words and null input are expected to give null, not an exception, from these
        // parsers.
        assertNull(new StateParser().parseJSON("ERROR"));
        assertNull(new UserParser().parseJSON("error"));
        assertNull(new ProvinceParser().parseJSON(null));
        // UserParser is expected to return null on text that is not JSON, while StateParser in the
        // next step lets the JSONException through, so callers of the two see different outcomes
        // for the same input.
        assertNull(new UserParser().parseJSON("<html>"));
        try {
            new StateParser().parseJSON("<html>");
            fail("StateParser lets org.json's error reach the caller");
        } catch (JSONException expected) {
        }
    }

    /** List replies parsed, stored and read back through SQLite as StartDbService does. */
    @Test
    public void addressListsStoredAndReadBack() throws Exception {
        // The Robolectric application is the Context that each DAO and AddressDbHelper open the
        // database with.
        Context context = RuntimeEnvironment.getApplication();
        List<Province> provinces = new ProvinceParser().parseJSON(
                "{\"state\":100,\"data\":[{\"id\":23,\"name\":\"四川省\",\"code\":\"510000\"}]}");
        List<City> cities = new CityParser().parseJSON(
                "{\"state\":100,\"data\":[{\"id\":236,\"name\":\"成都市\",\"code\":\"510100\",\"provincecode\":\"510000\"}]}");
        List<Area> areas = new AreaParser().parseJSON(
                "{\"state\":100,\"data\":[{\"id\":2201,\"name\":\"青羊区\",\"code\":\"510105\",\"citycode\":\"510100\"}]}");
        assertEquals("成都市", cities.get(0).getName());

        // saved and read straight back, as StartDbService does on each reply
        ProvinceDao provinceDao = new ProvinceDao(context);
        provinceDao.saveContactList(provinces);
        assertEquals(1, provinceDao.getContactList().size());
        new CityDao(context).saveContactList(cities);
        // The city list is read statically and grouped by province code, so the city saved with
        // provincecode 510000 is found under that key.
        List<City> cityRows = CityDao.getContactList().get("510000");
        new AreaDao(context).saveContactList(areas);
        // Areas are grouped the same way, by city code, so 青羊区 sits under 510100.
        List<Area> areaRows = AreaDao.getContactList().get("510100");

        Province province = provinceDao.getContactList().get(0);
        assertEquals("四川省", province.getName());
        assertEquals("510000", province.getCode());
        City city = cityRows.get(0);
        assertEquals("成都市", city.getName());
        assertEquals(236, city.getId());
        // getCode maps a city name back to its code: 成都市 gives 510100 from the row saved above.
        assertEquals("510100", CityDao.getCode("成都市"));
        Area area = areaRows.get(0);
        assertEquals("青羊区", area.getName());
        assertEquals("510105", area.getCode());
        // No city was saved under 110000, so isEmpty is true for it, while 510100 holds 青羊区, so
        // the area check is false.
        assertTrue(CityDao.isEmpty("110000"));
        assertFalse(AreaDao.isEmpty("510100"));
        // far from the full tables StartDbService waits for
        assertFalse(AddressDbHelper.getInstance(context).isExistsData("listProvince"));
    }
}
