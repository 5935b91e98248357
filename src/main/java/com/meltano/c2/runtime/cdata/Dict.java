package com.meltano.c2.runtime.cdata;

/**
 * 数据字典
 */
public class Dict {
}
