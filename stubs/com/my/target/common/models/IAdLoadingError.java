// Stand-in for myTarget's IAdLoadingError (why a load ended without an ad).
package com.my.target.common.models;

public interface IAdLoadingError {
    int getCode();

    String getMessage();
}
