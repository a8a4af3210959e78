/*
 * Shows two horizontal certificate lists, all certificates and the member's own, each loaded
 * through CertificateModel as soon as the view is created. The two requests run independently, and
 * each fills its own RecyclerView when its reply arrives. The full list is also kept in a field so
 * a tvAll click can hand it to CertificateListActivity. The member's list is put in GlobalConsts
 * for other code to read.
 */
package com.meldalor.yibubu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.activity.CertificateListActivity;
import com.meldalor.yibubu.adapter.CertificateListAdapter;
import com.meldalor.yibubu.adapter.MyCertificateAdapter;
import com.meldalor.yibubu.entity.CertificateInfo;
import com.meldalor.yibubu.entity.MyCertificateInfo;
import com.meldalor.yibubu.model.CertificateModel;
import com.meldalor.yibubu.utils.GlobalConsts;

import java.io.Serializable;
import java.util.List;

public class CertificateFragment extends BaseFragment {
    @BindView(R.id.rvAll)
    RecyclerView rvAll;
    @BindView(R.id.rvMine)
    RecyclerView rvMine;
    Unbinder unbinder;
    private CertificateModel model;
    /**
     * Set only by a successful all-certificates reply and null until then, so a tvAll click before
     * that sends a null extra.
     */
    private List<CertificateInfo> certificateInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_certificate, container, false);
        // Binding has to happen before the requests start, because their replies write to rvAll
        // and rvMine.
        unbinder = ButterKnife.bind(this, view);
        model = new CertificateModel(this);
        model.getCertificateList(new CertificateModel.CertificateListListener() {
            @Override
            public void onSuccess(List<CertificateInfo> list) {
                // A reply can arrive after the fragment has left its activity; isAdded then skips
                // the view work and the getActivity calls.
                if (isAdded()) {
                    certificateInfoList = list;
                    rvAll.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    rvAll.setAdapter(new CertificateListAdapter(getActivity(), list));
                }
            }

            @Override
            public void onError(String msg) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        model.getMyCertificateList(new CertificateModel.MyCertificateListListener() {
            @Override
            public void onSuccess(List<MyCertificateInfo> list) {
                if (isAdded()) {
                    // Shared static state: anything reading GlobalConsts sees the last list loaded
                    // here, which replaces any earlier one.
                    GlobalConsts.myCertificateInfoList = list;
                    rvMine.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    rvMine.setAdapter(new MyCertificateAdapter(getActivity(), list));
                }
            }

            @Override
            public void onError(String msg) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.tvAll)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAll:
                Intent intent = new Intent(getActivity(), CertificateListActivity.class);
                // The list goes to CertificateListActivity as a Serializable under the key
                // certificateList.
                intent.putExtra("certificateList", (Serializable) certificateInfoList);
                startActivity(intent);
                break;
        }
    }
}
