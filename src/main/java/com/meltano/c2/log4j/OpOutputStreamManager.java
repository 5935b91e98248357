/*
 * Exposes Log4j's OutputStreamManager constructor publicly, handing the stream, stream name,
 * layout and write-header flag straight to the superclass unchanged.
 */
package com.meltano.c2.log4j;

import java.io.OutputStream;

import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.appender.OutputStreamManager;

public class OpOutputStreamManager extends OutputStreamManager {

    public OpOutputStreamManager(final OutputStream os, final String streamName,
                                   final Layout<?> layout, final boolean writeHeader) {
        super(os, streamName, layout, writeHeader);
    }

}
