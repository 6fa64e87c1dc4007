/*
 * Shows one visitor QR record in detail and lets the user share or delete it. The record is read
 * from the temporary variable stored under "VISITORS" when the presenter is built, so it is
 * whatever the list screen selected before that. initView fills the labels and draws the QR code
 * from the visitor code. clickShareBtn builds a link from the record's QR id, and clickDeleteBtn
 * asks the business layer to delete the record and returns to the visitor list on success.
 */
package com.daltalia.leasehouses.mvp.presenter;

import Decoder.BASE64Encoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.model.Visitor;
import com.daltalia.leasehouses.mvp.biz.OnReqDelVisitorQRListener;
import com.daltalia.leasehouses.mvp.biz.VisitorBiz;
import com.daltalia.leasehouses.mvp.biz.VisitorBizImpl;
import com.daltalia.leasehouses.mvp.view.VisitorQRDescView;
import com.daltalia.leasehouses.preferences.PreferencesUtil;
import com.daltalia.leasehouses.request.HttpConfigs;
import com.daltalia.leasehouses.util.MethodUtils;
import com.daltalia.leasehouses.util.QRUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class VisitorQRDescPresenter extends IPresenterAbs {

    private VisitorQRDescView visitorQRDescView=null;
    private PreferencesUtil preferencesUtil=null;
    private Visitor visitor=null;
    private VisitorBiz visitorBiz=null;

    public VisitorQRDescPresenter(Context context,VisitorQRDescView visitorQRDescView){
        super(context);
        this.visitorQRDescView=visitorQRDescView;
        this.preferencesUtil=PreferencesUtil.getInstance();
        // Read once at construction; a selection made later on the list screen is not seen by this
        // instance.
        this.visitor=(Visitor) preferencesUtil.getTempVariate("VISITORS");
        this.visitorBiz=new VisitorBizImpl();
    }

    public void initView(int width){
        visitorQRDescView.setTitleTxt(R.string.txt_fragment_add_visitor_title);
        visitorQRDescView.setBackBtnVisible(View.VISIBLE);
        Owners owners= OwnersDbDao.getSingle(getContext()).getDefaultOwners();
        // Both the record and the default owner are needed, the owner for the area name; if either
        // is missing the screen switches back instead.
        if(visitor!=null && owners!=null) {
            // Date treats the end time as milliseconds since the epoch, and the pattern shows
            // 24-hour time down to the second.
            String validTime = MethodUtils.getFormatDate(new Date(visitor.getEndTime()), "yyyy-MM-dd HH:mm:ss");
            visitorQRDescView.setValidTimeTxt(validTime);
            visitorQRDescView.setNameTxt(visitor.getName());
            visitorQRDescView.setAreaNameTxt(owners.getAreaName());
            visitorQRDescView.setGoalsTxt(visitor.getGoals());
            // The gender value indexes the string array directly, so 0 gives its first entry; a
            // value outside the array's range throws.
            visitorQRDescView.setGenderTxt(getContext().getResources().getStringArray(R.array.array_gender)[visitor.getGender()]);
            // Only a drive value of 1 shows 是 (yes); any other value shows 否 (no).
            visitorQRDescView.setDriveTxt(visitor.getDrive() == 1 ? "是" : "否");
            try {
                // The QR is encoded from the visitor code at the given width, with the app icon
                // bitmap passed in as well; a null result or any exception leaves the QR image
                // unset while the text fields stay filled.
                Bitmap qrBitmap=QRUtils.encodeToQR(visitor.getVisitorCode(), width, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon));
                if(qrBitmap!=null){
                    visitorQRDescView.setQRImg(qrBitmap);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            visitorQRDescView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
        }
    }

    /**
     * Base64-encodes the given bytes with BASE64Encoder.encodeBuffer; clickShareBtn then
     * URL-encodes the result.
     */
    private String encryptBASE64(byte[] key)throws Exception{
        return (new BASE64Encoder()).encodeBuffer(key);
    }

    public void clickShareBtn(){
        String qrIdStr=visitor.getQrId();
        try {
            // getBytes uses the default charset; the Base64 text is then URL-encoded as UTF-8, so
            // characters such as +, / and = are percent-escaped and survive as a query parameter.
            qrIdStr=URLEncoder.encode(encryptBASE64(qrIdStr.getBytes()), "utf-8");
            // ShareSDK is initialised on every share, before the one-key share dialog is built and
            // shown.
            ShareSDK.initSDK(getContext());
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // The shared text is a link to the server host's ShowVisitorQrcode.do page, carrying
            // the encoded id as the qrid parameter.
            oks.setText("访客二维码分享:" + HttpConfigs.HOST_SERVER + "/ShowVisitorQrcode.do?qrid=" + qrIdStr);
            // 启动分享GUI
            oks.show(getContext());
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clickBackBtn(){
        visitorQRDescView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
    }

    public void clickDeleteBtn(){
        // Deletion is keyed by the record's QR id; the loading indicator is shown right after the
        // request is issued, and each callback dismisses it on the handler's thread.
        visitorBiz.delVisitorQR(getContext(),visitor.getQrId(), new OnReqDelVisitorQRListener() {
            @Override
            public void onReqFaild(Exception e) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        visitorQRDescView.dissmissLoading();
                        // A request exception shows the door_unconnected message, while
                        // onReqDelFaild shows the description returned with the failure.
                        visitorQRDescView.show(R.string.door_unconnected);
                    }
                });
            }

            @Override
            public void onReqDelSuccess() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        visitorQRDescView.dissmissLoading();
                        // On success the detail screen is left for the visitor list fragment.
                        visitorQRDescView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_VISITOR);
                    }
                });
            }

            @Override
            public void onReqDelFaild(final String desc) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        visitorQRDescView.dissmissLoading();
                        visitorQRDescView.show(desc);
                    }
                });
            }
        });
        visitorQRDescView.showLoading();
    }
}
