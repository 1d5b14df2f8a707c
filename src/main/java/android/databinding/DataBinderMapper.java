/*
 * Resolves data-binding lookups for this app's layouts through three fixed tables. getDataBinder
 * turns a layout resource id into the matching binding object by calling that binding class's
 * static bind with the view and the component. getLayoutId turns a tag string such as
 * "layout/aty_signed_0" into that layout's id, and convertBrIdToString turns a bindable property
 * id into its name. The methods share no state apart from the name table, which is loaded on first
 * use, so they can be called in any order. Ids or tags outside the tables yield null or 0 instead
 * of throwing.
 */
package android.databinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Dispatches on the layout resource id, where each listed layout has its own binding class
     * whose static bind(view, component) builds the binding over the given view. For example, a
     * layoutId equal to R.layout.aty_signed returns AtySignedBinding.bind(view, bindingComponent).
     * Adding a bindable layout takes both a case here and a matching tag case in getLayoutId.
     * Without both, lookups for it fall through to null and 0.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
            case com.torbetro.hushi.R.layout.activity_browsed_videos:
                return com.torbetro.hushi.databinding.ActivityBrowsedVideosBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_byjplay:
                return com.torbetro.hushi.databinding.ActivityByjplayBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_find_password_stepone:
                return com.torbetro.hushi.databinding.ActivityFindPasswordSteponeBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_find_password_steptwo:
                return com.torbetro.hushi.databinding.ActivityFindPasswordSteptwoBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_geesee_live:
                return com.torbetro.hushi.databinding.ActivityGeeseeLiveBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_live_course_detail:
                return com.torbetro.hushi.databinding.ActivityLiveCourseDetailBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_login_new:
                return com.torbetro.hushi.databinding.ActivityLoginNewBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_nearby_student:
                return com.torbetro.hushi.databinding.ActivityNearbyStudentBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_nearby_studycenter:
                return com.torbetro.hushi.databinding.ActivityNearbyStudycenterBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_pager_record_detail:
                return com.torbetro.hushi.databinding.ActivityPagerRecordDetailBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_paper_item_question_feedback:
                return com.torbetro.hushi.databinding.ActivityPaperItemQuestionFeedbackBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_phase_test_next:
                return com.torbetro.hushi.databinding.ActivityPhaseTestNextBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.activity_score_by_cz:
                return com.torbetro.hushi.databinding.ActivityScoreByCzBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.adapter_frag_test_paper_item:
                return com.torbetro.hushi.databinding.AdapterFragTestPaperItemBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.adapter_personal2_options_item:
                return com.torbetro.hushi.databinding.AdapterPersonal2OptionsItemBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.adapter_study_circle_ding_list:
                return com.torbetro.hushi.databinding.AdapterStudyCircleDingListBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.aty_signed:
                return com.torbetro.hushi.databinding.AtySignedBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.frag_test_paper:
                return com.torbetro.hushi.databinding.FragTestPaperBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.geesee_live_title:
                return com.torbetro.hushi.databinding.GeeseeLiveTitleBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.layout_answer_result:
                return com.torbetro.hushi.databinding.LayoutAnswerResultBinding.bind(view, bindingComponent);
            case com.torbetro.hushi.R.layout.layout_answer_result_for_stage:
                return com.torbetro.hushi.databinding.LayoutAnswerResultForStageBinding.bind(view, bindingComponent);
        }
        // Any layout id missing from the switch ends here with null, including the 0 that
        // getLayoutId returns for an unknown tag, so callers must handle a missing binding.
        return null;
    }

    /**
     * Variant that takes an array of views; it has no cases and returns null for any layout id and
     * array.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Maps a tag of the form "layout/<name>_0" to the layout's resource id, and returns 0 when the
     * tag is null or not in the table.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switching on String.hashCode narrows the tag to one candidate quickly. The equals check
        // in each case is still needed because different strings can share a hash. A hash hit with
        // the wrong text breaks out and returns 0.
        final int code = tag.hashCode();
        switch(code) {
            case -2039310903: {
                // Every listed tag ends in "_0", so a tag for this layout with another suffix,
                // such as "layout/activity_pager_record_detail_1", either misses every case or
                // fails this equals, and the result is 0.
                if(tag.equals("layout/activity_pager_record_detail_0")) {
                    return com.torbetro.hushi.R.layout.activity_pager_record_detail;
                }
                break;
            }
            case -2032734168: {
                if(tag.equals("layout/layout_answer_result_for_stage_0")) {
                    return com.torbetro.hushi.R.layout.layout_answer_result_for_stage;
                }
                break;
            }
            case -1560138238: {
                if(tag.equals("layout/activity_find_password_stepone_0")) {
                    return com.torbetro.hushi.R.layout.activity_find_password_stepone;
                }
                break;
            }
            case -1555242904: {
                if(tag.equals("layout/activity_find_password_steptwo_0")) {
                    return com.torbetro.hushi.R.layout.activity_find_password_steptwo;
                }
                break;
            }
            case -1349808934: {
                if(tag.equals("layout/activity_nearby_studycenter_0")) {
                    return com.torbetro.hushi.R.layout.activity_nearby_studycenter;
                }
                break;
            }
            case -1316561492: {
                if(tag.equals("layout/adapter_study_circle_ding_list_0")) {
                    return com.torbetro.hushi.R.layout.adapter_study_circle_ding_list;
                }
                break;
            }
            case -1167471624: {
                if(tag.equals("layout/activity_score_by_cz_0")) {
                    return com.torbetro.hushi.R.layout.activity_score_by_cz;
                }
                break;
            }
            case -656912098: {
                if(tag.equals("layout/activity_live_course_detail_0")) {
                    return com.torbetro.hushi.R.layout.activity_live_course_detail;
                }
                break;
            }
            case -643134985: {
                if(tag.equals("layout/activity_nearby_student_0")) {
                    return com.torbetro.hushi.R.layout.activity_nearby_student;
                }
                break;
            }
            case -637681555: {
                if(tag.equals("layout/activity_byjplay_0")) {
                    return com.torbetro.hushi.R.layout.activity_byjplay;
                }
                break;
            }
            case -392901279: {
                if(tag.equals("layout/activity_paper_item_question_feedback_0")) {
                    return com.torbetro.hushi.R.layout.activity_paper_item_question_feedback;
                }
                break;
            }
            case 217280260: {
                if(tag.equals("layout/geesee_live_title_0")) {
                    return com.torbetro.hushi.R.layout.geesee_live_title;
                }
                break;
            }
            case 661911832: {
                if(tag.equals("layout/frag_test_paper_0")) {
                    return com.torbetro.hushi.R.layout.frag_test_paper;
                }
                break;
            }
            case 782167527: {
                if(tag.equals("layout/adapter_personal2_options_item_0")) {
                    return com.torbetro.hushi.R.layout.adapter_personal2_options_item;
                }
                break;
            }
            case 783221772: {
                if(tag.equals("layout/adapter_frag_test_paper_item_0")) {
                    return com.torbetro.hushi.R.layout.adapter_frag_test_paper_item;
                }
                break;
            }
            case 1067794713: {
                if(tag.equals("layout/activity_browsed_videos_0")) {
                    return com.torbetro.hushi.R.layout.activity_browsed_videos;
                }
                break;
            }
            case 1378394123: {
                if(tag.equals("layout/aty_signed_0")) {
                    return com.torbetro.hushi.R.layout.aty_signed;
                }
                break;
            }
            case 1561066847: {
                if(tag.equals("layout/layout_answer_result_0")) {
                    return com.torbetro.hushi.R.layout.layout_answer_result;
                }
                break;
            }
            case 1769338256: {
                if(tag.equals("layout/activity_login_new_0")) {
                    return com.torbetro.hushi.R.layout.activity_login_new;
                }
                break;
            }
            case 1812251202: {
                if(tag.equals("layout/activity_phase_test_next_0")) {
                    return com.torbetro.hushi.R.layout.activity_phase_test_next;
                }
                break;
            }
            case 2046679269: {
                if(tag.equals("layout/activity_geesee_live_0")) {
                    return com.torbetro.hushi.R.layout.activity_geesee_live;
                }
                break;
            }
        }
        // Reached for any unknown tag or for a hash match whose text differs; 0 stands for "no
        // layout", which getDataBinder answers with null.
        return 0;
    }

    /**
     * Converts a bindable property id to its name by indexing sKeys directly, so the id is the
     * array position: 0 gives "_all", 1 gives "LoginHandlerModule" and 55 gives "wrong_count".
     */
    String convertBrIdToString(int id) {
        // The table holds 56 names, so valid ids run from 0 to 55. A negative id, or 56 and above,
        // returns null instead of throwing ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Holding the table in a nested class defers building the array until convertBrIdToString
     * first touches InnerBrLookup, since Java initializes a class on its first active use.
     */
    private static class InnerBrLookup {
        /**
         * Each name's index is the id it stands for. Inserting, removing or reordering entries
         * therefore shifts the name returned for every later id.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"LoginHandlerModule"
            ,"LoginParamsModule"
            ,"Personal2OptionsItemBean"
            ,"answer_time"
            ,"answer_total_count"
            ,"avatar"
            ,"center_percent_son"
            ,"checked"
            ,"controllerStateInfo"
            ,"courseInfo"
            ,"current_rank"
            ,"data"
            ,"day1"
            ,"day2"
            ,"day3"
            ,"enable"
            ,"enableSeeErrorSubjectAnswers"
            ,"error_count"
            ,"eventHandler"
            ,"flag"
            ,"functionTabInfo"
            ,"handler"
            ,"hasLogin"
            ,"imgTopRes"
            ,"isDataGetSuccess"
            ,"isFromPhaseTest"
            ,"itemBean"
            ,"lecture_complete_course_count"
            ,"lecture_complete_minute_count"
            ,"lecture_complete_percent_son"
            ,"lecture_total_course_count"
            ,"lecture_total_minute_count"
            ,"not_do_count"
            ,"p_title"
            ,"paperItemQuestionModules"
            ,"password"
            ,"question_bank_complete_course_count"
            ,"question_bank_complete_num_count"
            ,"question_bank_complete_percent_son"
            ,"question_bank_total_course_count"
            ,"question_bank_total_num_count"
            ,"rank"
            ,"right_count"
            ,"right_percent"
            ,"score"
            ,"show_analysis"
            ,"signModule"
            ,"state"
            ,"str"
            ,"testPaperResultModule"
            ,"title"
            ,"total_count"
            ,"used_time"
            ,"userName"
            ,"wrong_count"};
    }
}
