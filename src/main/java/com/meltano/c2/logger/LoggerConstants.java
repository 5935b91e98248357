/*
 * Shared names for the operation logger. These include the logger name used by C2Slf4jLogger and
 * C2Log4jLogger, status codes, JSON key strings, HTTP method labels and operation-type codes for
 * role, function and user actions. OP_LOG_NAME equals this package's name, so logging
 * configuration for the package also reaches the operation logger. Only OP_LOG_NAME and the JSON
 * keys are final; the other values are plain static fields, so they are not compile-time constants
 * and cannot serve as switch case labels.
 */
package com.meltano.c2.logger;

/**
 * 常量信息
 */
public class LoggerConstants {
    //logger 名称
    public static final String OP_LOG_NAME = "com.meltano.c2.logger";
    //op类型
    public static String LOGGER_TYPE_OP = "OP";
    //操作状态
    public static int OP_STATUS_SUCCESS = 1;
    /**
     * Status codes are 1 for success, 2 for failure and 3 for anything else. These are the ints
     * callers pass as opstatus, and the layouts print them as numbers.
     */
    public static int OP_STATUS_FAIL = 2;
    public static int OP_STATUS_OTHER = 3;
    //op操作json
    public static final String JSON_KEY_LOG_TYPE = "logType";
    /**
     * Each JSON key is the literal text used in output, and some differ from their constant names:
     * JSON_KEY_OP_IP is "ip" and JSON_KEY_USER_AGENT is "UA".
     */
    public static final String JSON_KEY_OP_TYPE = "opType";
    public static final String JSON_KEY_OBJ_TYPE = "objType";
    public static final String JSON_KEY_OBJ_ID = "objId";
    public static final String JSON_KEY_OBJ_NAME = "objName";
    public static final String JSON_KEY_OP_STATUS = "opStatus";
    public static final String JSON_KEY_LATENCY = "latency";
    public static final String JSON_KEY_APP_ID = "appId";
    public static final String JSON_KEY_APP_NAME = "appName";
    public static final String JSON_KEY_USER_ID = "userId";
    public static final String JSON_KEY_USER_NAME = "userName";
    public static final String JSON_KEY_OP_IP = "ip";
    public static final String JSON_KEY_USER_AGENT = "UA";
    public static final String JSON_KEY_OP_CONTENT = "content";
    public static final String JSON_KEY_ENV = "appEnv";
    public static final String JSON_KEY_REMARK = "remark";
    public static final String JSON_KEY_METHOD = "method";
    public static final String JSON_KEY_URL = "url";
    public static final String JSON_KEY_APP_CODE = "appCode";
    /**
     * The tenant key's text is "tenantCode", whatever spelling the constant name has.
     */
    public static final String JSON_KEY_APP_TENATN_CODE = "tenantCode";

    //op 方法
    public static String OP_METHOD_GET = "GET";
    /**
     * Method labels are upper-case HTTP verbs; OP_METHOD_OTHER covers any verb not listed.
     */
    public static String OP_METHOD_POST = "POST";
    public static String OP_METHOD_DELETE = "DELETE";
    public static String OP_METHOD_OPTIONS = "OPTIONS";
    public static String OP_METHOD_PUT = "PUT";
    public static String OP_METHOD_PATCH = "PATCH";
    public static String OP_METHOD_HEAD = "HEAD";
    public static String OP_METHOD_OTHER = "OTHER";
    //op type
    /*
     *     标准C2日志api定义的操作类型如下，业务系统如果有其他的需求，可以自定义补充
     *
     */
    //角色操作
    public static String OP_TYPE_GRANT_USER_ROLE = "GRANT_USER_ROLE"; //赋予用户角色
    /**
     * Operation types are plain upper-case strings and are not checked against this list, so a
     * system may log codes of its own.
     */
    public static String OP_TYPE_DISMISS_USER_ROLE = "DISMISS_USER_ROLE"; //解除用户角色
    public static String OP_TYPE_UPDATE_FUNC_ROLE = "UPDATE_FUNC_ROLE"; //修改功能角色
    //功能操作
    public static String OP_TYPE_ASSOCIATE_FUNC = "ASSOCIATE_FUNC"; //关联菜单
    public static String OP_TYPE_UNASSOCIATE_FUNC = "UNASSOCIATE_FUNC"; //取消关联菜单
    public static String OP_TYPE_REGISTER_FUNC = "REGISTER_FUNC"; //功能注册
    public static String OP_TYPE_UNREGISTER_FUNC = "UNREGISTER_FUNC"; //功能反注册
    public static String OP_TYPE_ADD_RES_OBJ = "ADD_RES_OBJ"; //新增资源
    public static String OP_TYPE_DEL_RES_OBJ = "DEL_RES_OBJ"; //移除资源
    public static String OP_TYPE_UPDATE_FUNC = "UPDATE_FUNC"; //修改功能信息
    //功能角色操作
    public static String OP_TYPE_ASSOCIATE_FUNC_ROLE = "ASSOCIATE_FUNC_ROLE"; //关联功能角色
    public static String OP_TYPE_UNASSOCIATE_FUNC_ROLE = "UNASSOCIATE_FUNC_ROLE"; //取消功能角色关联
    /**
     * ACCESS_FUNC records a visit to a function rather than a change to it.
     */
    public static String OP_TYPE_ACCESS_FUNC = "ACCESS_FUNC"; //访问功能
    //用户操作
    public static String OP_TYPE_ADD_USER = "ADD_USER";//增加用户
    public static String OP_TYPE_UPDATE_USER = "UPDATE_USER";//修改用户
    public static String OP_TYPE_DELETE_USER = "DELETE_USER";//删除用户
    /**
     * Values are stored as given; the user codes use the same upper-case style as the others.
     */
    public static String OP_TYPE_RESET_PWD = "RESET_PWD";//重置用户密码
}
