/*
 * Keeps the open activities in the order they were added, with the newest at the end; every method
 * locks the instance, and exit and exitbefore finish activities while looping over a copy.
 */
package com.daltalia.leasehouses.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first.
 */
public class ActivityStackManager implements ActivityStack {
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public synchronized void addActivity(Activity activity) {
		// Duplicates are ignored, so an activity appears at most once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	@Override
	public synchronized void exit() {
		// Looping over a copy lets the list change during the loop without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * Finishes every activity below the top one.
	 */
	@Override
	public synchronized void exitbefore() {
		Activity top = getActivityAtStackTop();
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Compared by identity, so only the most recently added activity survives.
			if (activity != top) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	@Override
	public synchronized List<Activity> getActivities() {
		return new ArrayList<Activity>(activities);
	}

	@Override
	public synchronized Activity getActivityAtStackTop() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	@Override
	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
