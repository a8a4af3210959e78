/*
 * Shows the discovery page in a WebView and lets the page's JavaScript open native course screens.
 * On each onResume the page URL is rebuilt from the release or test base. Then either the
 * logged-in user's system, store, member and key values or fixed literal values are appended, and
 * the URL is loaded and the WebView configured. An AndroidtoJs object is registered under the name
 * "yibubu". Its toCourseDetails picks the target activity from the course template.
 */
package com.meldalor.yibubu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.CourseIntroduceActivity;
import com.meldalor.yibubu.activity.ListenerActivity;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlobalConsts;

/**
 * PackgeName:com.meldalor.yibubu.fragment
 * Description: 发现页
 */
public class FoundFragment extends BaseFragment {


    @BindView(R.id.webview)
    WebView webview;
    Unbinder unbinder;
    /**
     * Read again from the WebView on every resume.
     */
    private WebSettings webSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = "";

        // CommonUtils.isRelease decides which base URL is used.
        if (CommonUtils.isRelease(getActivity())) {//正式环境
            url = "https://pub.learning-portal.example/app/fx.html?";
        } else {//测试环境
            url = "http://203.0.113.10:84/fxdev.html?";
        }

        // Without login info, the query has no MemberId and uses fixed literal values for the
        // other fields.
        if (GlobalConsts.loginInfo != null) {
            url += "system_id=" + GlobalConsts.loginInfo.getSystemId()
                    + "&store_id=" + GlobalConsts.loginInfo.getStoreId()
                    + "&MemberId=" + GlobalConsts.loginInfo.getMemberId()
                    + "&Key=" + GlobalConsts.loginInfo.getStoreKey()
                    + "&Sys=" + "Android";
        } else {
            url += "system_id=" + "YOUR_SYSTEM_ID"
                    + "&store_id=" + "YOUR_STORE_ID"
                    + "&Key=" + "YOUR_STORE_KEY"
                    + "&Sys=" + "Android";
        }
        // the store key is masked in the log output
        Log.i("加载的路径：", url.replaceAll("Key=[^&]*", "Key=***") + "");
        // Runs on every resume, so returning to this tab reloads the page, and the back history is
        // then cleared.
        webview.loadUrl(url);
        webview.canGoBack();
        webview.clearHistory();
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        // LOAD_NO_CACHE makes each load go to the network instead of using cached content.
        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);//缓存模式


        webview.setWebViewClient(new WebViewClient());
        // A new AndroidtoJs is registered under the same name on each resume. The page reaches it
        // as window.yibubu.toCourseDetails.
        webview.addJavascriptInterface(new AndroidtoJs(), "yibubu");

    }

    //js接口类
    public class AndroidtoJs {
        //课程详情页
        @JavascriptInterface
        public void toCourseDetails(String curriculumId, String appTpl) {
            Log.i("ret--curriculumId=", curriculumId + "--appTpl=" + appTpl);
            // JavascriptInterface methods run on a WebView background thread and can arrive after
            // the fragment is detached. getActivity() is then null and the call is dropped.
            Activity activity = getActivity();
            if (activity == null) {//页面已离开
                return;
            }
            // Only the template value "2" opens ListenerActivity. A null or any other value opens
            // CourseIntroduceActivity. Both receive the id as the "curriculumId" extra.
            if (appTpl != null && appTpl.equals("2")) //用听的模板
            {
                Intent intent = new Intent(activity,ListenerActivity.class);
                intent.putExtra("curriculumId",curriculumId);
                activity.startActivity(intent);
            }
            else //默认使用看的模板
            {
                Intent intent = new Intent(activity, CourseIntroduceActivity.class);
                intent.putExtra("curriculumId", curriculumId);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
