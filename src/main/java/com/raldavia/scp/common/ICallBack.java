/*
 * Callback contract that reports completion with an integer result code.
 */
package com.raldavia.scp.common;

public interface ICallBack {
    void onCompleted(int result);
}
