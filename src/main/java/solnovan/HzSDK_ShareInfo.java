/*
 * A ShareInfo subclass whose getDefaultInstance fills any null or empty link, logo, title or
 * content field with a fixed default.
 */
package solnovan;

import com.torbetro.hushi.share.ShareInfo;

public class HzSDK_ShareInfo extends ShareInfo {

	public HzSDK_ShareInfo() {
		super();
	}

	public HzSDK_ShareInfo(String imgUrl, String linkUrl, String title, String content) {
		// The parameters arrive as imgUrl then linkUrl but are passed to super as linkUrl then
		// imgUrl.
		super(linkUrl,imgUrl,title,content);
	}

	@Override
	public HzSDK_ShareInfo getDefaultInstance() {
		// Fills only empty fields with defaults and returns this, so the object itself is changed.
		linkurl = (linkurl == null || (linkurl.isEmpty())) ? "http://www.company.example"
				: linkurl;
		linklogo = (linklogo == null || (linklogo.isEmpty())) ? "http://app.company.example/logo.jpg"
				: linklogo;
		sharetitle = (sharetitle == null || (sharetitle.isEmpty())) ? "分享"
				: sharetitle;
		shareinfo = (shareinfo == null || (shareinfo.isEmpty())) ? "示例公司"
				: shareinfo;
		return this;
	}

}
