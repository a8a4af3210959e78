package com.meldalor.yibubu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldalor.yibubu.network.RetrofitClient;

/**
 * Base of the app's fragments: their server calls are tracked and cancelled when they close.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before subclasses start calls in their own onCreate.
        RetrofitClient.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no tracked call outlives the fragment.
        RetrofitClient.unregister(this);
        super.onDestroy();
    }
}
