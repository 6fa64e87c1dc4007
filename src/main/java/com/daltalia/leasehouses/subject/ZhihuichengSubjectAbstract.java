/*
 * Keeps a list of observers and passes each onChange value to every one of them, in registration
 * order. Register ignores null and any observer already present by equals; unregister ignores null
 * and absent ones.
 */
package com.daltalia.leasehouses.subject;

import com.daltalia.leasehouses.observer.ZhihuichengObserverAbstract;

import java.util.ArrayList;
import java.util.List;

public class ZhihuichengSubjectAbstract {
    List<ZhihuichengObserverAbstract> observerList = new ArrayList<ZhihuichengObserverAbstract>();

    public void registerObserver(ZhihuichengObserverAbstract observer) {
        if (observer != null && !observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    public void unRegisterObserver(ZhihuichengObserverAbstract observer) {
        if (observer != null && observerList.contains(observer)) {
            observerList.remove(observer);
        }
    }

    /**
     * Observers must not register or unregister from inside update, because the ArrayList iterator
     * would then throw ConcurrentModificationException.
     */
    public void onChange(Object o) {
        for (ZhihuichengObserverAbstract observer : observerList) {
            observer.update(o);
        }
    }
}
