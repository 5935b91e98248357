package com.meltano.c2.sysmgr;

/**
 * 系统变量
 * <pre>
 * 系统级静态参数配置
 * </pre>
 */
public class SystemVariable{

}
