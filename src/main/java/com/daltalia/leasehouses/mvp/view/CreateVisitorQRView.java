/*
 * View for creating a visitor QR record: sets date, title, back image visibility and area name,
 * and receives gender and goals adapters.
 */
package com.daltalia.leasehouses.mvp.view;

import android.widget.ArrayAdapter;

public interface CreateVisitorQRView extends BaseView {
    void setDate(String date);
    void setTitleTxt(int stringId);
    void setBackImgVisible(int visiable);
    void setAreaName(String areaName);
    void onGenderAdapterChange(ArrayAdapter genderAdapter);
    void onGoalsAdapterChange(ArrayAdapter goalsAdapter);
}
