/*
 * Holds a parsed JSON object as a string-keyed map and reads its values back as typed results.
 * Gson turns JSON text into maps and lists. The nested-map and list readers copy these into new
 * JsonMap instances, so the same getters work at every level. The typed getters never throw: a
 * missing key, a null value or text that does not parse yields false, 0 or null, so a stored zero
 * looks the same as an absent field.
 */
package com.pelrito.mzdx.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonMap extends HashMap<String, Object> {

    private static final long serialVersionUID = 4567321902312180302L;

    public boolean getBoolean(String key) {
        boolean result = false;
        try {
            // Only the exact lowercase text "true" gives true; "TRUE", "1" or a missing key (null
            // from getString makes equals throw) all give false.
            result = getString(key).equals("true");
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Gson stores JSON numbers in untyped maps as doubles, which read as text such as "5.0";
     * BigDecimal accepts that and gives 5. A number outside the int range wraps to its low 32 bits
     * instead of failing.
     */
    public int getInt(String key) {
        int result = 0;
        try {
            // Reads the value's text exactly, so every int keeps its digits; fractions are cut
            // toward zero: 2.9 becomes 2.
            result = new BigDecimal(get(key).toString().trim()).intValue();
        } catch (Exception e) {
        }

        return result;
    }

    public float getFloat(String key) {
        float result = 0;
        try {
            // A fractional value keeps its fraction here; a missing key or text that is not a
            // number gives 0.
            result = Float.parseFloat(get(key).toString());
        } catch (Exception e) {
        }

        return result;
    }

    public double getDouble(String key) {
        double result = 0;
        try {
            result = Double.parseDouble(get(key).toString());
        } catch (Exception e) {
        }

        return result;
    }

    public long getLong(String key) {
        long result = 0;
        try {
            // Reads the value's text exactly, so a whole number given as text keeps every digit;
            // fractions are cut toward zero.
            result = new BigDecimal(get(key).toString().trim()).longValue();
        } catch (Exception e) {
        }

        return result;
    }

    public String getString(String key) {
        // Calls toString on whatever is stored, so a number Gson parsed reads back as "5.0", not
        // "5".
        return get(key) != null ? get(key).toString() : null;
    }

    @SuppressWarnings("unchecked")
    public JsonMap getMap(String key) {
        try {
            // A missing key leaves map null and a non-map value fails the cast; both end in the
            // catch, which logs and returns null.
            Map<String, Object> map = (Map<String, Object>) get(key);

            JsonMap data = new JsonMap();
            Iterator<String> keys = map.keySet().iterator();
            while (keys.hasNext()) {
                String k = keys.next();
                Object v = map.get(k);
                data.put(k, v);
            }
            return data;
        } catch (Exception err) {
            Log.e(this.getClass().getSimpleName(), err.toString());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public List<JsonMap> getListMap(String key) {
        try {
            // The generic cast is only checked per element during iteration, so one element that
            // is not a map makes the whole result null rather than a partial list.
            List<Map<String, Object>> maps = (List<Map<String, Object>>) get(key);
            List<JsonMap> listMap = new ArrayList<JsonMap>();
            for (Map<String, Object> map : maps) {
                JsonMap data = new JsonMap();
                Iterator<String> keys = map.keySet().iterator();
                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = map.get(k);
                    data.put(k, v);
                }
                listMap.add(data);
            }

            return listMap;
        } catch (Exception err) {
            Log.e(this.getClass().getSimpleName(), err.toString());
            return null;
        }
    }

    /**
     * Shallow copy: nested maps and lists are put in as they are, not turned into JsonMap.
     */
    public static JsonMap toJsonMap(Map<String, Object> map) {
        JsonMap data = new JsonMap();
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = map.get(k);
            data.put(k, v);
        }
        return data;
    }

    public static JsonMap parseJson(String json) {
        // Returns null when the text cannot be parsed as a JSON object.
        return parseJson(json, JsonMap.class);
    }

    /**
     * A parse failure makes parseJson return null and the loop throw; the catch then returns the
     * empty list, or the entries copied before a bad element.
     */
    public static List<JsonMap> parseJsonArray(String json) {
        List<JsonMap> listMap = new ArrayList<JsonMap>();
        try {
            Type listType = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            List<Map<String, Object>> list = parseJson(json, listType);
            for (Map<String, Object> map : list) {
                listMap.add(toJsonMap(map));
            }
        } catch (Exception e) {
        }
        return listMap;
    }

    public static <T> T parseJson(String json, Type cls) {
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.d(cls.getClass().getSimpleName(), e.getMessage());
            result = null;
        }

        return result;
    }

    @Override
    public Object get(Object key) {
        return super.get(key);
    }
}
