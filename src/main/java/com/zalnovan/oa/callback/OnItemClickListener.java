/*
 * Single-method callback that is handed one value of type T through clicked.
 */
package com.zalnovan.oa.callback;

public interface OnItemClickListener<T> {
    void clicked(T info);
}
