/*
 * Builds the settings list on the "my" screen and routes item clicks. The list holds the fixed
 * options from a string array followed by one remote-open-door row per owner loaded at
 * construction. Positions 0 to 3 map to visitor authorization, the version screen, the
 * CODE_SWITCH_FELLBACK fragment and about-us. Each higher position indexes ownerList at position
 * minus 4 and sends a remote open request through MyViewBiz. ownerList is read once in the
 * constructor, so owners added later do not appear until a new presenter is created.
 */
package com.daltalia.leasehouses.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltalia.leasehouses.R;
import com.daltalia.leasehouses.activity.MyInfoActivity;
import com.daltalia.leasehouses.activity.VersionActivity;
import com.daltalia.leasehouses.db.OwnersDbDao;
import com.daltalia.leasehouses.fragment.OnSwitchFragmentListener;
import com.daltalia.leasehouses.fragment.SettingAdapter;
import com.daltalia.leasehouses.fragment.SettingItemImpl;
import com.daltalia.leasehouses.fragment.SettingItemState;
import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.mvp.biz.MyViewBiz;
import com.daltalia.leasehouses.mvp.biz.OnReqRemoteOpenDoorListener;
import com.daltalia.leasehouses.mvp.view.MyView;
import com.daltalia.leasehouses.opendoor.RalreliaOpenDoorHelper;

import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends IPresenterAbs {
	
	private OwnersDbDao ownersDbDao=null;
	private MyView myView;
	private MyViewBiz myViewBiz=null;
	
	/**
	 * Per-row states for the fixed options, aligned by index with the string array; initView
	 * copies states[i] for every fixed option, so the array must not hold more than these four
	 * options.
	 */
	private SettingItemState[] states;
	private List<Owners> ownerList=null;
	private RalreliaOpenDoorHelper openDoorHelper=null;
	
	public MyPresenter(Context context, MyView myView) {
		super(context);
		this.myView = myView;
		ownersDbDao=OwnersDbDao.getSingle(context);
		// All three are built with (true, false), so they carry the same values.
		SettingItemState stateTrue=new SettingItemImpl(true,false);
		SettingItemState stateUnused=new SettingItemImpl(true,false);
		SettingItemState stateFalse=new SettingItemImpl(true,false);
		
		// The first three slots share the single stateTrue instance and the fourth uses
		// stateFalse.
		states = new SettingItemState[]{
				stateTrue,stateTrue,stateTrue,stateFalse
		};
		myViewBiz = new MyViewBiz();
		// Loaded once here; both initView's extra rows and itemClick's position-4 lookup rely on
		// this list and its order.
		ownerList = ownersDbDao.queryAll();
		openDoorHelper=RalreliaOpenDoorHelper.getSingle(context);
	}
	
	public void initView(){
		Owners owners = ownersDbDao.getDefaultOwners();
		if(owners != null){
			myView.onAreaNameChange(owners.getAreaName());
			myView.onBackBtnVisibleChange(View.INVISIBLE);
			myView.onHeadBgChange(R.drawable.head);
			myView.onOwnerNameChange(owners.getName());
			myView.onIntegralChange("55");
			myView.onRankingChange("4324");
		}
		
		String[] infoOptions = getContext().getResources().getStringArray(
				R.array.array_my_infooptions);
			
		List<String> arr = new ArrayList<String>();
		for(String option : infoOptions){
			arr.add(option);
		}
		
		SettingItemState defTemp=new SettingItemImpl(true, false);
		
		for(Owners owner:ownerList){
			// Each owner adds one row labelled with its device name plus the remote-open-door
			// suffix, in ownerList order, which is the order itemClick relies on.
			arr.add(owner.getDeviceName()+"远程开门");
		}
		
		SettingItemState[] temp=new SettingItemState[arr.size()];
		// With 4 options and 2 owners, arr has 6 entries: indexes 0 to 3 take states[0] to
		// states[3], and indexes 4 and 5 get new (true, false) states.
		for (int i = 0; i < arr.size(); i++) {
			if(i < infoOptions.length){
				temp[i] = states[i];
			}else{
				temp[i] = new SettingItemImpl(true, false);
			}
		}
		
		/**
		 * 设置列表
		 */
		String[] tempArr=arr.toArray(new String[0]);
		myView.onAdapterChange(new SettingAdapter(getContext(),
				tempArr, temp));
	}
	
	/**
	 * 用户信息
	 */
	public void clickUserLayout(){
		Intent intent = new Intent();
		intent.setClass(getContext(), MyInfoActivity.class);
		getContext().startActivity(intent);
	}
	
	/**
	 * item click 逻辑
	 * @param position
	 */
	public void itemClick(int position){
		
		switch (position) {
		case 0://访客授权
			// Visitor sharing needs a default owner and the helper's permission; without an owner,
			// the user is sent to login.
			if(ownersDbDao.getDefaultOwners()!=null){
				if(openDoorHelper.isAllowSharedVisiterQR()){
					myView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_VISITOR);
				}else{
					myView.show(R.string.show_visitor_shared_limit);
				}
			}else{
				myView.show(R.string.show_login);
				myView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_LOGIN);
			}
			break;
		case 1://版本更新
			Intent intent = new Intent();
			intent.setClass(getContext(), VersionActivity.class);
			getContext().startActivity(intent);
			break;
		case 2:
			myView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_FELLBACK);
			break;
		case 3:
			myView.switchToFragment(OnSwitchFragmentListener.CODE_SWITCH_ABOUT_US);
			break;
		default:
			// Position 5, for example, means ownerList.get(1); negative positions fall through and
			// do nothing.
			if(position>3){
				Owners owners=ownerList.get(position-4);
				if(owners!=null){
					// The selected owner's key and ownerId identify the door; each outcome is
					// shown through myView.show.
					myViewBiz.doRemoteOpenDoor(getContext(), owners.getKey(),
						owners.getOwnerId(), new OnReqRemoteOpenDoorListener() {
						
						@Override
						public void onReqFaild(Exception e) {
							myView.show(R.string.error_network_connect_faild);
						}
						
						@Override
						public void onOpenDoorSuccess() {
							myView.show(R.string.show_open_success);
						}
						
						@Override
						public void onOpenDoorFaild(String desc) {
							myView.show(desc);
						}
					});
				}
			}
			break;
		}
	}
	
	

}
