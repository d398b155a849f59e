/*
 * Two-method callback for success or failure, each given a result string and a tag.
 */
package com.calrorel.callbackinterface;

public interface ServerResponse {
    void onSuccess(String result, String tag);
    void onFailed(String result, String tag);
}
