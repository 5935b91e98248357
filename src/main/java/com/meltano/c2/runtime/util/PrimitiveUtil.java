/*
 * Maps type-name strings to Class objects for primitives, their wrappers, String and Object, and
 * converts string values to those types. The static block fills two tables once. primitiveTypesMap
 * resolves each name to its own class. comparePool folds every wrapper name onto its primitive, so
 * that isSameType can treat int and Integer as equal. isPrimitive and getPrimitiveClass read the
 * first table, isSameType reads both, and read parses a value for a given Class.
 */
package com.meltano.c2.runtime.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PrimitiveUtil {
    private PrimitiveUtil() {

    }

    /**
     * 判断是否是基础数据类型
     * 
     * @param type
     *            类型描述字符串
     * @return 是否是基础类型
     */
    public static boolean isPrimitive(String type) {
        if (primitiveTypesMap.containsKey(type)) {
            return true;
        }
        return false;
    }

    /**
     * True for names starting with "java.lang" that have no later dot, so "java.lang.String"
     * passes and "java.lang.reflect.Method" fails; an empty or null name gives false.
     */
    public static boolean isLangType(String type) {
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        if (type.startsWith(LANGE)
                && type.indexOf('.', LANGE.length() + 1) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Bare, wrapper, fully qualified wrapper, String and Object names are all keys, so isPrimitive
     * is true for "Integer" and "java.lang.String" too.
     */
    private static Map<String, Class<?>> primitiveTypesMap = new HashMap<String, Class<?>>();

    /**
     * Has the same keys as primitiveTypesMap, but each wrapper name maps to its primitive class.
     */
    private static Map<String, Class<?>> comparePool;

    private static final String LANGE = "java.lang";

    static {
        primitiveTypesMap.put("int", int.class);
        primitiveTypesMap.put("byte", byte.class);
        primitiveTypesMap.put("char", char.class);
        primitiveTypesMap.put("short", short.class);
        primitiveTypesMap.put("long", long.class);
        primitiveTypesMap.put("float", float.class);
        primitiveTypesMap.put("double", double.class);
        primitiveTypesMap.put("boolean", boolean.class);

        primitiveTypesMap.put("Integer", Integer.class);
        primitiveTypesMap.put("Byte", Byte.class);
        primitiveTypesMap.put("Character", Character.class);
        primitiveTypesMap.put("Short", Short.class);
        primitiveTypesMap.put("Long", Long.class);
        primitiveTypesMap.put("Float", Float.class);
        primitiveTypesMap.put("Double", Double.class);
        primitiveTypesMap.put("Boolean", Boolean.class);

        primitiveTypesMap.put("java.lang.Integer", Integer.class);
        primitiveTypesMap.put("java.lang.Byte", Byte.class);
        primitiveTypesMap.put("java.lang.Character", Character.class);
        primitiveTypesMap.put("java.lang.Short", Short.class);
        primitiveTypesMap.put("java.lang.Long", Long.class);
        primitiveTypesMap.put("java.lang.Float", Float.class);
        primitiveTypesMap.put("java.lang.Double", Double.class);
        primitiveTypesMap.put("java.lang.Boolean", Boolean.class);

        primitiveTypesMap.put("String", String.class);
        primitiveTypesMap.put("Object", Object.class);
        primitiveTypesMap.put("java.lang.String", String.class);
        primitiveTypesMap.put("java.lang.Object", Object.class);

        comparePool = new HashMap<String, Class<?>>();

        comparePool.put("int", int.class);
        comparePool.put("byte", byte.class);
        comparePool.put("char", char.class);
        comparePool.put("short", short.class);
        comparePool.put("long", long.class);
        comparePool.put("float", float.class);
        comparePool.put("double", double.class);
        comparePool.put("boolean", boolean.class);

        comparePool.put("Integer", int.class);
        comparePool.put("Byte", byte.class);
        comparePool.put("Character", char.class);
        comparePool.put("Short", short.class);
        comparePool.put("Long", long.class);
        comparePool.put("Float", float.class);
        comparePool.put("Double", double.class);
        comparePool.put("Boolean", boolean.class);

        comparePool.put("java.lang.Integer", int.class);
        comparePool.put("java.lang.Byte", byte.class);
        comparePool.put("java.lang.Character", char.class);
        comparePool.put("java.lang.Short", short.class);
        comparePool.put("java.lang.Long", long.class);
        comparePool.put("java.lang.Float", float.class);
        comparePool.put("java.lang.Double", double.class);
        comparePool.put("java.lang.Boolean", boolean.class);

        comparePool.put("String", String.class);
        comparePool.put("Object", Object.class);
        comparePool.put("java.lang.String", String.class);
        comparePool.put("java.lang.Object", Object.class);
    }

    /**
     * 根据类型名称获取基础类型。
     * 
     * @param name
     *            类型名称
     * @return 基础类型
     */
    public static Class<?> getPrimitiveClass(String name) {
        if (primitiveTypesMap.containsKey(name)) {
            return primitiveTypesMap.get(name);
        }
        return null;
    }

    /**
     * Equal strings match at once. Otherwise at least one name must be known, and the two match
     * when comparePool folds them to the same class. E.g. "Integer", "java.lang.Integer" and "int"
     * all give int.class, so any pair of them matches, while "String" and "int" do not.
     */
    public static boolean isSameType(String type1, String type2) {
        if (StringUtils.equals(type1, type2)) {
            return true;
        }

        if (!isPrimitive(type1) && !isPrimitive(type2)) {
            return false;
        }

        // If only one name is known, the other lookup gives null and the comparison below fails.
        Class<?> clazz1 = comparePool.get(type1);
        Class<?> clazz2 = comparePool.get(type2);

        if (clazz1 == clazz2) {
            return true;
        }

        return false;
    }

    /**
     * Returns the string unchanged for any type not listed, including String. Numeric types use
     * valueOf and throw NumberFormatException on bad text; Boolean is true only for "true",
     * ignoring case.
     */
    public static Object read(String value, Class<?> type) {
        Object ret = value;
        if (Integer.class.equals(type) || int.class.equals(type)) {
            ret = Integer.valueOf(value);
        }
        if (Byte.class.equals(type) || byte.class.equals(type)) {
            ret = Byte.valueOf(value);
        }
        if (Short.class.equals(type) || short.class.equals(type)) {
            ret = Short.valueOf(value);
        }
        if (Long.class.equals(type) || long.class.equals(type)) {
            ret = Long.valueOf(value);
        }
        if (Float.class.equals(type) || float.class.equals(type)) {
            ret = Float.valueOf(value);
        }
        if (Double.class.equals(type) || double.class.equals(type)) {
            ret = Double.valueOf(value);
        }
        if (Boolean.class.equals(type) || boolean.class.equals(type)) {
            ret = Boolean.valueOf(value);
        }
        if (Character.class.equals(type) || char.class.equals(type)) {
            // Takes the first character only; an empty string throws
            // StringIndexOutOfBoundsException.
            ret = Character.valueOf(value.charAt(0));
        }
        return ret;
    }
}
