/*
 * Parses a jqGrid query string into a map, keeping only the sidx, sord, cond, rows and page
 * parameters.
 */
package com.meltano.c2.web.util;

import com.google.common.collect.Lists;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * jqgrid的工具类
 */
public class JqgridUtils {
    /**
     * Allowed parameter names; every other parameter is dropped.
     */
    private static List<String> fieldName = Lists.newArrayList("sidx", "sord", "cond", "rows", "page");

    /**
     * 解析jqgrid产生的参数，可能有：
     * <ol>
     * <li>sidx：排序列名</li>
     * <li>sord：排序顺序（asc或者desc）</li>
     * <li>cond：其余过滤条件集合（json格式）</li>
     * <li>rows：每页行数</li>
     * <li>page：第page个页面</li>
     * </ol>
     * 
     * 
     * @param paramStr
     * @return
     */
    public static Map<String, Object> resolveJqgridParams(String paramStr) {
	String[] paramSegment = paramStr.split("&");

	Map<String, Object> result = new HashMap<String, Object>();
	// An empty string still splits into one empty segment, so returning early only skips the loop.
	if (paramStr.isEmpty())
	    // 没有参数，直接返回空的查询条件集合对象
	    return result;
	else {
	    for (String param : paramSegment) {
		// A limit of 2 keeps any '=' inside the value, e.g. "cond=a=b" gives "a=b". Segments
		// without '=' are skipped.
		String[] paramKey2Value = param.split("=", 2);
		if (paramKey2Value.length != 2)
		    continue;

		if (!fieldName.contains(paramKey2Value[0]))
		    continue;
		if (paramKey2Value[0].equals("cond")) {
		    // Only cond is URL-decoded, using the platform default charset. Other values are
		    // stored still encoded, and a repeated key keeps its last value.
		    String json = URLDecoder.decode(paramKey2Value[1]);
		    result.put("cond", json);

		} else
		    result.put(paramKey2Value[0], paramKey2Value[1]);
	    }
	    return result;
	}
    }
}
