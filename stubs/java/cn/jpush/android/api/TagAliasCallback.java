/*
 * Stand-in for the JPush push client SDK (cn.jpush.android.api), which no registry serves
 * (io.github.jpush:jiguang-sdk is the server side). Written from the app's calls; not the SDK.
 */
package cn.jpush.android.api;

import java.util.Set;

/** Answer to setAliasAndTags: code 0 is success. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
