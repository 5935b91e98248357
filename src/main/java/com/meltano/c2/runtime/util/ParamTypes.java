package com.meltano.c2.runtime.util;

import com.alibaba.fastjson.TypeReference;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * JSON数据转换类型参数。
 * 
 */
public class ParamTypes {

    /**
     * 获取集合参数。
     * 
     * @param clazz
     *            参数对应类
     * @return
     *            类型参数
     */
    public static <T> TypeReference<Collection<T>> getCollectionInstance(
            Class<T> clazz) {
        // The trailing {} makes an anonymous subclass, which keeps the generic argument available
        // at runtime for fastjson; clazz fills in T. Each call creates a new instance.
        return new TypeReference<Collection<T>>(clazz) {};
    }

    /**
     * 获取类型参数。
     * 
     * @return
     *            类型参数
     */
    public static TypeReference<Map<String, Object>> getInstance() {
        return new TypeReference<Map<String, Object>>() {};
    }

    /**
     * 获取字符类型参数。
     * 
     * @return
     *            类型参数
     */
    public static TypeReference<Map<String, String>> getStrInstance() {
        return new TypeReference<Map<String, String>>() {};
    }

    /**
     * 获取数组类型参数。
     * 
     * @return
     *            类型参数
     */
    public static TypeReference<List<Map<String, Object>>> getArrayInstance() {
        // Matches a JSON array of objects.
        return new TypeReference<List<Map<String, Object>>>() {};
    }
}
