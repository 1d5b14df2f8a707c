/*
 * Builds, once, when the class first initializes, every HTTP endpoint string the app uses. Each
 * host goes through server(), so the JVM property hushi.server can replace all default hosts at
 * once. SERVER_URL picks one of two defaults by isTestEnv, and BASE_URL appends /index.php. Almost
 * every endpoint is BASE_URL plus a query of g, m and a that selects the group, module and action.
 * The school-admin endpoints use their own host and /api.php instead. All values are static finals
 * computed in declaration order, so the property must hold its value before the class is first
 * touched; later changes reach no constant.
 */
package com.torbetro.hushi.config;

public class HttpConfig {

    /**
     * Only the value in this initializer can affect SERVER_URL. Any assignment from other code
     * first triggers class initialization, which builds SERVER_URL and every URL derived from it
     * with false. The new value then changes the field but no string below.
     */
    public static boolean isTestEnv = false;
	public static final String TEST = "TEST";
	/**
	 * Calls server with the production default directly rather than using SERVER_URL, so this
	 * image address ignores isTestEnv. Calling server() here, above its declaration, is legal
	 * because a static method needs no initialization order.
	 */
	public static final String URL_WEIXIN_GONGZHONGHAO_IMG = server("http://app.learning.example") + "/data/upload/300.png";
	/**
	 * With hushi.server unset this is the test default when isTestEnv is true, otherwise the
	 * production default. If the property is set, its value wins in both cases. For example, with
	 * the property set to H, SERVER_URL is H and BASE_URL becomes H followed by /index.php.
	 */
	public static final String SERVER_URL = server(isTestEnv ? "http://apps.learning.example" : "http://app.learning.example");

	/** The backend address: the Java system property "hushi.server" when set (the stand-in server), else the given one. */
	public static String server(String defaultHost) {
		// The property is read on every call, but every caller is a static initializer, so it is
		// consulted only while the class initializes. The same property replaces both the app host
		// and the school-admin host, so when set, every endpoint in this class points at one host.
		return System.getProperty("hushi.server", defaultHost);
	}

	/**
	 * Follows SERVER_URL and so the test/production choice. The trailing slash lets a relative
	 * file name be appended directly.
	 */
	public static final String USER_AVATAR_BASE_URL = SERVER_URL + "/data/upload/avatar/";

	/**
	 * Like the image constant above, this prefix bypasses SERVER_URL, so it stays on the
	 * production default even when isTestEnv is true.
	 */
	public static final String CIRCLE_PIC_PREFIX = server("http://app.learning.example") + "/data/upload/circle/";

	/**
	 * The parentheses only group the concatenation. The value is SERVER_URL plus /data/upload/,
	 * the parent of the avatar folder above.
	 */
	public static final String COURSE_PIC_DESC_URL = (SERVER_URL + "/data/upload/");
	/**
	 * The four endpoints below repeat the same server() call instead of reusing this constant.
	 * They yield the same host because the property is read within the same initialization.
	 */
	public static final String BASE_URL_CRMS = server("http://crms.school-admin.example");

	/**
	 * School-admin requests go to /api.php and carry only m and a, with no g parameter, unlike the
	 * BASE_URL endpoints.
	 */
	public static final String GET_ADJUSTMENT_CLASS_URL = server("http://crms.school-admin.example") + "/api.php?m=class&a=class_get";
	public static final String SUBMIT_APPLY_FOR_SHIFT_URL = server("http://crms.school-admin.example") + "/api.php?m=class&a=class_submit";
	/**
	 * Uses the same m=charge&a=charge query as CHARGE below, but on the school-admin host and
	 * path, so the two constants are different requests.
	 */
	public static final String SUBMIT_ORDER_APPLY_FOR_SHIFT_URL = server("http://crms.school-admin.example") + "/api.php?m=charge&a=charge";
	public static final String URL_GET_APPLY_CHANGE_CLASS_STATUS = server("http://crms.school-admin.example") + "/api.php?m=class&a=class_change";

