package com.meltano.c2.license.check;

import com.meltano.c2.license.ValueList;

/**
 * 校验值收集接口
 *
 */
public interface Checker {

	/**
	 * 检查ip
	 */
	Checker ipChecker = new IpChecker();

	/**
	 * 检查mac
	 */
	Checker macChecker = new MacChecker();

	/**
	 * 根据key找到指定的值
	 * 被动收集值
	 * @param key 描述字符串
	 * @return {@link ValueList}
	 */
	ValueList check(String key);
}
