/*
 * Abstract cache-load callback that turns an untyped result into text, sending null or empty
 * results to onLoadFaild and logging the rest.
 */
package org.zenroro.cache;

import android.text.TextUtils;

import com.daltalia.leasehouses.util.L;

import java.util.ArrayList;

public abstract class OnLoadAdCacheListener
  implements OnLoadCacheListener
{
  private static final String TAG = OnLoadAdCacheListener.class.getSimpleName();

  public abstract void onLoadFaild();

  public abstract void onLoadSuccess(ArrayList<String> data);

  public void onLoad(Object obj)
  {
    // An object whose toString is empty also counts as a failed load.
    if ((obj == null) || (TextUtils.isEmpty(obj.toString())))
    {
      onLoadFaild();
      return;
    }
    String json = obj.toString();
    L.i(TAG, "onLoad:" + json);
  }
}