	/**
	 * Same string as SERVER_URL with no trailing slash, so any path joined to it must start with a
	 * slash.
	 */
	public static final String HEADIMAGE = SERVER_URL;

	/**
	 * Every endpoint below is this value plus a query string. Moving this line above SERVER_URL
	 * would not compile, because a static initializer cannot read a later static field by its
	 * simple name.
	 */
	public static final String BASE_URL = SERVER_URL + "/index.php";

	/**
	 * Each constant already contains the '?', so a further parameter must be joined with '&'; a
	 * second '?' would become part of the value of a.
	 */
	public static final String LOGIN = BASE_URL + "?g=apps&m=user&a=login";

	public static final String REGISTER = BASE_URL + "?g=apps&m=user&a=register";

	public static final String CHANGEPWD = BASE_URL + "?g=apps&m=user&a=updatePwd";

	public static final String TEACHER_ITEMS = BASE_URL
			+ "?g=apps&m=teacher&a=getTeacherList";

	/**
	 * Paging is a separate action, the same name with an Android suffix, rather than an extra
	 * parameter on the plain list endpoint. The same split repeats for videos, papers and
	 * study-circle lists.
	 */
	public static final String TEACHER_ITEMS_WITH_PAGE = BASE_URL
			+ "?g=apps&m=teacher&a=getTeacherListAndroid";

	public static final String Type = BASE_URL + "?g=apps&m=paper&a=getType";

	public static final String TEACHER_VEDIO_ITEMS = BASE_URL
			+ "?g=apps&m=videos&a=getVideos";

	public static final String TEACHER_VEDIO_ITEMS_WITH_PAGE = BASE_URL
			+ "?g=apps&m=videos&a=getVideosAndroid";

	public static final String CHAPTER_VEDIO_ITEMS = BASE_URL
			+ "?g=apps&m=videos&a=getChapters";

	public static final String TEST_POINT = BASE_URL
			+ "?g=apps&m=paper&a=getSpecials";

	public static final String TEST_PAPER = BASE_URL
			+ "?g=apps&m=paper&a=getPaper";

	public static final String TEST_PAPER_WITH_PAGE = BASE_URL
			+ "?g=apps&m=paper&a=getPaperAndroid";

	public static final String QUESTION = BASE_URL + "?g=apps&m=paper&a=getExams";

	public static final String COLLECTION_QUESTION = BASE_URL
			+ "?g=apps&m=user&a=setUserCollect";

	/**
	 * Deprecated constants are still built at class load. The annotation only makes the compiler
	 * warn where they are used, so removing one needs every reference gone first.
	 */
	@Deprecated
	public static final String SUBMIT_PAPER = BASE_URL
			+ "?g=apps&m=user&a=setUserAnswer";

	public static final String SUBMIT_PAPER_NEW = BASE_URL
			+ "?g=apps&m=user&a=setUserAnswerNew";

	public static final String TOP_PAPER = BASE_URL
			+ "?g=apps&m=paper&a=getPaperOrder";

	public static final String TOP_DETAIL = BASE_URL
			+ "?g=apps&m=paper&a=getRanking";

	public static final String WRONG_TOPIC_RECORD = BASE_URL
			+ "?g=apps&m=user&a=getResutl";

	public static final String COLLECTION_TOPIC = BASE_URL
			+ "?g=apps&m=user&a=getCollect";

	public static final String TEACHER_INTRODUCE = BASE_URL
			+ "?g=apps&m=teacher&a=getTeacherInfo";

	public static final String COURSE_DETAIL = BASE_URL
			+ "?g=apps&m=user&a=getCustomInfo";

	/**
	 * Unlike the others, this string ends with the bare parameter name did and no '='. Text
	 * appended to it continues that parameter instead of starting a new one; appending "=5" gives
	 * did=5.
	 */
	public static final String COURSE_DETAIL_MODIFY = BASE_URL
	+ "?g=apps&m=user&a=getCustomInfoNew&did";

	public static final String CHARGE = BASE_URL + "?g=apps&m=charge&a=charge";

