/*
 * Central HTTP layer: one lazily built client turns each form POST into a signed JSON body and
 * hands the replies to CallResult callbacks. getInstance must run first, with a non-null context,
 * to build the service and set mContext; callers then take the API from getRetrofitService and
 * pass its calls to getResult or request. An owner that calls register gets its in-flight calls
 * tracked, drives the shared wait dialog, and has those calls cancelled by unregister. The reply's
 * error code picks between onSuccess, a "logout" EventBus post and onFalse, and stopRetrofit tears
 * the shared state down.
 */
package com.meldalor.yibubu.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldalor.encryptsign.SignUtils;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.JsonBase;
import com.meldalor.yibubu.entity.JsonRoot;
import com.meldalor.yibubu.model.WaitDialogInterface;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static RetrofitService apiService = null;
    private static RetrofitClient sNewInstance = null;
    /**
     * Maps each registered owner to its calls still in flight; null until the first register and
     * again after stopRetrofit, and while null no call is tracked.
     */
    private static HashMap<Object, List<Call>> callTasks = null;
    /**
     * Set only when getInstance creates the client, kept as passed rather than as its application
     * context; toasts and error strings read it.
     */
    public static Context mContext;
    private static final int DEFAULT_TIMEOUT = 5;
    public static String baseUrl = "https://api.service.example/api/";
    private OkHttpClient okHttpClient;
    /**
     * Gets onStartRequest for each tracked call and onStopRequest when an owner's list empties;
     * calls of unregistered owners never reach it.
     */
    public static WaitDialogInterface waitDialogInterface = null;

    /**
     * Registering the same owner again replaces its list, so calls already in the old list are no
     * longer tracked or cancelled by unregister. Owners are matched by equals and hashCode.
     */
    public static void register(Object o) {
        if (callTasks == null) {
            callTasks = new HashMap<>();
        }
        callTasks.put(o, new ArrayList<Call>());
    }

    /**
     * The cancelled calls' callbacks then find no entry for o, so they skip the wait-dialog
     * bookkeeping and return on isCanceled without calling callResult.
     */
    public static void unregister(Object o) {
        if (callTasks != null) {
            List<Call> list = callTasks.get(o);
            if (list != null) {
                for (Call task : list) {
                    task.cancel();
                }
                callTasks.remove(o);
            }
        }
    }

    public static void setWaitDialogInterface(WaitDialogInterface waitDialog) {
        waitDialogInterface = waitDialog;
    }

    /**
     * Only the first call builds the client; later calls return it and ignore both arguments. That
     * first context must be non-null because the constructor calls getApplicationContext on it,
     * and an empty url selects baseUrl.
     */
    public static RetrofitClient getInstance(Context context, String url) {
        if (sNewInstance == null) {
            if (context != null) {
                mContext = context;
            }
            sNewInstance = new RetrofitClient(context, url);
        }
        return sNewInstance;
    }

    private RetrofitClient(Context context) {
        this(context, null);
    }

    private RetrofitClient(Context context, String url) {
        SignUtils.init(context.getApplicationContext());
        if (TextUtils.isEmpty(url)) {
            url = baseUrl;
        }
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("RetrofitLog", "retrofitBack = " + message);
            }
        });
        // bodies carry the access token, so only request/response lines are logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The signing interceptor is added before the logging one and OkHttp runs application
        // interceptors in that order, so the log shows the rewritten request.
        okHttpClient = new OkHttpClient.Builder()
                .dns(OkHttpDns.getInstance(context))
                .addInterceptor(new Interceptor() {
                    // turns form posts into a signed JSON body
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        JsonObject json = new JsonObject();
                        String time = String.valueOf(System.currentTimeMillis() / 1000);
                        LinkedList<String> keys = new LinkedList<>();

                        if (request.method().equals("POST") && request.body() instanceof FormBody) {
                            FormBody oldBody = (FormBody) request.body();

                            for (int i = 0; i < oldBody.size(); i++) {
                                String value = URLDecoder.decode(oldBody.encodedValue(i), "utf-8");
                                // The field named data is nested as parsed JSON rather than a
                                // string, and it is left out of the signature.
                                if (oldBody.encodedName(i).equals("data")) {
                                    JsonParser parser = new JsonParser();
                                    json.add(oldBody.encodedName(i), parser.parse(value));
                                } else {
                                    json.addProperty(oldBody.encodedName(i), value);
                                    // Fields whose value is empty are sent but not signed. The
                                    // sign list is flat name, value pairs in form order; e.g. form
                                    // fields page=1 and data={"id":2} with no token and no login
                                    // give [page, 1, timestamp, T, CookieDeviceType, android,
                                    // system_id, D, store_id, D], where T is the time in seconds
                                    // and D the fixed default id.
                                    if (!oldBody.encodedValue(i).equals("")) {
                                        keys.addLast(oldBody.encodedName(i));
                                        keys.addLast(value);
                                    }
                                }
                            }
                            keys.addLast("timestamp");
                            keys.addLast(time);
                            if (GlobalConsts.token != null && !GlobalConsts.token.equals("")) {
                                keys.addLast("access_token");
                                keys.addLast(GlobalConsts.token);
                            }
                            keys.addLast("CookieDeviceType");
                            keys.addLast("android");
                            if (GlobalConsts.loginInfo != null) {
                                keys.addLast("system_id");
                                keys.addLast(GlobalConsts.loginInfo.getSystemId());
                                keys.addLast("store_id");
                                keys.addLast(GlobalConsts.loginInfo.getStoreId());
                                keys.addLast("CookieMemberId");
                                keys.addLast(GlobalConsts.loginInfo.getMemberId());
                                keys.addLast("CookieUniqueId");
                                keys.addLast(GlobalConsts.loginInfo.getUniqueId());
                                keys.addLast("CookieIsDemo");
                                keys.addLast(GlobalConsts.loginInfo.getIsDemo());
                                // The store key goes in last as a bare value with no name before
                                // it, and unlike the other signed entries it is not added to the
                                // JSON body.
                                keys.addLast(GlobalConsts.loginInfo.getStoreKey());
                            } else {
                                keys.addLast("system_id");
                                keys.addLast("1832394939654610");

                                keys.addLast("store_id");
                                keys.addLast("1832394939654610");
                            }
                            String[] signParams = new String[keys.size()];
                            keys.toArray(signParams);
                            // sign receives the whole flat array, and its result is upper-cased
                            // before being sent under "sign".
                            String sign = SignUtils.sign(signParams).toUpperCase();
                            json.addProperty("sign", sign);
                            // These properties repeat the signed entries after the form fields, in
                            // the same order and under the same conditions, so changing one side
                            // without the other makes the sent values differ from the signed ones.
                            json.addProperty("timestamp", time);
                            if (GlobalConsts.token != null && !GlobalConsts.token.equals("")) {
                                json.addProperty("access_token", GlobalConsts.token);
                            }
                            json.addProperty("CookieDeviceType", "android");
                            if (GlobalConsts.loginInfo != null) {
                                json.addProperty("system_id", GlobalConsts.loginInfo.getSystemId());
                                json.addProperty("store_id", GlobalConsts.loginInfo.getStoreId());
                                json.addProperty("CookieMemberId", GlobalConsts.loginInfo.getMemberId());
                                json.addProperty("CookieUniqueId", GlobalConsts.loginInfo.getUniqueId());
                                json.addProperty("CookieIsDemo", GlobalConsts.loginInfo.getIsDemo());
                            } else {
                                json.addProperty("system_id", "1832394939654610");
                                json.addProperty("store_id", "1832394939654610");
                            }
                        }

                        // newBuilder keeps the URL and headers; method and body are replaced by a
                        // POST of the JSON text.
                        request = request.newBuilder().post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                                .build();

                        return chain.proceed(request);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        // Retrofit asks converter factories in the order added, so StringConverterFactory gets the
        // first chance at each type and Gson handles the rest.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url)
                .build();
        apiService = retrofit.create(RetrofitService.class);
    }

    public static RetrofitService getRetrofitService() {
        return apiService;
    }

    // 回调对象
    public static <T> void getResult(final Object object, final Call<JsonRoot<T>> call, final CallResult<T> callResult) {
        // Each tracked call adds one dialog start, while the callbacks stop the dialog only when
        // the owner's list empties; e.g. two calls from one screen give two onStartRequest and a
        // single onStopRequest after the later one finishes.
        if (callTasks != null && callTasks.get(object) != null) {
            callTasks.get(object).add(call);
            if (waitDialogInterface != null) {
                waitDialogInterface.onStartRequest();
            }
        }
        call.enqueue(new Callback<JsonRoot<T>>() {
            // 重写响应回调方法
            @Override
            public void onResponse(Call<JsonRoot<T>> call, retrofit2.Response<JsonRoot<T>> response) {
                // The call leaves its owner's list before any other check, so a cancelled call
                // still lowers the count while its owner is registered.
                if (callTasks != null && callTasks.get(object) != null) {
                    callTasks.get(object).remove(call);
                    if (waitDialogInterface != null && callTasks.get(object).size() == 0) {
                        waitDialogInterface.onStopRequest();
                    }
                }
                if (call.isCanceled()) {
                    return;
                }
                // A null body, which Retrofit gives for a non-2xx status, counts as a failure with
                // the generic on_false text.
                if (response.body() != null) {
                    // Codes 0000 and 1014 both count as success. A returned access token that
                    // differs from the current one replaces GlobalConsts.token and is stored with
                    // SPUtils under "token", so the interceptor signs later requests with it.
                    if (response.body().getErr_code().equals("0000") || response.body().getErr_code().equals("1014")) {
                        if (response.body().getAccess_token() != null) {
                            if (!response.body().getAccess_token().equals(GlobalConsts.token)) {
                                GlobalConsts.token = response.body().getAccess_token();
                                SPUtils.put("token", response.body().getAccess_token());
                            }

                        }
                        // Only the data part of the JsonRoot envelope reaches the caller.
                        callResult.onSuccess(response.body().getData());
                    } else if (response.body().getErr_code().equals("0011")) {
                        // Code 0011 posts the string "logout" on EventBus and calls no CallResult
                        // method.
                        EventBus.getDefault().post("logout");
                    } else {
                        String errMsg = response.body().getErr_msg();
                        Log.e("RetrofitClient", "getResult : " + errMsg);
                        // Any other code passes the server's err_msg to onFalse; the default
                        // onFalse shows its fixed toast instead.
                        callResult.onFalse(errMsg);
                    }
                } else {
                    Log.e("RetrofitClient", "getResult : response is null");
                    callResult.onFalse(mContext.getString(R.string.on_false));
                }
            }

            // 重写响应失败回调
            @Override
            public void onFailure(Call<JsonRoot<T>> call, Throwable t) {
                if (callTasks != null && callTasks.get(object) != null) {
                    callTasks.get(object).remove(call);
                    if (waitDialogInterface != null && callTasks.get(object).size() == 0) {
                        waitDialogInterface.onStopRequest();
                    }
                }
                // A cancelled call (its owner unregistered) returns early here too.
                if (call.isCanceled()) {
                    return;
                }
                // Transport errors also go to onFalse, with the on_failure text, and the
                // throwable's message is logged.
                callResult.onFalse(mContext.getString(R.string.on_failure));
                if (t != null) {
                    Log.e("RetrofitClient", "getResult.onFailure:" + t.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as getResult, except that onSuccess receives the whole reply of type T rather than
     * an unwrapped data field; T gets err_code, err_msg and access_token through JsonBase.
     */
    public static <T extends JsonBase> void request(final Object object, final Call<T> call, final CallResult<T> callResult) {
        if (callTasks != null && callTasks.get(object) != null) {
            callTasks.get(object).add(call);
            if (waitDialogInterface != null) {
                waitDialogInterface.onStartRequest();
            }
        }
        call.enqueue(new Callback<T>() {
            // 重写响应回调方法
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                if (callTasks != null && callTasks.get(object) != null) {
                    callTasks.get(object).remove(call);
                    if (waitDialogInterface != null && callTasks.get(object).size() == 0) {
                        waitDialogInterface.onStopRequest();
                    }
                }
                if (call.isCanceled()) {
                    return;
                }
                if (response.body() != null) {
                    if (response.body().getErr_code().equals("0000") || response.body().getErr_code().equals("1014")) {
                        if (response.body().getAccess_token() != null) {
                            if (!response.body().getAccess_token().equals(GlobalConsts.token)) {
                                GlobalConsts.token = response.body().getAccess_token();
                                SPUtils.put("token", response.body().getAccess_token());
                            }

                        }
                        callResult.onSuccess(response.body());
                    } else if (response.body().getErr_code().equals("0011")) {
                        EventBus.getDefault().post("logout");
                    } else {
                        String errMsg = response.body().getErr_msg();
                        Log.e("RetrofitClient", "getResult : " + errMsg);
                        callResult.onFalse(errMsg);
                    }
                } else {
                    Log.e("RetrofitClient", "getResult : response is null");
                    callResult.onFalse(mContext.getString(R.string.on_false));
                }
            }

            // 重写响应失败回调
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (callTasks != null && callTasks.get(object) != null) {
                    callTasks.get(object).remove(call);
                    if (waitDialogInterface != null && callTasks.get(object).size() == 0) {
                        waitDialogInterface.onStopRequest();
                    }
                }
                if (call.isCanceled()) {
                    return;
                }
                callResult.onFalse(mContext.getString(R.string.on_failure));
                if (t != null) {
                    Log.e("RetrofitClient", "getResult.onFailure:" + t.getMessage());
                }
            }
        });
    }

    /**
     * Cancels the pending calls (they return early in the callbacks), then clears the static state
     * so the next getInstance builds a new client. apiService is not cleared, so
     * getRetrofitService keeps returning the old service until then.
     */
    public static void stopRetrofit() {
        if (sNewInstance != null) {
            // cancelAll stops every queued and running call of this client, including calls no
            // owner tracks.
            sNewInstance.okHttpClient.dispatcher().cancelAll();
        }
        mContext = null;
        // With callTasks null, owners must call register again to be tracked by the next client.
        callTasks = null;
        waitDialogInterface = null;
        sNewInstance = null;
    }
}
