/*
 * Declares two asynchronous login calls; both report through the request package's
 * OnUserLoginListener, not this package's same-named listener.
 */
package com.daltalia.leasehouses.mvp.biz;

import android.content.Context;

public interface IUserLoginBiz {
	public void login(Context context,String account, String phoneAcct,com.daltalia.leasehouses.request.OnUserLoginListener loginListener);
	public void doUserLogin(Context context,String account, String phoneAcct, String time,String source,com.daltalia.leasehouses.request.OnUserLoginListener loginListener);
}