	/**
	 * FEEDBACK and QUESTION_BACK hold the identical string. They are separate constants, so
	 * editing one leaves the other unchanged.
	 */
	public static final String FEEDBACK = BASE_URL + "?g=apps&m=user&a=question";

	public static final String ORDER = BASE_URL + "?g=apps&m=user&a=myOrders";

	public static final String ORDER_ALREADY_PAYED = BASE_URL
			+ "?g=apps&m=user&a=myOrdersPayOk";

	public static final String REISTPHONE = BASE_URL
			+ "?g=apps&m=user&a=myBtsys";

	public static final String LEAVE = BASE_URL + "?g=apps&m=user&a=myLeave";

	public static final String QIAN_DAO = BASE_URL
			+ "?g=apps&m=user&a=myRegistration";

	public static final String TASK = BASE_URL + "?g=apps&m=user&a=getMyRenwu";

	public static final String SYLLABUS = BASE_URL
			+ "?g=apps&m=user&a=getMyClass";

	public static final String USER_DATA = BASE_URL
			+ "?g=apps&m=user&a=getUserInfo";

	public static final String SAVE_USER_DATA = BASE_URL
			+ "?g=apps&m=user&a=setUserInfo";

	public static final String REGISTER_QIAN_DAO = BASE_URL
			+ "?g=apps&m=user&a=getRegistration";

	public static final String LEAVERECORD = BASE_URL
			+ "?g=apps&m=user&a=getLeave";

	public static final String GETRONGYUNTOKEN = BASE_URL+"?g=apps&m=rong&a=getRongToken";
	public static final String GETGROUPID = BASE_URL+"?g=apps&m=rong&a=joinRongGroup";

	public static final String RE_PAY = BASE_URL
			+ "?g=apps&m=charge&a=chargeAgain";


	/**
	 * The share actions live in the videos module: setShare reports a share and getShare queries
	 * one. They are different actions from the share-link lookups that follow.
	 */
	public static final String SHARE_ALREADY_TELL_SERVER=BASE_URL+"?g=apps&m=videos&a=setShare";
	public static final String SHARE_DONE_QUERY=BASE_URL+"?g=apps&m=videos&a=getShare";

	/**
	 * These share-link actions send g=Apps, and the live one m=Index, with capital letters. The
	 * strings go out exactly as written, and nothing here makes their case match the lower-case
	 * endpoints.
	 */
	public static final String SHARE_INFO_URL=BASE_URL+"?g=Apps&m=index&a=getShareLink";
	public static final String PAPER_SHARE_INFO_URL=BASE_URL+"?g=Apps&m=index&a=getShareLinkPaper";
	public static final String LIVE_COURSE_SHARE_INFO_URL=BASE_URL+"?g=apps&m=Index&a=liveShare";


	public static final String OPEN_CLASS =BASE_URL + "?g=apps&m=user&a=getPublicCclive";
	public static final String LIVE_UNOPEN_CLASS = BASE_URL + "?g=apps&m=user&a=getCcLive";

	public static final String HOME_PAGE = BASE_URL + "?g=Apps&m=index&a=getIndexInfo";

	public static final String PAPER_DATABASE = BASE_URL + "?g=Apps&m=paper&a=getPaperIndex";

	public static final String FIND_PASSWORD=BASE_URL + "?g=Apps&m=user&a=forgetPwd";

	public static final String QUESTION_BACK=BASE_URL + "?g=apps&m=user&a=question";

