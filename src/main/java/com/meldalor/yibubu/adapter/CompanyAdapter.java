/*
 * Shows the user's teams as rows and lets a tap on a row change the user's membership of that
 * team. Each row shows the store's name and logo, and a main-team marker when the store's id
 * matches the store id of the logged-in user in GlobalConsts.loginInfo. A tap opens an ExitDialog.
 * The option picked there is sent to LoginModel together with the row's adapter position. A toast
 * reports the outcome, and on success every row is rebound so the main-team marker is worked out
 * again.
 */
package com.meldalor.yibubu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.GlideUtil;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wiget.ExitDialog;

import java.util.List;

/**
 * 我的团队列表。点击一行弹出ExitDialog：设为主团队（主团队不显示此项）或退出团队。
 */
public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference and never changed here; a row's index in it is the position handed to
     * LoginModel.
     */
    private List<LoginInfo.StoreBean> storeList;

    public CompanyAdapter(Context context, List<LoginInfo.StoreBean> storeList) {
        this.context = context;
        this.storeList = storeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LoginInfo.StoreBean store = storeList.get(position);
        holder.tvName.setText(store.getStoreName());
        // The marker follows isMain, so it shows on a row only while that row's store is the
        // logged-in store.
        holder.tvMain.setVisibility(isMain(store) ? View.VISIBLE : View.GONE);
        GlideUtil.displayImageRound(store.getHeadPictureOss(), holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return storeList == null ? 0 : storeList.size();
    }

    /**
     * A store with a null id is never main; otherwise its id must equal the store id in the global
     * login info.
     */
    private boolean isMain(LoginInfo.StoreBean store) {
        return store.getStoreId() != null && store.getStoreId().equals(GlobalConsts.loginInfo.getStoreId());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvMain)
        TextView tvMain;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.llRoot)
        public void onViewClicked() {
            // The position is read when the row is tapped, not when it was bound, so it matches
            // the list as it is at that moment.
            final int position = getAdapterPosition();
            // The dialog gets mode 1 for the main team and 0 for any other team, and it calls back
            // with the type of the option chosen.
            new ExitDialog(context, isMain(storeList.get(position)) ? 1 : 0, new ExitDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int type) {
                    ResponseInfoListener listener = new ResponseInfoListener() {
                        @Override
                        public void onSuccess(String info) {
                            Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                            // Rebinding every row asks isMain again against
                            // GlobalConsts.loginInfo, so the marker moves if the main team
                            // changed.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String err) {
                            Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Type 1 leaves the team; any other type makes this team the main one. Both
                    // calls pass the row position and share one listener.
                    if (type == 1) {
                        new LoginModel(context).exitTeam(position, listener);
                    } else {
                        new LoginModel(context).changeMainStore(position, listener);
                    }
                }
            }).show();
        }
    }
}
