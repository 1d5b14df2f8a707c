/*
 * Implements ShareSDK's PlatformActionListener so that complete, error and cancel all end in one
 * onFinal(plat, action) call, which does nothing here and can be overridden. Two strings, linkUrl
 * and callbackurl, are carried along with plain getters and setters.
 */
package solnovan;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class CustomPlatformActionListener implements
		PlatformActionListener {

	/**
	 * The result map and the throwable are not passed on, so onFinal cannot tell success from
	 * failure or cancel.
	 */
	public void onFinal(Platform plat, int action) {
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> r) {
		onFinal(plat, action);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		onFinal(plat, action);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		onFinal(plat, action);
	}

	private String linkUrl;
	private String callbackurl;
	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getCallbackurl() {
		return callbackurl;
	}

	public void setCallbackurl(String callbackurl) {
		this.callbackurl = callbackurl;
	}
}
