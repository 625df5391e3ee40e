package com.zyao89.view.zloading;

/**
 * Stand-in for the ZLoading library's animation types; the stand-in dialog draws one plain spinner for each.
 */
public enum Z_TYPE {
    DOUBLE_CIRCLE
}
