/*
 * Shared string constants for the web layer: request path prefixes, error codes and configuration
 * keys. Error codes are grouped by leading digits: 10xx for forms, 11xx for entities and 12xx for
 * rules. Within each group, the code ending in 99 marks a missing privilege.
 */
package com.meltano.c2.web;

/**
 * 常量定义接口
 */
public interface Constants {
	/**
	 * Request parameter name for a resource id.
	 */
	String						RES_ID_PARAM_KEY				= "_rid";
	
	//URI
	String REQUEST_URL_FORM="/f";
	String REQUEST_URL_FORM_DATA_SOURCE="/ds";
	/**
	 * Same prefix that DataSourceController's list mappings begin with.
	 */
	String REQUEST_URL_LIST_DATA_SOURCE="/ls";
	/**
	 * Same base path that DirectiveMergeController is mapped under.
	 */
	String REQUEST_URL_DIRECTIVE="/ui/dir";
	String REQUEST_URL_ENTITY="/e";
	String REQUEST_URL_RULE="/r";
	String REQUEST_URL_MENU="/m";
	String MAIN_JS_PATH_PREFIX="/main/";
	String REQUEST_DYSQL_QUERY="/q";
	String REQUEST_DYSQL_QUERY_PAGE="/qp";
	String REQUEST_SYSMARG_QUERY="/sysmgr";
	
	/**
	 * General codes that sit outside the numbered form, entity and rule groups.
	 */
	String						EN_UNAUTHORIZED					= "000";
	String						EN_PERMISSION_DENIED			= "999";
	
	// 表单异常码
	String						EN_FORM_RENDER_FAILED			= "1000";
	String						EN_FORM_NO_PRIVILEGE			= "1099";
	/**
	 * The form codes are not declared in numeric order; 1001 follows 1099.
	 */
	String						EN_FORM_NOT_EXIST				= "1001";
	
	// 实体异常码
	String						EN_ENTITY_ID_IS_EMPTY			= "1100";
	String						EN_ENTITY_NOT_EXIST				= "1101";
	String						EN_ENTITY_OP_ID_IS_EMPTY		= "1102";
	String						EN_ENTITY_OP_NOT_EXIST			= "1103";
	String						EN_ENTITY_DATA_IS_NULL			= "1104";
	String						EN_ENTITY_DATA_IS_INVALID		= "1105";
	
	// 规则异常码
	String						EN_RULE_ID_IS_EMPTY				= "1200";
	String						EN_RULE_NOT_EXIST				= "1201";
	String						EN_RULE_OP_NOT_EXIST			= "1202";
	String						EN_RULE_INPUTS_IS_EMPTY			= "1203";
	String						EN_RULE_INPUTS_IS_INVALID		= "1204";
	String						EN_RULE_OP_CLASS_NOT_EXIST		= "1205";
	String						EN_RULE_OP_METHOD_NOT_EXIST		= "1206";
	
	String						EN_RULE_OP_METHOD_ACCESS		= "1207";
	
	String						EN_RULE_DATA_IS_EMPTY			= "1208";
	String						EN_RULE_DATA_IS_INVALID			= "1209";
	String						EN_RULE_NO_PRIVILEGE			= "1299";
	
	// Cache for HTTP Resource / HTTP Cache 时，Max-Age最大有效时间
	String						HTTP_HEADER_MAXAGE_KEY			= "c2.cache.httpCache.maxAge";
	
	// Component 与 c2-core 交互时，所需的一些信息配置
	String						C2_UI_BACKEND					= "c2.ui.base";
	/**
	 * A separate key name kept beside the base key, not a value appended to it.
	 */
	String						C2_UI_BACKEND_URL				= "url";
	
}
