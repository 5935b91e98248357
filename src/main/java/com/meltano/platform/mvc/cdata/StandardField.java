package com.meltano.platform.mvc.cdata;

/**
 * 标准字段
 */
public class StandardField {
}
