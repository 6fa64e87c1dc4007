/*
 * Fills the personal info screen from the default owner and handles back and logout. initView
 * always sets the title; when a default owner exists it sets the phone number only if it is
 * non-null, and fills the owner-name field from the owner's register code. clickExitBtn asks for
 * confirmation in a dialog, and on confirm clears the application's data and exits.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.application.ZhihuichengApplication;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.view.MyInfoView;

public class MyInfoPresenter extends IPresenterAbs {

	private MyInfoView myInfoView;
	private OwnersDbDao ownersDbDao;
	
	public MyInfoPresenter(Context context, MyInfoView myInfoView) {
		super(context);
		this.myInfoView = myInfoView;
		this.ownersDbDao = OwnersDbDao.getSingle(context);
	}
	
	public void initView(){
		myInfoView.onTitleChange(R.string.title_persion_info);
		
		Owners owners = ownersDbDao.getDefaultOwners();
		if(owners != null){
			if(owners.getPhoneNumber() != null)
				myInfoView.onPhoneNumberChange(owners.getPhoneNumber());
			myInfoView.onOwnerNameChange(owners.getRegisterCode());
		}
	}
	
	public void clickBack(){
		myInfoView.onFinish();
	}
	
	public void clickExitBtn(){
		// Declared final so the positive-button listener can still reach it after clickExitBtn has
		// returned.
		final ZhihuichengApplication application=(ZhihuichengApplication)getContext().getApplicationContext();

		// Built on getContext(), which must be an Activity context for an AlertDialog to be shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage("此操作会删除本地数据！");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.dismiss();
						application.clearApplicationData();
						application.exit();
					}
				});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.create().show();
		
	}

}
