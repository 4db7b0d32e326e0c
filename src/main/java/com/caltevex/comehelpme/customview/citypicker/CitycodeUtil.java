/*
 * Shared singleton that turns province lists and the city and area maps into lists of names,
 * keeping beside each name list a code list at the same indexes. A picker shows the names and, for
 * the chosen position, reads the code at that position, which is also the key for the next level's
 * map. Each get call replaces its code list, so codes must be read after the get call that
 * produced the matching names.
 */
package com.caltevex.comehelpme.customview.citypicker;

import com.caltevex.comehelpme.entity.Area;
import com.caltevex.comehelpme.entity.City;
import com.caltevex.comehelpme.entity.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the StartDbService caches into the name lists the pickers show. Each get call also keeps
 * the codes of the returned rows, in the same order, for the matching get..._list_code().
 */
public class CitycodeUtil {
    /**
     * Created on the first getSingleton call and returned to every later caller.
     */
    private static CitycodeUtil model;

    /**
     * Each list lines up with the names last returned by its get method: index i of names and
     * index i of codes describe the same row.
     */
    private List<String> province_list_code = new ArrayList<String>();
    private List<String> city_list_code = new ArrayList<String>();
    private List<String> couny_list_code = new ArrayList<String>();

    private CitycodeUtil() {
    }

    public static CitycodeUtil getSingleton() {
        if (model == null) {
            model = new CitycodeUtil();
        }
        return model;
    }

    public List<String> getProvince(List<Province> provinces) {
        List<String> names = new ArrayList<String>();
        // A new list is assigned instead of clearing, so a list obtained earlier from
        // getProvince_list_code keeps the codes it held.
        province_list_code = new ArrayList<String>();
        for (Province province : provinces) {
            names.add(province.getName());
            province_list_code.add(province.getCode());
        }
        return names;
    }

    public List<String> getCity(HashMap<String, List<City>> cityMap, String provinceCode) {
        List<String> names = new ArrayList<String>();
        city_list_code = new ArrayList<String>();
        // Example: map key "p1" holding cities A (code a) and B (code b) returns [A, B] and codes
        // [a, b], so position 1 gives code b for getCouny. A key not in the map returns empty
        // names and codes.
        List<City> cities = cityMap.get(provinceCode);
        if (cities != null) {
            for (City city : cities) {
                names.add(city.getName());
                city_list_code.add(city.getCode());
            }
        }
        return names;
    }

    public List<String> getCouny(HashMap<String, List<Area>> areaMap, String cityCode) {
        List<String> names = new ArrayList<String>();
        couny_list_code = new ArrayList<String>();
        // An unknown city code returns empty names and codes as well.
        List<Area> areas = areaMap.get(cityCode);
        if (areas != null) {
            for (Area area : areas) {
                names.add(area.getName());
                couny_list_code.add(area.getCode());
            }
        }
        return names;
    }

    /**
     * Returns the current list itself; the next getProvince call replaces it with a new one.
     */
    public List<String> getProvince_list_code() {
        return province_list_code;
    }

    public List<String> getCity_list_code() {
        return city_list_code;
    }

    public List<String> getCouny_list_code() {
        return couny_list_code;
    }
}
