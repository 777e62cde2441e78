/*
 * Turns JSON text into typed objects, steered by a TypeDiscoverInfo. createStrongObjectFromJSON
 * parses the root and hands it to convert. convert recurses through the values, building lists
 * element by element and handing objects to toBean. toBean walks the class's public one-argument
 * setters, finds each value by key, gets the parameter's type from MethodParameterDiscover, and
 * recurses into convert. A null from convert means the field is left as it is, so a setter is
 * called only with a converted value.
 */
package com.teldetro.gamesdk.net.utilss.json;

import com.teldetro.gamesdk.net.utilss.reflection.MethodParameterDiscover;
import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.teldetro.gamesdk.net.utilss.reflection.TypeDiscoverInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON 转强类型对象。
 * <p>
 * Bean 按公开的单参 setXxx 方法取键 xxx（找不到时忽略大小写匹配）；转换宽松：
 * 字符串字段接受任意标量，数值字段接受数字或数字字符串，布尔字段接受 true/1/"1"/"true"；
 * 缺失、null 或无法转换的值保留字段默认值。
 */
public class JsonUtility {

    /**
     * @param info 目标类型，List 须带泛型参数
     * @param json JSON 文本
     * @throws Exception JSON 格式错误等
     */
    @SuppressWarnings("unchecked")
    public static <T> T createStrongObjectFromJSON(TypeDiscoverInfo info, String json) throws Exception {
        // The parse depends only on the target type, so a List target given an object, or a bean
        // target given an array, throws from the org.json constructor.
        Object root = List.class.isAssignableFrom(info.parameterType) ? new JSONArray(json) : new JSONObject(json);
        return (T) convert(root, info);
    }

    private static Object convert(Object value, TypeDiscoverInfo info) throws Exception {
        Class<?> c = info.parameterType;
        // A missing key (opt gives null) and JSON null both end here with null, so the caller
        // skips the setter.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // String is checked before the container cases, so a nested object or array bound for a
        // String field arrives as its JSON text.
        if (c == String.class) {
            return value.toString();
        }
        if (value instanceof JSONArray) {
            if (!List.class.isAssignableFrom(c) || info.typeArgumentList == null) {
                return null;
            }
            // When the first type argument is itself generic, as in List<List<X>>, the nested info
            // describes the elements; otherwise they are described afresh from the raw class.
            TypeDiscoverInfo item = info.extra != null ? info.extra
                    : ReflectionUtils.discoverType(info.typeArgumentList.get(0));
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), item));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            // An object becomes a bean only for a target that is neither a List nor a primitive,
            // and toBean needs a public no-argument constructor for that class.
            return List.class.isAssignableFrom(c) || c.isPrimitive() ? null : toBean((JSONObject) value, c);
        }
        String s = value.toString().trim();
        try {
            if (c == boolean.class || c == Boolean.class) {
                // Example: 1, "1" and "TRUE" give true, while 2 or "yes" give false, which is a
                // value rather than null, so the setter is still called.
                return "1".equals(s) || "true".equalsIgnoreCase(s);
            }
            // A non-numeric string such as "abc" makes BigDecimal throw NumberFormatException,
            // caught below, so the field keeps its default. Example: "5" for an int gives 5, and
            // 3.9 gives 3 because intValue truncates.
            Number n = value instanceof Number ? (Number) value : new BigDecimal(s);
            if (c == int.class || c == Integer.class) {
                return n.intValue();
            }
            if (c == long.class || c == Long.class) {
                return n.longValue();
            }
            if (c == double.class || c == Double.class) {
                return n.doubleValue();
            }
        } catch (NumberFormatException e) {
            // 非数字：保留默认值
        }
        // Any target other than String, boolean, int, long, double or their boxes also ends here
        // with null.
        return null;
    }

    private static Object toBean(JSONObject obj, Class<?> c) throws Exception {
        Object bean = c.getConstructor().newInstance();
        for (Method m : c.getMethods()) {
            String name = m.getName();
            // Skips "set" on its own and any method without exactly one parameter; getMethods also
            // returns inherited public setters.
            if (name.length() < 4 || !name.startsWith("set") || m.getParameterTypes().length != 1) {
                continue;
            }
            // Example: setE_date gives the key e_date, and setOrderID gives orderID.
            String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            if (!obj.has(key)) {
                // The fallback walks the keys in order and takes the first case-insensitive match,
                // so if both "Num" and "NUM" exist, the iteration order decides which one is used.
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (k.equalsIgnoreCase(key)) {
                        key = k;
                        break;
                    }
                }
            }
            // get(0) is the setter's only parameter; the recursion goes as deep as the beans and
            // lists are nested.
            Object v = convert(obj.opt(key), MethodParameterDiscover.discoverParameter(m).get(0));
            if (v != null) {
                m.invoke(bean, v);
            }
        }
        return bean;
    }
}
