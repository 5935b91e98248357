package com.meltano.c2.sysmgr.userpreferences;

/**
 * 用户偏好
 */
public class UserPreferences {
}
