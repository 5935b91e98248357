package com.meltano.c2.sysmgr.userpreferences;

import java.util.List;

/**
 * 用户偏好服务接口
 */
public interface UserPreferencesService {

	/**
	 * 存储用户偏好的信息 传入的key 为该用户设置偏好中已经存在, 就进行修改  不存在就进行存贮
	 * @param userPreferences 用户偏好
	 */
	void setUserPreferences(UserPreferences userPreferences);
	
	/**
	 * 直接删除key为该用户设置偏好key的value值
	 * @param infoName 用户偏好的key
	 */
	void deleteUserPreferences(String infoName);
	
    /**
     * 通过key 查找 用户对应的value
     *
     * @param infoName 所查寻的key值
     */
    UserPreferences getUserPreferences(final String infoName);
    
    /**
     * 查询该用户下的所有用户偏好值
     */
    List<UserPreferences> getAllUserPreferences();
    
}
