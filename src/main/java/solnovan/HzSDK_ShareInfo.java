package solnovan;

import com.torbetro.hushi.share.ShareInfo;

public class HzSDK_ShareInfo extends ShareInfo {

	private String imgUrl;
	private String linkUrl;
	private String title;
	private String content;
	public HzSDK_ShareInfo() {
		super();
	}

	public HzSDK_ShareInfo(String imgUrl, String linkUrl, String title, String content) {
		super(linkUrl,imgUrl,title,content);
	}

	@Override
	public HzSDK_ShareInfo getDefaultInstance() {
		// Fills only empty fields with defaults and returns this, so the object itself is changed;
		// the link default depends on the inherited linkurl, not this class's linkUrl.
		linkUrl = (linkurl == null || (linkurl.isEmpty())) ? "http://www.company.example"
				: linkurl;
		imgUrl = (imgUrl == null || (imgUrl.isEmpty())) ? "http://app.company.example/logo.jpg"
				: imgUrl;
		title = (title == null || (title.isEmpty())) ? "分享"
				: title;
		content = (content == null || (content.isEmpty())) ? "示例公司"
				: content;
		return this;
	}

}
