/*
 * Resolves object array descriptors such as "[Ljava.lang.String;" to Class objects. It uses
 * PrimitiveUtil for primitive and short type names and Class.forName for the rest.
 */
package com.meltano.c2.runtime.util;

import java.lang.reflect.Array;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;

/**
 * 数组工具类
 * <p>
 * 提供类型识别、判断等基础工具定义。
 * 
 */
public class ArrayUtil {

    /**
     * 数组类型前缀
     */
    private static final String ARRAY_TYPE_PREFIX = "[L";

    /**
     * 判断是否是数组类型
     * 
     * @param type
     *            类型描述字符串
     * @return 是否是数组
     */
    public static boolean isArray(String type) {
        return StringUtils.startsWith(type, ARRAY_TYPE_PREFIX);
    }

    /**
     * 获取数组类型。
     * 
     * @param type
     *            类型描述字符串
     * @return 数组类型
     * @throws ClassNotFoundException
     */
    public static Class<?> getArrayType(String type)
            throws ClassNotFoundException {
        Stack<String> counter = new Stack<String>();
        // Each pass strips a leading "[L" and the last character and counts one dimension; e.g.
        // "[Ljava.lang.String;" leaves "java.lang.String" with one level counted.
        while (type.startsWith(ARRAY_TYPE_PREFIX)) {
            counter.push(ARRAY_TYPE_PREFIX);
            type = type.substring(ARRAY_TYPE_PREFIX.length(), type.length() - 1);
        }
        String clazz = type;
        Class<?> componentType = null;
        if (PrimitiveUtil.isPrimitive(clazz)) {
            componentType = PrimitiveUtil.getPrimitiveClass(clazz);
        } else {
            componentType = Class.forName(clazz);
        }
        // Rewraps the component once per counted level, giving String[].class for the example
        // above.
        while (!counter.isEmpty()) {
            counter.pop();
            componentType = Array.newInstance(componentType, 0).getClass();
        }
        return componentType;
    }
}
