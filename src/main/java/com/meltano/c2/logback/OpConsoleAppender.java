/*
 * A console appender that installs a new OpLayout each time it starts, before ConsoleAppender's
 * own start runs.
 */
package com.meltano.c2.logback;

import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.Layout;

public class OpConsoleAppender<E> extends ConsoleAppender<E> {

    @Override
    public void start() {
        setLayout((Layout<E>) new OpLayout<E>());
        super.start();
    }
}
