/*
 * Personal page view: updates header background, owner and area names, integral and ranking text,
 * and back button visibility; also takes a settings adapter and item clicks.
 */
package com.daltalia.leasehouses.mvp.view;

import com.daltalia.leasehouses.fragment.SettingAdapter;

public interface MyView extends BaseView {
    void onHeadBgChange(int headId);
    void onOwnerNameChange(String ownerName);
    void onAreaNameChange(String areaName);
    void onIntegralChange(String integral);
    void onRankingChange(String ranking);
    void onAdapterChange(SettingAdapter adapter);
    void onItemClick(int position);
    void onBackBtnVisibleChange(int visiable);
}
