/*
 * Part of the stand-in for the app's backend (see StubServer): the one table of endpoints. A request is
 * routed by its m and a parameters (any case), whatever the host and path it was sent to.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Routes {

    interface Endpoint {
        /** Returns the reply, written as JSON. */
        Object handle(Request req);
    }

    private Routes() {
    }

    /** Register each endpoint here: "m/a" of the app's URL → a method of the area's Api class. */
    static Map<String, Endpoint> build(Store store) {
        Map<String, Endpoint> routes = new HashMap<>();
        StartApi start = new StartApi(store);
        add(routes, "paper/getType", start::type);
        add(routes, "data/device_save", start::deviceSave);
        add(routes, "index/getPatch", start::appVersion);
        add(routes, "common/patchinfo_baitong_get", start::patchInfo);
        add(routes, "Index/getIndexInfos", start::indexInfos);
        // live lessons and my classroom (jobs.md 2.E, 2.F)
        LiveApi live = new LiveApi(store);
        add(routes, "live/getBespokeLive_new", live::openLives);
        add(routes, "index/setBespokeLive_new", live::book);
        add(routes, "Index/setBespokeLive", live::bookOld);
        add(routes, "Index/getOldBespokeLive", live::oldLives);
        add(routes, "user/getBespokeLive", live::bookedLives);
        add(routes, "user/getRemind", live::reminders);
        add(routes, "user/delRemind", live::cancelReminder);
        add(routes, "Index/liveShare", live::liveShare);
        add(routes, "Index/getSensitive", live::sensitiveWords);
        add(routes, "live/getLiveIndex", live::classLives);
        add(routes, "live/setLiveRecord", live::addLiveRecord);
        add(routes, "live/getLiveRecordInfocs", live::liveRecords);
        add(routes, "live/getLiveRecordInfo", live::liveRecordStays);
        add(routes, "schedule/getscheduleb", live::schedule);
        add(routes, "user/getHistorySubject", live::history);
        add(routes, "user/getHistorySubjectNew", live::historyGroups);
        add(routes, "paper/getPaperStage", live::stagePapers);
        add(routes, "paper/getPaperStageInfo", live::stagePaperInfo);
        add(routes, "class/class_change", live::classChangeStatus);
        add(routes, "class/class_get", live::classGet);
        add(routes, "class/class_submit", live::classSubmit);
        // shop, orders, payment, addresses (jobs.md 2.D)
        ShopApi shop = new ShopApi(store);
        add(routes, "shop/getShopIndex", shop::banners);
        add(routes, "shop/getTeacherClass", shop::goodLessons);
        add(routes, "shop/getBookList", shop::books);
        // crms.school's class-change charge (m=charge&a=charge, with class_id_to) shares the path
        add(routes, "charge/charge", req -> req.params.containsKey("class_id_to") ? live.classCharge(req) : shop.charge(req));
        add(routes, "charge/chargeAgain", shop::chargeAgain);
        add(routes, "user/myOrders", shop::toPayOrders);
        add(routes, "user/myOrdersPayOk", shop::paidOrders);
        add(routes, "user/getAddressList", shop::addressList);
        add(routes, "user/setAddress", shop::addAddress);
        add(routes, "user/updateAddress", shop::editAddress);
        add(routes, "user/deleteAddress", shop::deleteAddress);
        add(routes, "user/setDefaultAddress", shop::setDefaultAddress);
        add(routes, "data/shop_log_save", shop::shopLog);
        // wallet, credits, payment password (jobs.md 2.J)
        WalletApi wallet = new WalletApi(store);
        add(routes, "user/getRechargesInfo", wallet::accountList);
        add(routes, "user/recharges", wallet::recharge);
        add(routes, "user/getRecharges", wallet::rechargeRecords);
        add(routes, "user/getWithdrawals", wallet::withdrawRecords);
        add(routes, "user/getScoreInfo", wallet::scoreList);
        add(routes, "user/changePayPwd", wallet::setPayPassword);
        add(routes, "user/checkPayPwd", wallet::checkPayPassword);
        // recorded courses and videos, course detail (jobs.md 2.C)
        CourseApi course = new CourseApi(store);
        add(routes, "videos/getVideosAndroid", course::videos);
        add(routes, "paper/getMajor", course::majors);
        add(routes, "videos/getShare", course::shareDone);
        add(routes, "videos/setShare", course::setShare);
        add(routes, "index/getShareLink", course::shareLink);
        add(routes, "videos/getChapters", course::chapters);
        add(routes, "videos/setUserVideosRecord", course::recordBrowsed);
        add(routes, "videos/getComment", course::comments);
        add(routes, "videos/sendComment", course::sendComment);
        add(routes, "schedule/get_shop_book", course::linkedBooks);
        add(routes, "schedule/get_custom", course::linkedCourses);
        add(routes, "user/getCustomInfoNew", course::customCourseDetail);
        add(routes, "data/video_log_save", course::videoLog);
        add(routes, "data/share_log", course::shareLog);
        // practice, papers and study records (jobs.md 2.G, 2.H)
        PracticeApi practice = new PracticeApi(store);
        add(routes, "paper/getPaperAndroid", practice::papers);
        add(routes, "paper/getPaperChapter", practice::chapterGroups);
        add(routes, "paper/getPaperChapterList", practice::chapterPapers);
        add(routes, "paper/getExams", practice::questions);
        add(routes, "paper/feedback", practice::feedback);
        add(routes, "index/getShareLinkPaperNew", practice::paperShare);
        add(routes, "user/setUserAnswerNew", practice::submit);
        add(routes, "paper/getLastResult", practice::lastResult);
        add(routes, "user/getErrorExams", practice::errorExams);
        add(routes, "paper/getPaperOrder", practice::topPapers);
        add(routes, "paper/getRanking", practice::ranking);
        add(routes, "user/getCollect", practice::collects);
        add(routes, "user/getResutl", practice::answerRecords);
        add(routes, "user/getResultlInfo", practice::answerRecordDetail);
        add(routes, "user/delUserResult", practice::deleteAnswerRecords);
        add(routes, "user/setPaperHistory", practice::setPaperHistory);
        add(routes, "user/getPaperHistory", practice::paperHistory);
        add(routes, "user/delPaperHistory", practice::deletePaperHistory);
        add(routes, "videos/getUserVideosHistory", practice::videoHistory);
        add(routes, "videos/delVideosHistory", practice::deleteVideoHistory);
        add(routes, "videos/getUserVideosRecord", practice::videoRecords);
        add(routes, "videos/delUserVideosRecord", practice::deleteVideoRecords);
        add(routes, "videos/delAllUserVideos", practice::clearVideoRecords);
        add(routes, "user/getMyRenwu", practice::tasks);
        add(routes, "user/myLeave", practice::leave);
        add(routes, "user/getLeave", practice::leaveRecords);
        // study circle (jobs.md 2.I)
        StudyCircleApi circle = new StudyCircleApi(store);
        add(routes, "user/getTopStudyCircle", circle::pinned);
        add(routes, "user/getStudyCircleAndroid", circle::all);
        add(routes, "user/getJoinStudyCircleHAndroid", circle::joinedReward);
        add(routes, "user/getStudyCircleHAndroid", circle::publishedReward);
        add(routes, "user/getStudyCircleNAndroid", circle::publishedFree);
        add(routes, "user/getJoinStudyCircleNAndroid", circle::joinedFree);
        add(routes, "user/getStudyCircleAll", circle::myAsks);
        add(routes, "user/getJoinStudyCircle", circle::myReplies);
        add(routes, "user/getAttentionCircle", circle::myFollows);
        add(routes, "user/getStudyCircleInfoNew", circle::detail);
        add(routes, "user/replyStudyCircle", circle::reply);
        add(routes, "user/replyStudyCircleNew", circle::replyToReply);
        add(routes, "user/setCircleLikes", circle::like);
        add(routes, "user/adoptReply", circle::adopt);
        add(routes, "user/attentionCircle", circle::follow);
        add(routes, "user/delAttentionCircle", circle::unfollow);
        add(routes, "circles/delStudyCircle", circle::deletePost);
        add(routes, "circles/delStudyCircleReply", circle::deleteReply);
        add(routes, "user/checkUserNicename", circle::checkNickname);
        add(routes, "user/setUserNicename", circle::setNickname);
        add(routes, "user/sendStudyCircleAdr", circle::publish);
        // profile and settings (jobs.md 2.K)
        ProfileApi profile = new ProfileApi(store);
        add(routes, "user/getUserInfo", profile::userInfo);
        add(routes, "authen/getUserTrueInfo", profile::realName);
        add(routes, "authen/setUserTrueInfo", profile::setRealName);
        add(routes, "authen/getEducationInfo", profile::education);
        add(routes, "authen/setEducationInfo", profile::setEducation);
        add(routes, "authen/getCompanyInfo", profile::work);
        add(routes, "authen/setCompanyInfo", profile::setWork);
        add(routes, "authen/getCertificateInfo", profile::certificates);
        add(routes, "authen/setCertificateInfoAndroid", profile::addCertificate);
        add(routes, "authen/getUserAuthInfo", profile::authInfo);
        add(routes, "authen/setUserIsCheck", profile::submitForReview);
        add(routes, "authen/setUserNicename", profile::setNickname);
        add(routes, "authen/setUserPhone", profile::setPhone);
        add(routes, "authen/getUserNicename", profile::nickname);
        add(routes, "authen/getUserPhone", profile::phone);
        add(routes, "authen/getUserMajor", profile::major);
        add(routes, "authen/setUserMajor", profile::setMajor);
        add(routes, "user/avatarUpdateAndroid", profile::uploadAvatar);
        add(routes, "user/myBtsys", profile::verifyStudentPhone);
        add(routes, "user/question", profile::feedback);
        // account, sign-in and exam guide (jobs.md 2.A, 2.B)
        AccountApi account = new AccountApi(store);
        add(routes, "user/login", account::login);
        add(routes, "user/loginCode", account::loginCode);
        add(routes, "user/register", account::register);
        add(routes, "user/checkUserPhone", account::checkPhone);
        add(routes, "user/forgetPwd", account::resetPassword);
        add(routes, "user/updatePwd", account::changePassword);
        add(routes, "rong/getRongToken", account::rongToken);
        add(routes, "user/setUserType", account::setMajor);
        add(routes, "Index/getGuideInfo", account::guide);
        add(routes, "user/getRegistration", account::signIns);
        add(routes, "user/myRegistration", account::signIn);
        return routes;
    }

    private static void add(Map<String, Endpoint> routes, String mAndA, Endpoint endpoint) {
        if (routes.put(mAndA.toLowerCase(), endpoint) != null) throw new IllegalStateException("twice: " + mAndA);
    }
}
