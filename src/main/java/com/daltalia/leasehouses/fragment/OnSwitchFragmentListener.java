package com.daltalia.leasehouses.fragment;

/**
 * Target codes for switchFragment. The numbers are sparse (4, 11 and 14–17 are unused), so a new
 * code must not reuse an existing value.
 */
public interface OnSwitchFragmentListener {
	int CODE_SWITCH_DEFAULT = 0;//默认
	int CODE_SWITCH_HOME = 1;//首页
	int CODE_SWITCH_PROPERTY = 2;//物业公告
	int CODE_SWITCH_MY = 3;

	int CODE_SWITCH_REGISTER = 5;//注册
	int CODE_SWITCH_LOGIN = 6;//登录
	int CODE_SWITCH_PNLOGIN = 7;//填写昵称
	int CODE_SWITCH_FILL = 8;//填写认证
	int CODE_SWITCH_SUBMIT = 9;//提交认证
	int CODE_SWITCH_REPAIR = 10;//报事报修

	int CODE_SWITCH_BACK = 12;//返回
	int CODE_SWITCH_NOTIFICATION_DETAIL = 13;//通知详情

	int CODE_SWITCH_VISITOR = 18;//访客
	int CODE_SWITCH_CREATE_VISITOR = 19;//创建访客邀请

	int CODE_SWITCH_VISITOR_DESC = 20;//访客描述


	int CODE_SWITCH_ABOUT_US = 21;//关于我们

	int CODE_SWITCH_FELLBACK = 22;// 意见反馈

	void callBack(int code);
}