	/**学习圈发布*/
	public static final String STUDY_CIRCLE_STATE_PUBLISH=BASE_URL + "?g=apps&m=user&a=sendStudyCircleAdr";
	/**学习圈我发布的悬赏问题，无参数列表*/
	public static final String STUDY_CIRCLE_STATE_LIST_OF_MY_PUBLISH_NONAME=BASE_URL + "?g=apps&m=user&a=getStudyCircleN";
	/**学习圈我发布的悬赏问题，有参数： page 页码*/
	public static final String STUDY_CIRCLE_STATE_LIST_OF_MY_PUBLISH_NONAME_WITH_PAGE=BASE_URL + "?g=apps&m=user&a=getStudyCircleNAndroid";
	/**学习圈我参与的悬赏问题，无参数*/
	public static final String STUDY_CIRCLE_STATE_LIST_OF_MY_JOIN_NONAME=BASE_URL + "?g=apps&m=user&a=getJoinStudyCircleN";
	/**学习圈我参与的悬赏问题，有参数：page 页码*/
	public static final String STUDY_CIRCLE_STATE_LIST_OF_MY_JOIN_NONAME_WITH_PAGE=BASE_URL + "?g=apps&m=user&a=getJoinStudyCircleNAndroid";
	/**学习圈我发布的红包问题*/
	public static final String STUDY_CIRCLE_STATE_LIST_OF_MY_PUBLISH_RED_BAG=BASE_URL + "?g=apps&m=user&a=getStudyCircleH";
	/**学习圈我发布的红包问题，有参数： page 页码*/
	public static final String STUDY_CIRCLE_STATE_LIST_OF_MY_PUBLISH_RED_BAG_WITH_PAGE=BASE_URL + "?g=apps&m=user&a=getStudyCircleHAndroid";
	/**学习圈我参与的红包问题*/
	public static final String STUDY_CIRCLE_STATE_LIST_OF_MY_JOIN_RED_BAG=BASE_URL + "?g=apps&m=user&a=getJoinStudyCircleH";
	/**学习圈我参与的红包问题，有参数：page 页码*/
	public static final String STUDY_CIRCLE_STATE_LIST_OF_MY_JOIN_RED_BAG_WITH_PAGE=BASE_URL + "?g=apps&m=user&a=getJoinStudyCircleHAndroid";
	/**学习圈顶部公告*/
	public static final String STUDY_CIRCLE_DING_LIST=BASE_URL + "?g=apps&m=user&a=getTopStudyCircle";

	public static final String STUDY_CIRCLE_STATE_LIST_WITH_PAGE=BASE_URL + "?g=apps&m=user&a=getStudyCircleAndroid";

	/**
	 * Deleting a post or a reply goes through m=circles, while publishing, replying and listing
	 * use m=user. Changing the module of one action is not enough to move the whole feature.
	 */
	public static final String STUDY_CIRCLE_STATE_DEL=BASE_URL + "?g=apps&m=circles&a=delStudyCircle";

	public static final String STUDY_CIRCLE_REPLY_DEL=BASE_URL + "?g=apps&m=circles&a=delStudyCircleReply";

	public static final String STUDY_CIRCLE_REPLAY=BASE_URL + "?g=apps&m=user&a=replyStudyCircle";

	public static final String STUDY_CIRCLE_TAKE_ADVICE=BASE_URL + "?g=apps&m=user&a=adoptReply";

	public static final String STUDY_CIRCLE_ASK_DETAIL=BASE_URL + "?g=apps&m=user&a=getStudyCircleInfo";
	public static final String STUDY_CIRCLE_ASK_DETAIL_NEW=BASE_URL + "?g=apps&m=user&a=getStudyCircleInfoNew";


	public static final String WALLET_RECHARGE=BASE_URL + "?g=apps&m=user&a=recharges";

	public static final String WALLET_RECHARGE_RECORD=BASE_URL + "?g=apps&m=user&a=getRecharges";

	public static final String WALLET_WITHDRAW_RECORD=BASE_URL + "?g=apps&m=user&a=getWithdrawals";

	public static final String PERSON_UPLOAD_AVATAR=BASE_URL + "?g=apps&m=user&a=avatarUpdateAndroid";

	public static final String BALANCE_TRANSFER=BASE_URL + "?g=apps&m=user&a=withdrawals";

	public static final String TRANSACTION_RECORD=BASE_URL + "?g=apps&m=user&a=getTradeRecord";

	/**
	 * Version information is fetched through BASE_URL, so it follows the same test/production and
	 * property choice as every other call.
	 */
	public static final String GET_APP_VERSION_INFO=BASE_URL+"?g=apps&m=index&a=getPatch";

	public static final String CHECK_MAJOR_URL=BASE_URL+"?g=apps&m=index&a=checkMajor";

