package com.meltano.c2.log;

/**
 * 日志服务接口
 */
public interface LogService {

	/**
	 * 插入一条日志
	 * @param log 日志
	 */
	void insert(Log log);

}
