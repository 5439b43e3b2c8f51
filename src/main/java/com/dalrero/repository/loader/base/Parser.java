/*
 * Turns raw response or cached text into a typed result.
 */
package com.dalrero.repository.loader.base;

public interface Parser<T> {
    T parseData(String data);
}