	public static final String EDITOR_USER_MAJOR_URL=BASE_URL+"?g=apps&m=user&a=setUserType";

	public static final String ANSWER_RECORD_DETAIL_URL =BASE_URL+"?g=apps&m=user&a=getResultlInfo";

	public static final String ANSWER_RECORD_OF_ERROR_URL =BASE_URL+"?g=apps&m=user&a=getErrorExams";

	public static final String GEESEE_LIVE_URL =BASE_URL+"?g=apps&m=user&a=getGenseeLive";
	public static final String GEESEE_LIVE_NEW_URL =BASE_URL + "?g=apps&m=live&a=getLiveIndex";

	@Deprecated
	public static final String LIVE_OPEN_URL =BASE_URL + "?g=apps&m=live&a=getBespokeLive";//打开直播课页面
	public static final String LIVE_OPEN_URL_NEW =BASE_URL + "?g=apps&m=live&a=getBespokeLive_new";//打开直播课页面


	public static final String DELETE_ANSWER_RECORD =BASE_URL+"?g=apps&m=user&a=delUserResult";//删除答题记录

	public static final String RECORD_BROWSED_VIDEO_URL =BASE_URL+"?g=apps&m=videos&a=setUserVideosRecord";//记录已播放过的视频

	public static final String DELETE_BROWSED_VIDEO_URL =BASE_URL+"?g=apps&m=videos&a=delUserVideosRecord";//删除浏览记录

	public static final String GET_LIST_OF_BROWSED_VIDEOS_URL =BASE_URL+"?g=apps&m=videos&a=getUserVideosRecord";//已浏览视频列表

	public static final String CHECK_USER_NICENAME = BASE_URL + "?g=apps&m=user&a=checkUserNicename";//检测用户的呢称是否存在

	/**
	 * The authen module further down has its own setUserNicename action. The two constants share
	 * an action name but target different modules, so they are separate endpoints.
	 */
	public static final String SET_USER_NICENAME = BASE_URL + "?g=apps&m=user&a=setUserNicename";//修改用户的呢称

	public static final String CLEAR_BROWSED_VIDEOS_URL =BASE_URL+"?g=apps&m=videos&a=delAllUserVideos";//清空浏览记录

	/**
	 * Likes on a chapter go to the videos module, while likes on circle posts use setCircleLikes
	 * in the user module below.
	 */
	public static final String LIKE_CHAPTER_URL =BASE_URL+"?g=apps&m=videos&a=setGoodsNum";

	public static final String CHAPTER_VIDEO_COMMENTS_URL=BASE_URL+"?g=apps&m=videos&a=getComment";
	public static final String CHAPTER_VIDEO_COMMENTS_SEND_URL=BASE_URL+"?g=apps&m=videos&a=sendComment";

	public static final String HOME_PAGE_NEW_DATA_URL = BASE_URL + "?g=apps&m=Index&a=getIndexInfos";

	public static final String OLD_LIVE_LESSON_URL =BASE_URL + "?g=apps&m=Index&a=getOldBespokeLive";

	public static final String EXAMINATION_GUIDE_URL =BASE_URL + "?g=apps&m=Index&a=getGuideInfo";

	/**
	 * These deprecated order actions sit under m=Index with a capital I. The replacement-named
	 * action below uses m=index in lower case and a different action name, so the strings are
	 * distinct requests.
	 */
	@Deprecated
	public static final String LVIE_ORDER_LIST_URL = BASE_URL+"?g=apps&m=Index&a=getBespokeLive";

	@Deprecated
	public static final String LVIE_ORDER_ACTION_URL = BASE_URL+"?g=apps&m=Index&a=setBespokeLive";

	public static final String LVIE_ORDER_ACTION_URL_NEW = BASE_URL+"?g=apps&m=index&a=setBespokeLive_new";

	public static final String GET_LAST_ANSWER_PAPER_URL = BASE_URL+"?g=apps&m=paper&a=getLastResult";

