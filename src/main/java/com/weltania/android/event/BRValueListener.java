/*
 * Generic callback that receives a single value.
 */
package com.weltania.android.event;

public interface BRValueListener<T> {
    void onValue(T value);
}
