/*
 * Stand-in for the push service's callback type (the JPush SDK is not served by any registry
 * reached here).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** code 0 means the alias and tags were accepted */
	void gotResult(int code, String alias, Set<String> tags);
}