	/**
	 * Following and unfollowing a post are two separate actions, attentionCircle and
	 * delAttentionCircle. Neither string carries the post, so any identifier must be added after
	 * '&'.
	 */
	public static final String STUDYCIRCLE_FOCUS_POST_URL = BASE_URL+"?g=apps&m=user&a=attentionCircle";

	public static final String STUDYCIRCLE_CANCEL_POST_URL = BASE_URL+"?g=apps&m=user&a=delAttentionCircle";

	public static final String STUDYCIRCLE_ANSWER_REPLYER_URL = BASE_URL+"?g=apps&m=user&a=replyStudyCircleNew";
	public static final String FABULOUS_URL = BASE_URL+"?g=apps&m=user&a=setCircleLikes";
	public static final String STUDY_CIRCLE_MY_ASK_URL = BASE_URL+"?g=apps&m=user&a=getStudyCircleAll";
	public static final String STUDY_CIRCLE_MY_JOIN_URL = BASE_URL+"?g=apps&m=user&a=getJoinStudyCircle";
	public static final String STUDY_CIRCLE_MY_FOCUS_URL = BASE_URL+"?g=apps&m=user&a=getAttentionCircle";
	public static final String GET_INTEGRAL_LIST_URL = BASE_URL+"?g=apps&m=user&a=getScoreInfo";
	public static final String GET_ACCOUNT_LIST_URL = BASE_URL+"?g=apps&m=user&a=getRechargesInfo";

	public static final String SETTING_PAY_PASSWORD_URL = BASE_URL+"?g=apps&m=user&a=changePayPwd";

	public static final String GET_SHOPPING_MALL_HEAD_IMAGE_URL = BASE_URL+"?g=apps&m=shop&a=getShopIndex";

	public static final String GET_GOOD_LESSON_LIST_URL = BASE_URL+"?g=apps&m=shop&a=getTeacherClass";
	/**
	 * Schedule-module actions use snake_case names, unlike the shop-module lists next to them.
	 * Both are still built on BASE_URL and so share its host.
	 */
	public static final String GET_VIDEO_LINKED_GOOD_LESSON_LIST_URL = BASE_URL+"?g=apps&m=schedule&a=get_custom";//视频关联的好课

	public static final String GET_BOOKS_LIST_URL = BASE_URL+"?g=apps&m=shop&a=getBookList";
	public static final String GET_VIDEO_LINKED_BOOKS_LIST_URL = BASE_URL+"?g=apps&m=schedule&a=get_shop_book";//视频关联的图书

	public static final String MY_ORDERED_OPEN_LIVE_URL = BASE_URL+"?g=apps&m=user&a=getBespokeLive";//我预约的直播课
	public static final String CHECK_PAY_PASSWORD_URL = BASE_URL+"?g=apps&m=user&a=checkPayPwd";//检测支付密码是否正确

	/**
	 * Set, get and delete for the practice-page history are three actions on the same user module.
	 * Only the action name distinguishes them.
	 */
	public static final String SET_PAPER_HISTORY_URL = BASE_URL+"?g=apps&m=user&a=setPaperHistory";//上传做题综合页面的历史数据
	public static final String GET_PAPER_HISTORY_URL = BASE_URL+"?g=apps&m=user&a=getPaperHistory";//获取做题综合页面的历史数据
	public static final String DELETE_PAPER_HISTORY_URL = BASE_URL+"?g=apps&m=user&a=delPaperHistory";//删除做题综合页面的历史内容

	/**
	 * These history actions differ from the grouped browse-record actions above
	 * (getUserVideosRecord, delUserVideosRecord) only in action name. Choosing the wrong constant
	 * hits the other list.
	 */
	public static final String GET_BROWSED_VIDEO_RECORD_NO_GROUP_URL = BASE_URL+"?g=apps&m=videos&a=getUserVideosHistory";//获取浏览记录（无分组）
	public static final String DELETE_BROWSED_VIDEO_RECORD_NO_GROUP_URL = BASE_URL+"?g=apps&m=videos&a=delVideosHistory";//删除浏览记录（无分组）

