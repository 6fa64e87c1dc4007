package com.daltalia.leasehouses.util;

import android.app.Activity;

import java.util.List;

public interface ActivityStack {
	/**
	 * 添加Activity到容器中
	 * 
	 * @param activity
	 */
	void addActivity(Activity activity);

	/**
	 * 退出栈中Activity所有
	 */
	void exit();

	/**
	 * 退出之前调用方法
	 */
	void exitbefore();

	/**
	 * 得到栈中所有Activity
	 * 
	 * @return List&lt;Activity&gt;
	 */
	List<Activity> getActivities();

	/**
	 * 得到当前栈顶的Activity
	 * 
	 * @return Activity
	 */
	Activity getActivityAtStackTop();

	/**
	 * 移除指定的Activity
	 * 
	 * @param activity
	 * 
	 */
	void removeActivity(Activity activity);

}
