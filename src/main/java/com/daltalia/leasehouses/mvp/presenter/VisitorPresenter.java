/*
 * Presents the visitor QR record list. initView sends the user back when no default owner is
 * stored, and initData queries the records through the business layer and posts each callback's
 * view update through the handler. onClickItem stores the chosen record under the "VISITORS" key
 * and then switches to the detail fragment. The list that onClickItem indexes is filled only by
 * the success callback, so item clicks depend on initData having succeeded first.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;
import android.view.View;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.fragment.VisitorQRAdapter;
import com.daltalia.leasehouses.model.Visitor;
import com.daltalia.leasehouses.mvp.biz.OnGetQRRecordListener;
import com.daltalia.leasehouses.mvp.biz.VisitorBizImpl;
import com.daltalia.leasehouses.mvp.view.VisitorView;
import com.daltalia.leasehouses.preferences.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorPresenter extends IPresenterAbs{
    private VisitorView visitorView=null;
    private PreferencesUtil preferencesUtil=null;
    private VisitorQRAdapter visitorAdapter=null;
    private List<Visitor> visitorList=null;
    private VisitorBizImpl visitorBiz=null;

    public VisitorPresenter(Context context,VisitorView visitorView){
        super(context);
        this.visitorView=visitorView;
        this.preferencesUtil=PreferencesUtil.getInstance();
        this.visitorBiz=new VisitorBizImpl();
        this.visitorList=new ArrayList<>();
    }

    public void initView(){
        // A default owner id of 0 counts as none chosen, so the screen is left with the back
        // switch code instead of showing its back button.
        if(preferencesUtil.getDefaultOwnerId(getContext())==0){
            visitorView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
        }else {
            visitorView.setBackImgVisible(View.VISIBLE);
        }
    }

    public void initData(){
        visitorView.showLoading();
        visitorBiz.queryQRRecord(getContext(), new OnGetQRRecordListener() {
            @Override
            public void onRequestFaild(Exception e) {
                e.printStackTrace();
                // View updates are posted through the presenter's handler rather than run inside
                // the listener, and the other two callbacks do the same, so they run on that
                // handler's thread.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        visitorView.show(R.string.network_gone);
                        visitorView.dissmissLoading();
                    }
                });
            }

            @Override
            public void onGetQRRecordSuccess(final List<Visitor> visitorList) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        visitorView.dissmissLoading();
                        // Replaces the whole list with the result, so positions passed to
                        // onClickItem line up with the adapter built from it on the next line.
                        VisitorPresenter.this.visitorList=visitorList;
                        visitorAdapter=new VisitorQRAdapter(getContext(),visitorList);
                        visitorView.onQRAdapterChange(visitorAdapter);
                    }
                });
            }

            @Override
            public void onGetQRRecordFaild(final String desc) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        visitorView.dissmissLoading();
                        visitorView.show(desc);
                    }
                });
            }
        });
        visitorView.showLoading();
    }

    public void clickBackBtn(){
        visitorView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_BACK);
    }

    public void clickCreateBtn(){
        visitorView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_CREATE_VISITOR);
    }

    public void onClickItem(int position) {
        // Hands the selected record to the detail screen through a shared temporary variable;
        // VisitorQRDescPresenter reads it back under the same key in its constructor, so both keys
        // must match. A position outside the list throws from List.get.
        preferencesUtil.setTempVariate("VISITORS", visitorList.get(position));
        visitorView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_VISITOR_DESC);
    }
}