	public static final String GET_REMIND_URL = BASE_URL+"?g=apps&m=user&a=getRemind";//设置提醒
	public static final String CANCEL_REMIND_URL = BASE_URL+"?g=apps&m=user&a=delRemind";//取消提醒

	public static final String CHECK_IF_PHONE_REGISTED_URL = BASE_URL+"?g=apps&m=user&a=checkUserPhone";//检测手机号是否已注册


	public static final String VIDEO_FILTER_URL = BASE_URL+"?g=apps&m=paper&a=getMajor";

	public static final String MYCURRICULUMSCHEDULE_URL = BASE_URL + "?g=apps&m=schedule&a=getscheduleb";
	public static final String HISTORY_CLASS_URL = BASE_URL+"?g=apps&m=user&a=getHistorySubject";
	/**
	 * The same module as HISTORY_CLASS_URL with a New-suffixed action, so each version of the
	 * history request has its own constant.
	 */
	public static final String HISTORY_CLASS_URL_NEW_WITH_GROUP = BASE_URL+"?g=apps&m=user&a=getHistorySubjectNew";//获取历史课程（分版本）

	/**
	 * Study time is sent with setUserVideosRecordNew, a different action from the
	 * setUserVideosRecord used by RECORD_BROWSED_VIDEO_URL, even though both sit in the videos
	 * module.
	 */
	public static final String RECORD_VIDEO_STUDY_TIME_URL = BASE_URL+"?g=apps&m=videos&a=setUserVideosRecordNew";

	/**
	 * The live module keeps setting and reading watch records as separate actions. The detail list
	 * after it, getLiveRecordInfo, is another action again.
	 */
	public static final String LIVE_SEEN_RECORD = BASE_URL+"?g=apps&m=live&a=setLiveRecord";
	/**直播看过列表*/
	public static final String LIVE_SEEN_RECORD_LIST = BASE_URL+"?g=apps&m=live&a=getLiveRecord";
	public static final String LIVE_SINGLE_RECORD_DETAIL_LIST = BASE_URL+"?g=apps&m=live&a=getLiveRecordInfo";

	/** 验证码登陆 */
	public static final String VERIFICATION_LOGIN = BASE_URL+"?g=apps&m=user&a=loginCode";

	/**	做题反馈 */
	public static final String PAPER_ITEM_QUESTION_FEEDBACK = BASE_URL+"?g=apps&m=paper&a=feedback";

	public static final String URL_GETSENSITIVE = BASE_URL + "?g=apps&m=Index&a=getSensitive";//敏感词

	public static final String URL_ADDRESS_ADD = BASE_URL + "?g=apps&m=user&a=setAddress";//添加地址
	public static final String URL_ADDRESS_EDIT = BASE_URL + "?g=apps&m=user&a=updateAddress";//修改地址
	public static final String URL_ADDRESS_DELETE = BASE_URL + "?g=apps&m=user&a=deleteAddress";//删除地址
	public static final String URL_ADDRESS_SET_DEFAULT = BASE_URL + "?g=apps&m=user&a=setDefaultAddress";//设置默认地址
	public static final String URL_ADDRESS_LIST = BASE_URL + "?g=apps&m=user&a=getAddressList";//地址列表
	/**修改学历背景*/
	public static final String URL_MODIFY_EDUCATIONAL_BACKGROUND = BASE_URL + "?g=apps&m=authen&a=setEducationInfo";
	/**修改工作背景*/
	public static final String URL_MODIFY_WORK_BACKGROUND = BASE_URL + "?g=apps&m=authen&a=setCompanyInfo";
	/**修改证书信息*/
	public static final String URL_MODIFY_CERTIFICATE_INFORMATION = BASE_URL + "?g=apps&m=authen&a=setCertificateInfoAndroid";
	/**修改实名信息*/
	public static final String URL_MODIFY_REAL_NAME_CERTIFICATE = BASE_URL + "?g=apps&m=authen&a=setUserTrueInfo";
	/**手机号*/
	public static final String URL_MODIFY_PHONE = BASE_URL + "?g=apps&m=authen&a=setUserPhone";
	/**修改昵称*/
	public static final String URL_MODIFY_NICK_NAME = BASE_URL + "?g=apps&m=authen&a=setUserNicename";
	/**修改专业*/
	public static final String URL_MODIFY_MAJOR = BASE_URL + "?g=apps&m=authen&a=setUserMajor";

