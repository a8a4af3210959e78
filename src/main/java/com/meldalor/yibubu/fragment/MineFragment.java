/*
 * Shows the logged-in user's profile area and a menu of entries, switching between a profile
 * header and a login prompt depending on whether GlobalConsts.loginInfo is set. onCreateView binds
 * the views with ButterKnife and onDestroyView unbinds them, so the view fields are only usable in
 * between. onResume rebuilds the header from the shared loginInfo and then asks LoginModel for
 * member details before redrawing the balance. One click handler opens activities, dialogs or a
 * version check, and onActivityResult reloads the avatar when the profile screen returns
 * RESULT_OK.
 */
package com.meldalor.yibubu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldalor.yibubu.MyApplication;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.AboutUsActivity;
import com.meldalor.yibubu.activity.ChangePswActivity;
import com.meldalor.yibubu.activity.DownloadListActivity;
import com.meldalor.yibubu.activity.ExamRecordActivity;
import com.meldalor.yibubu.activity.LoginActivity;
import com.meldalor.yibubu.activity.MyCertificateActivity;
import com.meldalor.yibubu.activity.MyCollectionListActivity;
import com.meldalor.yibubu.activity.MyInfoActivity;
import com.meldalor.yibubu.activity.MyPraiseListActivity;
import com.meldalor.yibubu.activity.MyWalletActivity;
import com.meldalor.yibubu.activity.StudyRecordActivity;
import com.meldalor.yibubu.entity.VersionBean;
import com.meldalor.yibubu.model.BaseModel;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.ConvertUtils;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wiget.ClearDialog;
import com.meldalor.yibubu.wiget.LogoutDialog;
import com.meldalor.yibubu.wiget.UpgradeDialog;

