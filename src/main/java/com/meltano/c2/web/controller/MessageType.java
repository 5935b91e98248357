/*
 * Enumerates the three kinds of message a response can carry.
 */
package com.meltano.c2.web.controller;

/**
 * HTTP response消息类型枚举类。
 */
public enum MessageType {
	SUCCESS,
	INFO,
	ERROR;
}
