/*
 * Sends the user's feedback text to the server for the first owner stored in the local database.
 * The owner's phone number (empty if none), an empty string and a localized version description go
 * along with it. Empty text only shows a message, and with no stored owner the method returns
 * without any feedback to the user. The loading indicator is shown once the request has been
 * handed to submitFeedback. Each callback shows a message and dismisses it, and success also
 * navigates back. Unlike the other presenters here, it keeps the Context itself and updates the
 * view straight from the callbacks.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.biz.UserRequestBiz;
import com.daltalia.leasehouses.mvp.biz.UserRequestBizImpl;
import com.daltalia.leasehouses.mvp.view.FellBackView;
import com.daltalia.leasehouses.request.OnFellbackListener;
import com.daltalia.leasehouses.version.VersionsUtil;

import java.util.List;

public class FellbackPresenter
{
    private FellBackView fellBackView;
    private Context context;

    public FellbackPresenter(Context context, FellBackView fellBackView)
    {
        this.context = context;
        this.fellBackView = fellBackView;
    }

    public void init()
    {
        fellBackView.setTitle(R.string.opinion);
    }

    public void clickBackBtn()
    {
        fellBackView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
    }

    public void clickSubmitBtn(String fellSource)
    {
        if (TextUtils.isEmpty(fellSource))
        {
            fellBackView.show("意见反馈不能为空");
        }
        else
        {
            OwnersDbDao ownersDbDao = OwnersDbDao.getSingle(context);
            List<Owners> owners = ownersDbDao.queryAll();
            if (owners == null || owners.size() == 0)
            {
                return;
            }

            // Only the first stored owner is used, whatever the number of entries.
            Owners owner = owners.get(0);
            if (owners != null)
            {
                String pn = owner.getPhoneNumber();
                pn = TextUtils.isEmpty(pn) ? "" : pn;
                String versionStr =
                        context.getString(R.string.txt_version_desc, VersionsUtil.getAppVersionName(context));
                UserRequestBiz userRequestBiz = new UserRequestBizImpl();
                userRequestBiz.submitFeedback(owner.getOwnerId(), pn, "",fellSource, versionStr, new OnFellbackListener()
                {

                    @Override
                    public void onSubmitSuccess(String result)
                    {
                        fellBackView.show(R.string.feedback_success);
                        fellBackView.dissmissLoading();
                        fellBackView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
                    }

                    @Override
                    public void onSubmitFaild(String desc)
                    {
                        fellBackView.show(desc);
                        fellBackView.dissmissLoading();
                    }

                    @Override
                    public void onRequestFaile(Exception e)
                    {
                        fellBackView.show(R.string.network_gone);
                        fellBackView.dissmissLoading();
                    }
                });
                fellBackView.showLoading();
            }
            else
            {
                fellBackView.show("请先登录");
            }

        }
    }

}
