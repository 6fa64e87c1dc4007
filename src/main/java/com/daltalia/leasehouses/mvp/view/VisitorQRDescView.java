/*
 * Detail view filled by VisitorQRDescPresenter.initView: title, back button visibility as a View
 * constant, valid-until time, name, area, gender, drive and goals text, plus the QR bitmap.
 */
package com.daltalia.leasehouses.mvp.view;

import android.graphics.Bitmap;

public interface VisitorQRDescView extends BaseView {
    void setTitleTxt(int stringId);
    void setBackBtnVisible(int visiable);
    void setValidTimeTxt(String validTime);
    void setNameTxt(String nameTxt);
    void setAreaNameTxt(String areaNameTxt);
    void setGenderTxt(String genderTxt);
    void setDriveTxt(String driveTxt);
    void setGoalsTxt(String goalsTxt);
    void setQRImg(Bitmap qrImg);
}
