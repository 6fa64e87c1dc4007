/*
 * Callback contract for receiving a cache load's result as an untyped object.
 */
package org.zenroro.cache;

public interface OnLoadCacheListener
{
  public abstract void onLoad(Object data);
}
