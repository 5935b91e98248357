/*
 * Splits comma-separated connection strings into their parts and extracts the table names. Also
 * provides helpers that tolerate null query result lists.
 */
package com.meltano.c2.runtime.util;

import com.meltano.c2.runtime.exception.KCDaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * DAO工具类
 */
public class DaoUtil {
    /**
     * 拆分数据库信息字符串，连接串格式为：Profile:数据源名称,Schema:数据区域,表名1,表名2,表名3
     *
     * @throws KCDaoException
     */
    public static String[] parseDBInfoStr(String dbInfo) throws KCDaoException {
        if (StringUtils.isEmpty(dbInfo)) {
            throw new KCDaoException("单据的数据库信息字符串为空");
        }
        String[] elements = dbInfo.split(DBConstants.SEPARATOR);
        // Needs at least two parts and a first part containing "Profile:" anywhere; e.g.
        // "Profile:ds,Schema:s,t1" yields three elements.
        if (elements.length <= 1 || elements[0].indexOf(DBConstants.CONNECTION_PROFILE_PREFIX) == -1) {
            throw new KCDaoException("单据的数据库信息字符串的格式错误：" + dbInfo);
        } else {
            return elements;
        }
    }



    /**
     * Skips the first element and any element containing "Schema:", so for the example above the
     * result is ["t1"]. Fewer than two elements returns null rather than an empty array.
     */
    public static String[] parseTableName(String[] infos) {
        if(infos == null || infos.length < 2)
            return null;
        List<String> results = new ArrayList<String>();
        for(int i = 1; i < infos.length; i++) {
            String info = infos[i];
            if(info.contains(DBConstants.CONNECTION_SCHEMA_PREFIX))
                continue;
            results.add(info);
        }
        return results.toArray(new String[results.size()]);
    }
    
    /**
     * Returns null for both a null list and an empty list.
     */
    public static <T> T getFirstResultSafely(List<T> maps){
        if(maps != null && maps.size() > 0){
            return maps.get(0);
        } else {
            return  null;
        }
    }
    
    public static Map<String, Object>[] toArraySafely(List<Map<String, Object>> datas){
        if (datas == null) {
            return null;
        }
        return datas.toArray(new Map[datas.size()]);
    }
}
