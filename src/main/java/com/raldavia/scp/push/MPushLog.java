/*
 * Adapts the push library's Logger interface to Android logging under one tag, with every level
 * silent until enable(true) is called.
 */
package com.raldavia.scp.push;

import android.util.Log;

import com.mpush.api.Logger;

/**
 * APP 应用自己根据需要做日志记录扩展
 *
 */
public final class MPushLog implements Logger {
    public static final String sTag = "MPUSH";
    private boolean enable = false;

    @Override
    public void enable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void d(String format, Object... args) {
        // The message is formatted only after the enable check, so disabled logging skips
        // String.format entirely.
        if (enable) Log.d(sTag, String.format(format, args));
    }

    @Override
    public void i(String format, Object... args) {
        if (enable) Log.i(sTag, String.format(format, args));
    }

    @Override
    public void w(String format, Object... args) {
        if (enable) Log.w(sTag, String.format(format, args));
    }

    @Override
    public void e(Throwable e, String format, Object... args) {
        if (enable) Log.e(sTag, String.format(format, args), e);
    }
}
