/*
 * Callback contract: an identified listener that receives a DocketEvent through eventEnd.
 */
package com.meltano.c2.web.listener;

public interface DocketEventListener {
	String getId();
	void eventEnd(DocketEvent event);
}
