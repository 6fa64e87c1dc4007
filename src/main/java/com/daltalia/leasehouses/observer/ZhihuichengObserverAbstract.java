/*
 * Base for observers notified with one untyped argument through update.
 */
package com.daltalia.leasehouses.observer;

public abstract class ZhihuichengObserverAbstract
{
    public abstract void update(Object arg);
}
