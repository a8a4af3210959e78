/*
 * Base for the callbacks passed to RetrofitClient: subclasses supply onSuccess, and each error
 * hook by default toasts a fixed string through RetrofitClient.mContext, which getInstance sets
 * and stopRetrofit clears.
 */
package com.meldalor.yibubu.network;

import android.widget.Toast;

import com.meldalor.yibubu.R;

public abstract class CallResult<T> {

    public abstract void onSuccess(T t);

    public void onFalse(String err_msg) {
        Toast.makeText(RetrofitClient.mContext, RetrofitClient.mContext.getString(R.string.on_false), Toast.LENGTH_SHORT).show();
    }

    public void onResponseNull() {
        Toast.makeText(RetrofitClient.mContext, RetrofitClient.mContext.getString(R.string.on_false), Toast.LENGTH_SHORT).show();
    }

    public void onFailure() {
        Toast.makeText(RetrofitClient.mContext, RetrofitClient.mContext.getString(R.string.on_failure), Toast.LENGTH_SHORT).show();
    }
}
