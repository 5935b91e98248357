/*
 * Hands out rule executors by id. When CacheFactory reports caching enabled, it uses a shared
 * LoadingCache; otherwise it makes a fresh RuleCacheLoad.load call. Every failure is logged and
 * rethrown as ResourceNotFoundException.
 */
package com.meltano.c2.runtime.manager;

import com.meltano.c2.cache.CacheFactory;
import com.meltano.c2.web.exception.ResourceNotFoundException;
import com.meltano.c2.runtime.logic.rule.RuleExecutor;
import com.google.common.cache.LoadingCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 规则执行器工厂类
 * <p>
 * 根据规则标识创建规则执行器。
 * 
 */
public class RuleExecutorFactory {
    /**
     * 日志对象
     */
    public final static Logger LOGGER = LoggerFactory.getLogger(RuleExecutorFactory.class); 
    
	/**
	 * Used only on the uncached path, so each call there rebuilds the executor from its
	 * definition.
	 */
	private static RuleCacheLoad ruleCacheLoad = new RuleCacheLoad();
	
    /**
     * 规则缓存
     */
    private static LoadingCache<String, RuleExecutor> RULE_CACHE = CacheFactory.createNewSimpleCacheInstance( new RuleCacheLoad());

    /**
     * 根据规则标识，生成规则执行器。
     * 
     * @param id
     *            规则ID
     * @return 规则执行器
     */
    public static RuleExecutor getRuleExecutor(String id) {
        try {
        	if ( CacheFactory.isCacheEnabled() ) {
                return RULE_CACHE.get(id);
            } else {
            	return ruleCacheLoad.load(id);
            }
        } catch (Exception e) {
            // Any exception ends up here, including loader errors that the cache wraps. The
            // message goes to the log, and only the id goes into the unchecked
            // ResourceNotFoundException.
            LOGGER.error(new StringBuilder("读取规则").append(id).append("定义过程中发生位置错误，错误信息：")
                    .append(e.getMessage()).toString());
            throw new ResourceNotFoundException(id);
        }
    }
}
