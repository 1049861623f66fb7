/*
 * Shows the Me tab. On creation it binds the views, adjusts the title bar through
 * Util.setTitleMarginLL, shows the app version, and fills the phone and shop rows from shared app
 * state. Those rows are filled again each time the tab is shown: the user comes from
 * MyApplication.currentUser, and the shop is found by looking up MyApplication.shopId in the
 * HomeFragment held by the same fragment manager. The buttons open the password or help screens,
 * or sign out.
 */
package com.bramevia.malls.buy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.activity.ResetPasswordActivity;
import com.bramevia.malls.buy.activity.ShowExampleActivity;
import com.bramevia.malls.buy.entity.ShopListItem;
import com.bramevia.malls.buy.utils.Util;

import java.util.Objects;

/**
 * 我的：当前门店、手机号、版本；修改密码、扫码说明、退出登录。
 */
public class MeFragment extends Fragment {
    @BindView(R.id.lltitle)
    public LinearLayout lltitle;
    @BindView(R.id.sdvicon)
    public ImageView sdvicon;
    @BindView(R.id.tvshopname)
    public TextView tvshopname;
    @BindView(R.id.tvphone)
    public TextView tvphone;
    @BindView(R.id.tvversion)
    public TextView tvversion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.f_me, container, false);
        // Binding must come before any field is used below; otherwise lltitle and the text views
        // are still null.
        ButterKnife.bind(this, fragment);
        Util.setTitleMarginLL(getActivity(), lltitle);
        tvversion.setText("V" + Util.getVersion(getActivity()));
        // Runs only after binding, because it writes to the bound views. Later showings go through
        // onHiddenChanged, since FragmentUtil hides and shows this fragment instead of creating it
        // again.
        refreshData();
        return fragment;
    }

    /**
     * The shop can change on the home tab while this one is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    private void refreshData() {
        // Requires MyApplication.currentUser to be set before the tab is created; there is no null
        // check here.
        tvphone.setText(MyApplication.currentUser.getMobile());
        ShopListItem shop = currentShop();
        tvshopname.setText(shop != null ? shop.getShop_name() : "未选择门店");
    }

    /**
     * The shop chosen on the home tab: HomeFragment keeps the list, MyApplication.shopId the
     * choice.
     */
    private ShopListItem currentShop() {
        // Scans the manager that holds the tabs. If the home tab was never added, or its list is
        // not loaded yet, no shop is found and the row shows 未选择门店.
        for (Fragment f : getParentFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && ((HomeFragment) f).shopListItems != null) {
                for (ShopListItem item : ((HomeFragment) f).shopListItems) {
                    // Objects.equals compares a null shopId or shop_id without throwing. Two nulls
                    // count as a match.
                    if (Objects.equals(item.getShop_id(), MyApplication.shopId)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    @OnClick(R.id.llxgmm)
    public void onllxgmmClick(View view) {
        startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
    }

    @OnClick(R.id.llczsm)
    public void onllczsmClick(View view) {
        startActivity(new Intent(getActivity(), ShowExampleActivity.class));
    }

    /**
     * 退出登录: clears the saved user and the remembered login, back to the login screen.
     */
    @OnClick(R.id.tvtcdl)
    public void ontvtcdlClick(View view) {
        // The saved login is cleared before LoginActivity starts. finish then closes only the
        // hosting activity, so Back does not return to it.
        Util.clearSHA(getActivity());
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }
}
