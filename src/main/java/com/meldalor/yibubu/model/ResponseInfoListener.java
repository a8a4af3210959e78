/*
 * Callback pair carrying a string result or an error message.
 */
package com.meldalor.yibubu.model;

public interface ResponseInfoListener {
    void onSuccess(String msg);

    void onError(String msg);
}