	/**修改状态*/
	public static final String URL_MODIFY_USERIS_CHECK = BASE_URL + "?g=apps&m=authen&a=setUserIsCheck";
	/**获取学历信息*/
	public static final String URL_OBTAIN_EDUCATIONAL_BACKGROUND = BASE_URL + "?g=apps&m=authen&a=getEducationInfo";
	/**获取工作背景*/
	public static final String URL_OBTAIN_WORK_BACKGROUND = BASE_URL + "?g=apps&m=authen&a=getCompanyInfo";
	/**获取证书信息*/
	public static final String URL_OBTAIN_CERTIFICATE_INFORMATION = BASE_URL + "?g=apps&m=authen&a=getCertificateInfo";
	/**获取实名信息*/
	public static final String URL_OBTAIN_REAL_NAME_CERTIFICATE = BASE_URL + "?g=apps&m=authen&a=getUserTrueInfo";
	/**获取手机信息*/
	public static final String URL_OBTAIN_PHONE = BASE_URL + "?g=apps&m=authen&a=getUserPhone";
	/**获取昵称*/
	public static final String URL_OBTAIN_NICK_NAME = BASE_URL + "?g=apps&m=authen&a=getUserNicename";
	/**获取专业*/
	public static final String URL_OBTAIN_MAJOR = BASE_URL + "?g=apps&m=authen&a=getUserMajor";

	/**获取认证信息*/
	public static final String URL_AUTH_INFO	= BASE_URL + "?g=apps&m=authen&a=getUserAuthInfo";

	/**
	 * Chapter practice comes as two actions under m=paper, a group list and a child list. Neither
	 * string carries a chapter, so a selection must be appended after '&'.
	 */
	public static final String URL_CHAPTER_GROUP	= BASE_URL + "?g=apps&m=paper&a=getPaperChapter";
	public static final String URL_CHAPTER_CHILD_LIST	= BASE_URL + "?g=apps&m=paper&a=getPaperChapterList";

	/**
	 * Stage lists and stage details are separate actions; only the Info suffix on the action name
	 * tells them apart.
	 */
	public static final String URL_GETPAPERSTAGE = BASE_URL + "?g=apps&m=paper&a=getPaperStage";
	public static final String URL_GETPAPERSTAGEINFO = BASE_URL + "?g=apps&m=paper&a=getPaperStageInfo";

	/**
	 * The m=data actions use snake_case names, and all but share_log end in _save. Because they
	 * are built on BASE_URL, this logging goes to the same host as the rest of the app's calls.
	 */
	public static final String URL_DEVICE_SAVE = BASE_URL + "?g=apps&m=data&a=device_save";
	public static final String URL_SHOP_INFO_SAVE = BASE_URL + "?g=apps&m=data&a=shop_log_save";
	public static final String URL_VIDEO_INFO_SAVE = BASE_URL + "?g=apps&m=data&a=video_log_save";
	public static final String URL_SCHEDULE_INFO_SAVE = BASE_URL + "?g=apps&m=data&a=course_schedule_log_save";
	public static final String URL_SHARE_INFO_SAVE = BASE_URL + "?g=apps&m=data&a=share_log";


	/**
	 * 获取真题分享信息
	 */
	public static final String URL_PAPER_SHARE_NEW_2017_7_5 = BASE_URL + "?g=apps&m=index&a=getShareLinkPaperNew";

	/**
	 * Also in the live module. Its action getLiveRecordInfocs differs from getLiveRecordInfo above
	 * only by the trailing letters, so the two constants reach different actions and must not be
	 * swapped.
	 */
	public static final String URL_LIVE_RECORD_INFOCS =BASE_URL + "?g=apps&m=live&a=getLiveRecordInfocs";
}