public class MineFragment extends BaseFragment {
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;
    @BindView(R.id.rlUserInfo)
    RelativeLayout rlUserInfo;
    @BindView(R.id.rlLogin)
    RelativeLayout rlLogin;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.llLogout)
    LinearLayout llLogout;
    @BindView(R.id.line1)
    TextView line1;
    /**
     * Request code used when opening MyInfoActivity; onActivityResult matches it to know the
     * avatar may have changed.
     */
    private static final int UPDATE_HEAD = 1;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Rebuilds the whole header on each resume rather than once in onCreateView, so a login,
     * logout or profile edit made in another activity shows as soon as the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        tvVersion.setText("V " + CommonUtils.getVersion(getActivity()));
        // Both branches set the visibility of the same four views, so switching between logged-in
        // and logged-out on a later resume leaves no stale layout.
        if (GlobalConsts.loginInfo != null) {
            rlUserInfo.setVisibility(View.VISIBLE);
            rlLogin.setVisibility(View.GONE);
            llLogout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            // Fallback name, kept when the nickname is null or empty.
            String nickname = "一步步";
            if (GlobalConsts.loginInfo.getNickName() != null &&
                    !GlobalConsts.loginInfo.getNickName().equals("")) {
                nickname = GlobalConsts.loginInfo.getNickName();
            }

            tvName.setText(nickname);
            String mobile = GlobalConsts.loginInfo.getMobile();
            // mask the middle digits of the phone number
            if (mobile.length() > 7) {
                // Keeps the first three characters, replaces indices 3 to 6 with four stars and
                // keeps the rest, e.g. 13812345678 becomes 138****5678; numbers of seven
                // characters or fewer are shown unmasked.
                StringBuilder sb = new StringBuilder();
                sb.append(mobile.substring(0, 3));
                sb.append("****");
                sb.append(mobile.substring(7, mobile.length()));
                mobile = sb.toString();
            }
            tvCompanyName.setText(mobile);
            // The suffix !300x300 is appended to the avatar URL before loading, in the same form
            // used in onActivityResult.
            GlideUtil.displayImageRound(GlobalConsts.loginInfo.getHeadPicture() + "!300x300", ivHead);
            // getPoint() is divided by 100.0, so a value of 1250 yields 12.5 before
            // doubleRoundTrans formats it and the unit text is appended.
            tvBalance.setText(ConvertUtils.doubleRoundTrans(GlobalConsts.loginInfo.getPoint() / 100.0) + "学习点");

            // The cached balance is shown first; the callback ignores the result string and
            // re-reads getPoint() from the shared loginInfo, so the label changes only if that
            // object was updated meanwhile.
            new LoginModel(getActivity()).getMemberItemDetail(GlobalConsts.loginInfo.getMobile(), new ResponseInfoListener() {
                @Override
                public void onSuccess(String result) {
                    // The reply can arrive after the fragment is detached; isAdded() keeps it from
                    // touching views that onDestroyView has unbound.
                    if (isAdded()) {
                        tvBalance.setText(ConvertUtils.doubleRoundTrans(GlobalConsts.loginInfo.getPoint() / 100.0) + "学习点");
                    }
                }

                // Failures are ignored and the cached balance stays on screen.
                @Override
                public void onError(String err) {

                }
            });
        } else {
            rlUserInfo.setVisibility(View.GONE);
            rlLogin.setVisibility(View.VISIBLE);
            llLogout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            // Loads an empty URL rather than a stored picture, since there is no user whose avatar
            // could be shown.
            GlideUtil.displayImageRound("", ivHead);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the view fields must not be used after this.
        unbinder.unbind();
    }

    /**
     * One handler serves every listed id; views not named in the annotation never reach it.
     */
    @OnClick({R.id.flCourses, R.id.tvLogin, R.id.flCertificate, R.id.rlUserInfo, R.id.flMyCourses, R.id.flRecord, R.id.flCourseDownload, R.id.flCollection, R.id.llAboutUs, R.id.llWallet,
            R.id.llPraise, R.id.llChangePsw, R.id.llClearCache, R.id.llCheckVersion, R.id.llLogout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent2);
                break;
            case R.id.rlUserInfo:
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                // Started for a result so that onActivityResult can reload the avatar once the
                // profile screen reports RESULT_OK.
                startActivityForResult(intent, UPDATE_HEAD);
                break;
            // Entries that need an account (this one, downloads, collection, praise and change
            // password) redirect to LoginActivity when loginInfo is null; the other entries open
            // without a check.
            case R.id.flMyCourses://我的学习
                if (GlobalConsts.loginInfo != null) {
                    Intent intent1 = new Intent(getActivity(), StudyRecordActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.flCourses://我的课程
                Intent intent7 = new Intent(getActivity(), StudyRecordActivity.class);
                startActivity(intent7);
                break;
            case R.id.flRecord://考试记录
                Intent intent8 = new Intent(getActivity(), ExamRecordActivity.class);
                startActivity(intent8);
                break;
            case R.id.flCertificate://我的证书
                Intent intent10 = new Intent(getActivity(), MyCertificateActivity.class);
                startActivity(intent10);
                break;
            case R.id.flCourseDownload://我的下载
                if (GlobalConsts.loginInfo != null) {
                    Intent intent5 = new Intent(getActivity(), DownloadListActivity.class);
                    startActivity(intent5);
                } else {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.flCollection://我的收藏
                if (GlobalConsts.loginInfo != null) {
                    Intent intent6 = new Intent(getActivity(), MyCollectionListActivity.class);
                    startActivity(intent6);
                } else {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.llAboutUs://关于
                Intent intent13 = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent13);
                break;
            case R.id.llWallet://钱包
                Intent intent9 = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent9);
                break;
            case R.id.llPraise://赞赏
                if (GlobalConsts.loginInfo != null) {
                    Intent intent14 = new Intent(getActivity(), MyPraiseListActivity.class);
                    startActivity(intent14);
                } else {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.llChangePsw://修改密码
                if (GlobalConsts.loginInfo != null) {
                    Intent intent_go = new Intent(getActivity(), ChangePswActivity.class);
                    startActivity(intent_go);
                } else {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.llClearCache://清除缓存
                new ClearDialog(getActivity()).show();
                break;
            case R.id.llCheckVersion://检查更新
                // Asks the server for the latest version of this package; needUpdate compares it
                // with the installed one, and either an UpgradeDialog or a toast follows.
                BaseModel baseModel = new BaseModel(getActivity());
                baseModel.getVersionData(MyApplication.getApp().getPackageName(), new BaseModel.OnVersionDataListener() {
                    @Override
                    public void onSuccess(VersionBean versionBean) {
                        // Both callbacks check isAdded() because the request may finish after the
                        // user has left, when getActivity() would return null.
                        if (isAdded()) {
                            if (CommonUtils.needUpdate(getActivity(), versionBean.getVersion())) {
                                new UpgradeDialog(getActivity(), versionBean).show();
                            } else {
                                Toast.makeText(getActivity(), "当前版本已经是最新版本,无需更新", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(String err) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.llLogout://注销
                // Nothing happens when no user is logged in; onResume hides this row in that
                // state.
                if (GlobalConsts.loginInfo != null) {
                    new LogoutDialog(getActivity(), new LogoutDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            LoginModel loginModel = new LoginModel(this);
                            loginModel.logout();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                    }).show();

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only UPDATE_HEAD results with RESULT_OK reload the avatar from loginInfo; a cancelled
        // edit keeps the current image.
        if (requestCode == UPDATE_HEAD && resultCode == Activity.RESULT_OK) {
            GlideUtil.displayImageRound(GlobalConsts.loginInfo.getHeadPicture() + "!300x300", ivHead);
        }
    }
}
