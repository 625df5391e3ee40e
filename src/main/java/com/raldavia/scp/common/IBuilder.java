/*
 * Generic single-method contract for objects that assemble and return a value of type T.
 */
package com.raldavia.scp.common;

public interface IBuilder<T> {
    T build();
}
