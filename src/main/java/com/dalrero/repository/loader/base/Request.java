/*
 * Runs a request described by RequestParams over GET or POST.
 */
package com.dalrero.repository.loader.base;

import com.dalrero.repository.net.RequestParams;

public interface Request<T> {

    T performRequest(RequestParams params);

    T performRequestByPost(RequestParams params);
}
