package com.meltano.c2.web.exception;

/**
 * <p>
 * 错误编号管理类
 * </p>
 * <p>
 * 本类作为Error错误编号的常量类
 * </p>
 */
public interface ErrorNumbers
{
    /**
     * 无效的LICENSE
     */
    public String INVALID_LICENSE = "000";

    /**
     * 未知错误
     */
    public String UNKOWN_ERROR = "999";

    /**
     * 资源不存在
     */
    public String RESOURCE_NOT_FOUND = "1000";

    /**
     * 属性唯一性约束异常
     */
    public String UNIQUE_CONSTRAINT = "1001";

    /**
     * 必要参数未传送时的约束异常
     */
    public String PROPERTY_REQUIRED = "1002";

}
