/*
 * Read-only view of an event's ids, outcome flag and failure message.
 */
package com.meltano.c2.web.listener;

public interface DocketEvent {
	String getDocketId();
	String getEventId();
	String getUserId();
	boolean succeed();
	/**
	 * @return the errMsg
	 */
	public String getErrorMsg();
}
