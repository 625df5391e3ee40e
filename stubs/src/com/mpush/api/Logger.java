package com.mpush.api;

/**
 * Stand-in for the MPush client's logger interface: the members MPushLog implements.
 */
public interface Logger {

    void enable(boolean enable);

    void d(String format, Object... args);

    void i(String format, Object... args);

    void w(String format, Object... args);

    void e(Throwable e, String format, Object... args);
}
