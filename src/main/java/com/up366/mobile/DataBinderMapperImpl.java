/*
 * Maps layout resource ids and root-view tags to the binding classes built for those layouts, for
 * the platform's data binding library. A static table turns each R.layout id into a dense internal
 * id from 1 to 188. getDataBinder then picks one of four switch methods with (id - 1) / 50, and
 * that method checks the view's tag string before constructing the matching binding. getLayoutId
 * goes the other way, from tag string to R.layout id, through a map held in a nested class that
 * Java initializes on first use. convertBrIdToString and collectDependencies answer the library's
 * remaining lookups, and all tables are static, filled once at class initialization.
 */
package com.up366.mobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.databinding.AccountActivityForgetSelectLayoutBindingImpl;
import com.up366.mobile.databinding.AccountActivityGetAccountLayoutBindingImpl;
import com.up366.mobile.databinding.AccountActivityLayoutBindingImpl;
import com.up366.mobile.databinding.AccountActivityResetBySmsLayoutBindingImpl;
import com.up366.mobile.databinding.AccountActivityResetPasswordLayoutBindingImpl;
import com.up366.mobile.databinding.AccountActivitySelectResetOptionLayoutBindingImpl;
import com.up366.mobile.databinding.AccountCityItemTitleViewLayoutBindingImpl;
import com.up366.mobile.databinding.AccountCityItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.AccountCityLocationItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.AccountColoredSchoolItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivityCanNotFindAccountLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivityFindSuccessLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivityLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivitySearchSchoolLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivitySelectCityLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivitySelectClassLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivityValidClassmatesItemLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivityValidClassmatesLayoutBindingImpl;
import com.up366.mobile.databinding.AccountFindActivityValidRealNameLayoutBindingImpl;
import com.up366.mobile.databinding.AccountLoginActivityLayoutBindingImpl;
import com.up366.mobile.databinding.AccountRegisterActivityLayoutBindingImpl;
import com.up366.mobile.databinding.AccountRegisterActivityPageInputMobileLayoutBindingImpl;
import com.up366.mobile.databinding.AccountRegisterActivityPageInputPasswordLayoutBindingImpl;
import com.up366.mobile.databinding.AccountSelectClassItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.AccountSettingItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.AccountUnbindBottomSheetDialogLayoutBindingImpl;
import com.up366.mobile.databinding.AccountUpdateActivityHomeLayoutBindingImpl;
import com.up366.mobile.databinding.AccountUpdateActivityLayoutBindingImpl;
import com.up366.mobile.databinding.AccountUpdateActivityMobileLayoutBindingImpl;
import com.up366.mobile.databinding.AccountUserinfoItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.AccountUserinfoReFindItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.Activity1v1LiveTencentBindingImpl;
import com.up366.mobile.databinding.ActivityAboutUp366BindingImpl;
import com.up366.mobile.databinding.ActivityEngineSourceUpdateLayoutBindingImpl;
import com.up366.mobile.databinding.ActivityLearnTrailBindingImpl;
import com.up366.mobile.databinding.ActivityLiveCourseBindingImpl;
import com.up366.mobile.databinding.ActivityMainBindingImpl;
import com.up366.mobile.databinding.ActivityMarketBindingImpl;
import com.up366.mobile.databinding.ActivityTaskBindingImpl;
import com.up366.mobile.databinding.ActivityUnfamiliarWordRankBindingImpl;
import com.up366.mobile.databinding.ActivityUnfamiliarWordsBindingImpl;
import com.up366.mobile.databinding.ActivityUserMessageDetailBindingImpl;
import com.up366.mobile.databinding.ActivityWordSourceBindingImpl;
import com.up366.mobile.databinding.ActivityWrongnoteBindingImpl;
import com.up366.mobile.databinding.ActivityWrongnoteDetailBindingImpl;
import com.up366.mobile.databinding.AdapterSnippetsSpace16dpBindingImpl;
import com.up366.mobile.databinding.AnswerVideoViewLayoutBindingImpl;
import com.up366.mobile.databinding.AppDialogLayoutBindingImpl;
import com.up366.mobile.databinding.AppEditTextViewLayoutBindingImpl;
import com.up366.mobile.databinding.AppMenuItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.BookCatalogFragmentLayoutBindingImpl;
import com.up366.mobile.databinding.BookChapterHeadLayoutBindingImpl;
import com.up366.mobile.databinding.BookChapterItemLayoutBindingImpl;
import com.up366.mobile.databinding.BookStudyV1FragmentLayoutBindingImpl;
import com.up366.mobile.databinding.BookStudyV4FragmentLayoutBindingImpl;
import com.up366.mobile.databinding.BookStudyV7FragmentLayoutBindingImpl;
import com.up366.mobile.databinding.BookTypeSelectorViewLayoutBindingImpl;
import com.up366.mobile.databinding.BookTypeSelectorViewLayoutStageItemBindingImpl;
import com.up366.mobile.databinding.BottomMenuViewLayoutBindingImpl;
import com.up366.mobile.databinding.BottomSheetFooterViewBindingImpl;
import com.up366.mobile.databinding.BottomSheetHeaderViewBindingImpl;
import com.up366.mobile.databinding.ClearCacheBookItemViewBindingImpl;
import com.up366.mobile.databinding.CommonEmojWidgetEmojiconBindingImpl;
import com.up366.mobile.databinding.CommonSharedActivityLayoutBindingImpl;
import com.up366.mobile.databinding.CommonWebViewActivityLayoutBindingImpl;
import com.up366.mobile.databinding.ContentDownloadFragmentLayoutBindingImpl;
import com.up366.mobile.databinding.CountFragmentBindingImpl;
import com.up366.mobile.databinding.CountMainActivityBindingImpl;
import com.up366.mobile.databinding.CourseBannerItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.CourseHomeworkTipItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.CourseLiveTipItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.CourseMainFragmentLayoutBindingImpl;
import com.up366.mobile.databinding.CourseRateItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.CourseTipViewLayoutBindingImpl;
import com.up366.mobile.databinding.CourseTitleTextViewLayoutBindingImpl;
import com.up366.mobile.databinding.CourseUrgeBookItemViewBindingImpl;
import com.up366.mobile.databinding.CourseWordNoteRankItemViewBindingImpl;
import com.up366.mobile.databinding.CourseWrongDetailBottomViewBindingImpl;
import com.up366.mobile.databinding.CourseWrongDetailHeadViewBindingImpl;
import com.up366.mobile.databinding.CourseWrongDetailItemViewBindingImpl;
import com.up366.mobile.databinding.CourseWrongListItemViewBindingImpl;
import com.up366.mobile.databinding.CourseWrongNoteRankHeadViewBindingImpl;
import com.up366.mobile.databinding.DialogAppNotificationLayoutBindingImpl;
import com.up366.mobile.databinding.DialogLiveCourseTeacherInfoBindingImpl;
import com.up366.mobile.databinding.DialogShareLayoutBindingImpl;
import com.up366.mobile.databinding.DifficultyLevelDialogLayoutBindingImpl;
import com.up366.mobile.databinding.EmptyStateViewBindingImpl;
import com.up366.mobile.databinding.FeedbackTaskRecordDialogBindingImpl;
import com.up366.mobile.databinding.FragmentHomeworkListBindingImpl;
import com.up366.mobile.databinding.FragmentLearningResListBindingImpl;
import com.up366.mobile.databinding.FragmentTxLiveChatBindingImpl;
import com.up366.mobile.databinding.GuideDialogHeadPhotoBindingImpl;
import com.up366.mobile.databinding.GuideDialogLiveBindingImpl;
import com.up366.mobile.databinding.GuideDialogLiveHistoryBindingImpl;
import com.up366.mobile.databinding.GuideDialogMyBookBindingImpl;
import com.up366.mobile.databinding.GuideDialogMyCourseBindingImpl;
import com.up366.mobile.databinding.GuideDialogPeiyinBindingImpl;
import com.up366.mobile.databinding.GuideDialogTaskBindingImpl;
import com.up366.mobile.databinding.GuideDialogWordWrongNoteBindingImpl;
import com.up366.mobile.databinding.HtmlBookActivityMainBindingImpl;
import com.up366.mobile.databinding.HtmlCountContentBindingImpl;
import com.up366.mobile.databinding.HtmlDictContentBindingImpl;
import com.up366.mobile.databinding.HtmlExerciseContentBindingImpl;
import com.up366.mobile.databinding.InterestSelectCourseActivityLayoutBindingImpl;
import com.up366.mobile.databinding.InterestSelectCourseItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.IsBookVActivityMainBindingImpl;
import com.up366.mobile.databinding.ItemLiveHistoryMessageErrorViewBindingImpl;
import com.up366.mobile.databinding.ItemOfLearningRescourceListBindingImpl;
import com.up366.mobile.databinding.ItemTxChatReceiveMsgBindingImpl;
import com.up366.mobile.databinding.ItemTxLiveOnlineUserBindingImpl;
import com.up366.mobile.databinding.ItemTxSendMsgBindingImpl;
import com.up366.mobile.databinding.LookHelpActivityLayoutBindingImpl;
import com.up366.mobile.databinding.MainBottomViewLayoutBindingImpl;
import com.up366.mobile.databinding.MarketProductActivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeAddTearchingClassAcivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeBalanceOrderAcivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeBindingParentAcivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeBindingParentSharedActivityBindingImpl;
import com.up366.mobile.databinding.MeBindingParentViewLayoutBindingImpl;
import com.up366.mobile.databinding.MeConfirmBuyActivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeConfirmBuyBookViewBindingImpl;
import com.up366.mobile.databinding.MeCourseViewLayoutBindingImpl;
import com.up366.mobile.databinding.MeFragmentHeadPhotoItemViewBindingImpl;
import com.up366.mobile.databinding.MeHomeMyBooItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.MeHowGetCourseCodeAcivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.MeMainFragmentLayoutBindingImpl;
import com.up366.mobile.databinding.MeMoneyViewBindingImpl;
import com.up366.mobile.databinding.MeMyBookAcivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeMyBookItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.MeMyBookSearchAcivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeMyBookSelectorFooterViewBindingImpl;
import com.up366.mobile.databinding.MeOrderActivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeOrderItemSubBookViewBindingImpl;
import com.up366.mobile.databinding.MeOrderItemViewBindingImpl;
import com.up366.mobile.databinding.MePhotoItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.MeRecommendBookAcivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeSwitchHeadPhotoActivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeTearchingClassAcivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeTearchingClassFragmentLayoutBindingImpl;
import com.up366.mobile.databinding.MeTearchingClassItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.MeUpdateUsernameActivityLayoutBindingImpl;
import com.up366.mobile.databinding.MeUserInfoActivityLayoutBindingImpl;
import com.up366.mobile.databinding.MessageViewBindingImpl;
import com.up366.mobile.databinding.OralFeedbackDialogBindingImpl;
import com.up366.mobile.databinding.PayTypeItemViewBindingImpl;
import com.up366.mobile.databinding.QuestionTextActivityContentBindingImpl;
import com.up366.mobile.databinding.RankListHeaderItemBindingImpl;
import com.up366.mobile.databinding.RankListItemViewBindingImpl;
import com.up366.mobile.databinding.RefreshUpViewBindingImpl;
import com.up366.mobile.databinding.SettingActivityLayoutBindingImpl;
import com.up366.mobile.databinding.SettingItemViewLayoutBindingImpl;
import com.up366.mobile.databinding.ShareViewLayoutBindingImpl;
import com.up366.mobile.databinding.TaskAskItemViewBindingImpl;
import com.up366.mobile.databinding.TaskCurrentTopTipsLayoutBindingImpl;
import com.up366.mobile.databinding.TaskItemDayTimeStampLayoutBindingImpl;
import com.up366.mobile.databinding.TaskItemLayoutV2BindingImpl;
import com.up366.mobile.databinding.TaskTeacherAskHeaderItemViewBindingImpl;
import com.up366.mobile.databinding.TitleBarViewLayoutBindingImpl;
import com.up366.mobile.databinding.TitleviewDropdownLayoutArrowBindingImpl;
import com.up366.mobile.databinding.TitleviewDropdownLayoutBindingImpl;
import com.up366.mobile.databinding.UserFeedbackActivityLayoutBindingImpl;
import com.up366.mobile.databinding.UserInfoItemViewBindingImpl;
import com.up366.mobile.databinding.UserLogOffActivityLayoutBindingImpl;
import com.up366.mobile.databinding.UserMessageActivityLayoutBindingImpl;
import com.up366.mobile.databinding.UserMessageItemViewBindingImpl;
import com.up366.mobile.databinding.V1ExerciseChapterPlayViewLayoutBindingImpl;
import com.up366.mobile.databinding.V1ExerciseHeadPagerViewLayoutBindingImpl;
import com.up366.mobile.databinding.V1ExerciseQuestionViewLayoutBindingImpl;
import com.up366.mobile.databinding.V1ExerciseViewLayoutBindingImpl;
import com.up366.mobile.databinding.V1WellDownViewLayoutBindingImpl;
import com.up366.mobile.databinding.ViewHomeworkItemDateBindingImpl;
import com.up366.mobile.databinding.ViewLiveCourseHistoryItemBindingImpl;
import com.up366.mobile.databinding.ViewLiveCourseItemBindingImpl;
import com.up366.mobile.databinding.ViewMonthPickerBindingImpl;
import com.up366.mobile.databinding.ViewNoNotificationPermissionBindingImpl;
import com.up366.mobile.databinding.ViewTrendFilterDayPickerBindingImpl;
import com.up366.mobile.databinding.ViewTrendViewBindingImpl;
import com.up366.mobile.databinding.ViewTxLiveStateBindingImpl;
import com.up366.mobile.databinding.ViewTxLiveUserVideoBindingImpl;
import com.up366.mobile.databinding.ViewWrongNoteSortTypeBindingImpl;
import com.up366.mobile.databinding.WordNoteListContentItemBindingImpl;
import com.up366.mobile.databinding.WordNoteListHeaderItemBindingImpl;
import com.up366.mobile.databinding.WordNoteListSortItemBindingImpl;
import com.up366.mobile.databinding.WordNoteRankListBindingImpl;
import com.up366.mobile.databinding.WordNoteSelectSortBottomSheetViewBindingImpl;
import com.up366.mobile.databinding.WordSourceContentItemBindingImpl;
import com.up366.mobile.databinding.WordSourceHeaderItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers three questions from the data binding library for this module's layouts: which binding
 * to build for a layout id and its root view, which layout id a tag string names, and which other
 * mappers to consult. It has no instance fields, so every instance behaves the same way and shares
 * the static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Internal ids are dense, running from 1 to 188 with one per layout, and their values follow the
   * alphabetical order of the layout file names. R.layout values are large and sparse, so these
   * small ids are what make the 50-wide blocks in getDataBinder possible. Id 1 gives (1 - 1) / 50
   * = 0, the block served by internalGetViewDataBinding0. No constant is 0, because 0 is what
   * INTERNAL_LAYOUT_ID_LOOKUP returns for an unknown layout.
   */
  private static final int LAYOUT_ACCOUNTACTIVITYFORGETSELECTLAYOUT = 1;

  /**
   * Id 2 also lands in block 0, since (2 - 1) / 50 = 0. Its value only has to stay unique and
   * inside 1 to 50 for its case in internalGetViewDataBinding0 to be reached.
   */
  private static final int LAYOUT_ACCOUNTACTIVITYGETACCOUNTLAYOUT = 2;

  /**
   * Moving a value across a block edge without moving its case breaks the lookup. getDataBinder
   * would call a switch method that has no matching case, and a correctly tagged view would
   * silently get null instead of a binding.
   */
  private static final int LAYOUT_ACCOUNTACTIVITYLAYOUT = 3;

  /**
   * Id 4 gives (4 - 1) / 50 = 0 in integer division, so it stays in the first block.
   */
  private static final int LAYOUT_ACCOUNTACTIVITYRESETBYSMSLAYOUT = 4;

  private static final int LAYOUT_ACCOUNTACTIVITYRESETPASSWORDLAYOUT = 5;

  /**
   * Id 6, block 0. Two constants with the same value inside one switch would be rejected by the
   * compiler as duplicate case labels, so uniqueness within a block is checked at build time.
   */
  private static final int LAYOUT_ACCOUNTACTIVITYSELECTRESETOPTIONLAYOUT = 6;

  /**
   * Id 7 is tied to account_city_item_title_view_layout through the static table below. Its case
   * expects the tag string with the _0 suffix for that layout.
   */
  private static final int LAYOUT_ACCOUNTCITYITEMTITLEVIEWLAYOUT = 7;

  private static final int LAYOUT_ACCOUNTCITYITEMVIEWLAYOUT = 8;

  private static final int LAYOUT_ACCOUNTCITYLOCATIONITEMVIEWLAYOUT = 9;

  private static final int LAYOUT_ACCOUNTCOLOREDSCHOOLITEMVIEWLAYOUT = 10;

  /**
   * Id 11 gives (11 - 1) / 50 = 0, still the first block.
   */
  private static final int LAYOUT_ACCOUNTFINDACTIVITYCANNOTFINDACCOUNTLAYOUT = 11;

  private static final int LAYOUT_ACCOUNTFINDACTIVITYFINDSUCCESSLAYOUT = 12;

  /**
   * Id 13 comes after 11 and 12 because account_find_activity_layout sorts after the can_not and
   * find_success names ('l' comes after 'c' and 'f'), even though this constant name looks
   * shorter.
   */
  private static final int LAYOUT_ACCOUNTFINDACTIVITYLAYOUT = 13;

  private static final int LAYOUT_ACCOUNTFINDACTIVITYSEARCHSCHOOLLAYOUT = 14;

  private static final int LAYOUT_ACCOUNTFINDACTIVITYSELECTCITYLAYOUT = 15;

  private static final int LAYOUT_ACCOUNTFINDACTIVITYSELECTCLASSLAYOUT = 16;

  private static final int LAYOUT_ACCOUNTFINDACTIVITYVALIDCLASSMATESITEMLAYOUT = 17;

  private static final int LAYOUT_ACCOUNTFINDACTIVITYVALIDCLASSMATESLAYOUT = 18;

  private static final int LAYOUT_ACCOUNTFINDACTIVITYVALIDREALNAMELAYOUT = 19;

  /**
   * Id 20 gives (20 - 1) / 50 = 0.
   */
  private static final int LAYOUT_ACCOUNTLOGINACTIVITYLAYOUT = 20;

  private static final int LAYOUT_ACCOUNTREGISTERACTIVITYLAYOUT = 21;

  private static final int LAYOUT_ACCOUNTREGISTERACTIVITYPAGEINPUTMOBILELAYOUT = 22;

  private static final int LAYOUT_ACCOUNTREGISTERACTIVITYPAGEINPUTPASSWORDLAYOUT = 23;

  /**
   * Id 24 falls in block 0, with 26 ids still to go before the block edge at 50.
   */
  private static final int LAYOUT_ACCOUNTSELECTCLASSITEMVIEWLAYOUT = 24;

  private static final int LAYOUT_ACCOUNTSETTINGITEMVIEWLAYOUT = 25;

  private static final int LAYOUT_ACCOUNTUNBINDBOTTOMSHEETDIALOGLAYOUT = 26;

  private static final int LAYOUT_ACCOUNTUPDATEACTIVITYHOMELAYOUT = 27;

  private static final int LAYOUT_ACCOUNTUPDATEACTIVITYLAYOUT = 28;

  private static final int LAYOUT_ACCOUNTUPDATEACTIVITYMOBILELAYOUT = 29;

  private static final int LAYOUT_ACCOUNTUSERINFOITEMVIEWLAYOUT = 30;

  private static final int LAYOUT_ACCOUNTUSERINFOREFINDITEMVIEWLAYOUT = 31;

  private static final int LAYOUT_ACTIVITY1V1LIVETENCENT = 32;

  private static final int LAYOUT_ACTIVITYABOUTUP366 = 33;

  private static final int LAYOUT_ACTIVITYENGINESOURCEUPDATELAYOUT = 34;

  private static final int LAYOUT_ACTIVITYLEARNTRAIL = 35;

  private static final int LAYOUT_ACTIVITYLIVECOURSE = 36;

  /**
   * Id 37 gives (37 - 1) / 50 = 0, so activity_main is served by internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 37;

  private static final int LAYOUT_ACTIVITYMARKET = 38;

  private static final int LAYOUT_ACTIVITYTASK = 39;

  private static final int LAYOUT_ACTIVITYUNFAMILIARWORDRANK = 40;

  private static final int LAYOUT_ACTIVITYUNFAMILIARWORDS = 41;

  private static final int LAYOUT_ACTIVITYUSERMESSAGEDETAIL = 42;

  private static final int LAYOUT_ACTIVITYWORDSOURCE = 43;

  private static final int LAYOUT_ACTIVITYWRONGNOTE = 44;

  private static final int LAYOUT_ACTIVITYWRONGNOTEDETAIL = 45;

  /**
   * Id 46 gives (46 - 1) / 50 = 0. The digits in the name belong to the layout name only and play
   * no part in the numbering.
   */
  private static final int LAYOUT_ADAPTERSNIPPETSSPACE16DP = 46;

  private static final int LAYOUT_ANSWERVIDEOVIEWLAYOUT = 47;

  private static final int LAYOUT_APPDIALOGLAYOUT = 48;

  private static final int LAYOUT_APPEDITTEXTVIEWLAYOUT = 49;

  /**
   * Id 50 is the last id of block 0: (50 - 1) / 50 = 0, whereas 51 gives 1.
   */
  private static final int LAYOUT_APPMENUITEMVIEWLAYOUT = 50;

  /**
   * Id 51 opens block 1: (51 - 1) / 50 = 1, so this layout is handled by
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_BOOKCATALOGFRAGMENTLAYOUT = 51;

  private static final int LAYOUT_BOOKCHAPTERHEADLAYOUT = 52;

  private static final int LAYOUT_BOOKCHAPTERITEMLAYOUT = 53;

  private static final int LAYOUT_BOOKSTUDYV1FRAGMENTLAYOUT = 54;

  private static final int LAYOUT_BOOKSTUDYV4FRAGMENTLAYOUT = 55;

  private static final int LAYOUT_BOOKSTUDYV7FRAGMENTLAYOUT = 56;

  private static final int LAYOUT_BOOKTYPESELECTORVIEWLAYOUT = 57;

  /**
   * Id 58 gives (58 - 1) / 50 = 1. The longer stage-item name sorts after
   * book_type_selector_view_layout (57), which is its prefix.
   */
  private static final int LAYOUT_BOOKTYPESELECTORVIEWLAYOUTSTAGEITEM = 58;

  private static final int LAYOUT_BOTTOMMENUVIEWLAYOUT = 59;

  private static final int LAYOUT_BOTTOMSHEETFOOTERVIEW = 60;

  private static final int LAYOUT_BOTTOMSHEETHEADERVIEW = 61;

  private static final int LAYOUT_CLEARCACHEBOOKITEMVIEW = 62;

  private static final int LAYOUT_COMMONEMOJWIDGETEMOJICON = 63;

  private static final int LAYOUT_COMMONSHAREDACTIVITYLAYOUT = 64;

  private static final int LAYOUT_COMMONWEBVIEWACTIVITYLAYOUT = 65;

  private static final int LAYOUT_CONTENTDOWNLOADFRAGMENTLAYOUT = 66;

  /**
   * Id 67 is in block 1, since 66 / 50 = 1.
   */
  private static final int LAYOUT_COUNTFRAGMENT = 67;

  private static final int LAYOUT_COUNTMAINACTIVITY = 68;

  private static final int LAYOUT_COURSEBANNERITEMVIEWLAYOUT = 69;

  private static final int LAYOUT_COURSEHOMEWORKTIPITEMVIEWLAYOUT = 70;

  private static final int LAYOUT_COURSELIVETIPITEMVIEWLAYOUT = 71;

  /**
   * Id 72 gives (72 - 1) / 50 = 1.
   */
  private static final int LAYOUT_COURSEMAINFRAGMENTLAYOUT = 72;

  private static final int LAYOUT_COURSERATEITEMVIEWLAYOUT = 73;

  private static final int LAYOUT_COURSETIPVIEWLAYOUT = 74;

  private static final int LAYOUT_COURSETITLETEXTVIEWLAYOUT = 75;

  private static final int LAYOUT_COURSEURGEBOOKITEMVIEW = 76;

  private static final int LAYOUT_COURSEWORDNOTERANKITEMVIEW = 77;

  private static final int LAYOUT_COURSEWRONGDETAILBOTTOMVIEW = 78;

  private static final int LAYOUT_COURSEWRONGDETAILHEADVIEW = 79;

  private static final int LAYOUT_COURSEWRONGDETAILITEMVIEW = 80;

  private static final int LAYOUT_COURSEWRONGLISTITEMVIEW = 81;

  private static final int LAYOUT_COURSEWRONGNOTERANKHEADVIEW = 82;

  private static final int LAYOUT_DIALOGAPPNOTIFICATIONLAYOUT = 83;

  private static final int LAYOUT_DIALOGLIVECOURSETEACHERINFO = 84;

  private static final int LAYOUT_DIALOGSHARELAYOUT = 85;

  private static final int LAYOUT_DIFFICULTYLEVELDIALOGLAYOUT = 86;

  /**
   * Id 87 gives (87 - 1) / 50 = 1.
   */
  private static final int LAYOUT_EMPTYSTATEVIEW = 87;

  private static final int LAYOUT_FEEDBACKTASKRECORDDIALOG = 88;

  private static final int LAYOUT_FRAGMENTHOMEWORKLIST = 89;

  private static final int LAYOUT_FRAGMENTLEARNINGRESLIST = 90;

  private static final int LAYOUT_FRAGMENTTXLIVECHAT = 91;

  private static final int LAYOUT_GUIDEDIALOGHEADPHOTO = 92;

  private static final int LAYOUT_GUIDEDIALOGLIVE = 93;

  private static final int LAYOUT_GUIDEDIALOGLIVEHISTORY = 94;

  private static final int LAYOUT_GUIDEDIALOGMYBOOK = 95;

  private static final int LAYOUT_GUIDEDIALOGMYCOURSE = 96;

  /**
   * Id 97 gives (97 - 1) / 50 = 1, three ids before block 1 ends.
   */
  private static final int LAYOUT_GUIDEDIALOGPEIYIN = 97;

  private static final int LAYOUT_GUIDEDIALOGTASK = 98;

  private static final int LAYOUT_GUIDEDIALOGWORDWRONGNOTE = 99;

  /**
   * Id 100 closes block 1: (100 - 1) / 50 = 1, while 101 moves to block 2.
   */
  private static final int LAYOUT_HTMLBOOKACTIVITYMAIN = 100;

  /**
   * Id 101 opens block 2: (101 - 1) / 50 = 2, so it is routed to internalGetViewDataBinding2.
   */
  private static final int LAYOUT_HTMLCOUNTCONTENT = 101;

  private static final int LAYOUT_HTMLDICTCONTENT = 102;

  private static final int LAYOUT_HTMLEXERCISECONTENT = 103;

  private static final int LAYOUT_INTERESTSELECTCOURSEACTIVITYLAYOUT = 104;

  private static final int LAYOUT_INTERESTSELECTCOURSEITEMVIEWLAYOUT = 105;

  /**
   * Id 106 gives (106 - 1) / 50 = 2.
   */
  private static final int LAYOUT_ISBOOKVACTIVITYMAIN = 106;

  private static final int LAYOUT_ITEMLIVEHISTORYMESSAGEERRORVIEW = 107;

  private static final int LAYOUT_ITEMOFLEARNINGRESCOURCELIST = 108;

  private static final int LAYOUT_ITEMTXCHATRECEIVEMSG = 109;

  private static final int LAYOUT_ITEMTXLIVEONLINEUSER = 110;

  private static final int LAYOUT_ITEMTXSENDMSG = 111;

  private static final int LAYOUT_LOOKHELPACTIVITYLAYOUT = 112;

  /**
   * Id 113 gives (113 - 1) / 50 = 2.
   */
  private static final int LAYOUT_MAINBOTTOMVIEWLAYOUT = 113;

  private static final int LAYOUT_MARKETPRODUCTACTIVITYLAYOUT = 114;

  private static final int LAYOUT_MEADDTEARCHINGCLASSACIVITYLAYOUT = 115;

  private static final int LAYOUT_MEBALANCEORDERACIVITYLAYOUT = 116;

  private static final int LAYOUT_MEBINDINGPARENTACIVITYLAYOUT = 117;

  private static final int LAYOUT_MEBINDINGPARENTSHAREDACTIVITY = 118;

  private static final int LAYOUT_MEBINDINGPARENTVIEWLAYOUT = 119;

  private static final int LAYOUT_MECONFIRMBUYACTIVITYLAYOUT = 120;

  private static final int LAYOUT_MECONFIRMBUYBOOKVIEW = 121;

  private static final int LAYOUT_MECOURSEVIEWLAYOUT = 122;

  private static final int LAYOUT_MEFRAGMENTHEADPHOTOITEMVIEW = 123;

  private static final int LAYOUT_MEHOMEMYBOOITEMVIEWLAYOUT = 124;

  private static final int LAYOUT_MEHOWGETCOURSECODEACIVITYLAYOUT = 125;

  private static final int LAYOUT_MEITEMVIEWLAYOUT = 126;

  /**
   * Id 127 gives (127 - 1) / 50 = 2.
   */
  private static final int LAYOUT_MEMAINFRAGMENTLAYOUT = 127;

  private static final int LAYOUT_MEMONEYVIEW = 128;

  private static final int LAYOUT_MEMYBOOKACIVITYLAYOUT = 129;

  private static final int LAYOUT_MEMYBOOKITEMVIEWLAYOUT = 130;

  private static final int LAYOUT_MEMYBOOKSEARCHACIVITYLAYOUT = 131;

  private static final int LAYOUT_MEMYBOOKSELECTORFOOTERVIEW = 132;

  private static final int LAYOUT_MEORDERACTIVITYLAYOUT = 133;

  private static final int LAYOUT_MEORDERITEMSUBBOOKVIEW = 134;

  private static final int LAYOUT_MEORDERITEMVIEW = 135;

  private static final int LAYOUT_MEPHOTOITEMVIEWLAYOUT = 136;

  /**
   * Id 137 is followed in value by 138 two declarations later. The constant for 144 is declared
   * between them.
   */
  private static final int LAYOUT_MERECOMMENDBOOKACIVITYLAYOUT = 137;

  /**
   * Declared out of numeric order because the constants are listed by their own names, and MESSAGE
   * sorts before MESWITCH. The values follow the layout file names, where message_view sorts after
   * me_user_info_activity_layout (143) because '_' comes before 's'. (144 - 1) / 50 = 2, so its
   * case sits in internalGetViewDataBinding2.
   */
  private static final int LAYOUT_MESSAGEVIEW = 144;

  /**
   * Numbering resumes at 138 after the out-of-order 144 above. No value between 138 and 143 is
   * skipped.
   */
  private static final int LAYOUT_MESWITCHHEADPHOTOACTIVITYLAYOUT = 138;

  private static final int LAYOUT_METEARCHINGCLASSACIVITYLAYOUT = 139;

  private static final int LAYOUT_METEARCHINGCLASSFRAGMENTLAYOUT = 140;

  private static final int LAYOUT_METEARCHINGCLASSITEMVIEWLAYOUT = 141;

  private static final int LAYOUT_MEUPDATEUSERNAMEACTIVITYLAYOUT = 142;

  /**
   * Id 143 belongs to the last of the me_ layouts. Value 144, declared earlier, belongs to
   * message_view.
   */
  private static final int LAYOUT_MEUSERINFOACTIVITYLAYOUT = 143;

  /**
   * Id 145 follows 144, so the values from 138 through 145 are each used exactly once.
   */
  private static final int LAYOUT_ORALFEEDBACKDIALOG = 145;

  private static final int LAYOUT_PAYTYPEITEMVIEW = 146;

  private static final int LAYOUT_QUESTIONTEXTACTIVITYCONTENT = 147;

  private static final int LAYOUT_RANKLISTHEADERITEM = 148;

  private static final int LAYOUT_RANKLISTITEMVIEW = 149;

  /**
   * Id 150 closes block 2: (150 - 1) / 50 = 2.
   */
  private static final int LAYOUT_REFRESHUPVIEW = 150;

  /**
   * Id 151 opens block 3: (151 - 1) / 50 = 3, so it is routed to internalGetViewDataBinding3.
   */
  private static final int LAYOUT_SETTINGACTIVITYLAYOUT = 151;

  private static final int LAYOUT_SETTINGITEMVIEWLAYOUT = 152;

  private static final int LAYOUT_SHAREVIEWLAYOUT = 153;

  private static final int LAYOUT_TASKASKITEMVIEW = 154;

  private static final int LAYOUT_TASKCURRENTTOPTIPSLAYOUT = 155;

  private static final int LAYOUT_TASKITEMDAYTIMESTAMPLAYOUT = 156;

  /**
   * Id 157 gives (157 - 1) / 50 = 3.
   */
  private static final int LAYOUT_TASKITEMLAYOUTV2 = 157;

  private static final int LAYOUT_TASKTEACHERASKHEADERITEMVIEW = 158;

  /**
   * Id 159 gives (159 - 1) / 50 = 3.
   */
  private static final int LAYOUT_TITLEBARVIEWLAYOUT = 159;

  /**
   * Id 160 comes before 161 because titleview_dropdown_layout is a prefix of
   * titleview_dropdown_layout_arrow, and the shorter name sorts first.
   */
  private static final int LAYOUT_TITLEVIEWDROPDOWNLAYOUT = 160;

  private static final int LAYOUT_TITLEVIEWDROPDOWNLAYOUTARROW = 161;

  private static final int LAYOUT_USERFEEDBACKACTIVITYLAYOUT = 162;

  private static final int LAYOUT_USERINFOITEMVIEW = 163;

  private static final int LAYOUT_USERLOGOFFACTIVITYLAYOUT = 164;

  private static final int LAYOUT_USERMESSAGEACTIVITYLAYOUT = 165;

  private static final int LAYOUT_USERMESSAGEITEMVIEW = 166;

  /**
   * Id 167 gives (167 - 1) / 50 = 3.
   */
  private static final int LAYOUT_V1EXERCISECHAPTERPLAYVIEWLAYOUT = 167;

  private static final int LAYOUT_V1EXERCISEHEADPAGERVIEWLAYOUT = 168;

  private static final int LAYOUT_V1EXERCISEQUESTIONVIEWLAYOUT = 169;

  private static final int LAYOUT_V1EXERCISEVIEWLAYOUT = 170;

  /**
   * Id 171 gives (171 - 1) / 50 = 3.
   */
  private static final int LAYOUT_V1WELLDOWNVIEWLAYOUT = 171;

  private static final int LAYOUT_VIEWHOMEWORKITEMDATE = 172;

  private static final int LAYOUT_VIEWLIVECOURSEHISTORYITEM = 173;

  private static final int LAYOUT_VIEWLIVECOURSEITEM = 174;

  /**
   * Id 175 gives (175 - 1) / 50 = 3.
   */
  private static final int LAYOUT_VIEWMONTHPICKER = 175;

  private static final int LAYOUT_VIEWNONOTIFICATIONPERMISSION = 176;

  private static final int LAYOUT_VIEWTRENDFILTERDAYPICKER = 177;

  private static final int LAYOUT_VIEWTRENDVIEW = 178;

  private static final int LAYOUT_VIEWTXLIVESTATE = 179;

  /**
   * Id 180 gives (180 - 1) / 50 = 3.
   */
  private static final int LAYOUT_VIEWTXLIVEUSERVIDEO = 180;

  private static final int LAYOUT_VIEWWRONGNOTESORTTYPE = 181;

  private static final int LAYOUT_WORDNOTELISTCONTENTITEM = 182;

  private static final int LAYOUT_WORDNOTELISTHEADERITEM = 183;

  private static final int LAYOUT_WORDNOTELISTSORTITEM = 184;

  /**
   * Id 185 gives (185 - 1) / 50 = 3.
   */
  private static final int LAYOUT_WORDNOTERANKLIST = 185;

  private static final int LAYOUT_WORDNOTESELECTSORTBOTTOMSHEETVIEW = 186;

  private static final int LAYOUT_WORDSOURCECONTENTITEM = 187;

  /**
   * Id 188 is the highest: (188 - 1) / 50 = 3. Block 3 can take ids up to 200 before getDataBinder
   * would need a fifth test and a fifth switch method.
   */
  private static final int LAYOUT_WORDSOURCEHEADERITEM = 188;

  /**
   * Translates an R.layout id into the internal id above and is sized for its 188 entries.
   * SparseIntArray.get on a key that was never put returns 0, which getDataBinder treats as a
   * layout this class does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(188);

  static {
    // Runs once when the class is initialized, so the table is full before any getDataBinder call
    // can read it. SparseIntArray keeps its keys sorted and finds them by binary search, so the
    // order of these puts does not affect lookups. A second put for the same layout would
    // overwrite the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_activity_forget_select_layout, LAYOUT_ACCOUNTACTIVITYFORGETSELECTLAYOUT);
    // Each put must pair a layout with the constant whose case checks that same layout's tag.
    // Otherwise getDataBinder would reach a case that throws for every correctly tagged view.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_activity_get_account_layout, LAYOUT_ACCOUNTACTIVITYGETACCOUNTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_activity_layout, LAYOUT_ACCOUNTACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_activity_reset_by_sms_layout, LAYOUT_ACCOUNTACTIVITYRESETBYSMSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_activity_reset_password_layout, LAYOUT_ACCOUNTACTIVITYRESETPASSWORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_activity_select_reset_option_layout, LAYOUT_ACCOUNTACTIVITYSELECTRESETOPTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_city_item_title_view_layout, LAYOUT_ACCOUNTCITYITEMTITLEVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_city_item_view_layout, LAYOUT_ACCOUNTCITYITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_city_location_item_view_layout, LAYOUT_ACCOUNTCITYLOCATIONITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_colored_school_item_view_layout, LAYOUT_ACCOUNTCOLOREDSCHOOLITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_can_not_find_account_layout, LAYOUT_ACCOUNTFINDACTIVITYCANNOTFINDACCOUNTLAYOUT);
    // account_find_activity_layout maps to 13, in block (13 - 1) / 50 = 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_find_success_layout, LAYOUT_ACCOUNTFINDACTIVITYFINDSUCCESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_layout, LAYOUT_ACCOUNTFINDACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_search_school_layout, LAYOUT_ACCOUNTFINDACTIVITYSEARCHSCHOOLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_select_city_layout, LAYOUT_ACCOUNTFINDACTIVITYSELECTCITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_select_class_layout, LAYOUT_ACCOUNTFINDACTIVITYSELECTCLASSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_valid_classmates_item_layout, LAYOUT_ACCOUNTFINDACTIVITYVALIDCLASSMATESITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_valid_classmates_layout, LAYOUT_ACCOUNTFINDACTIVITYVALIDCLASSMATESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_find_activity_valid_real_name_layout, LAYOUT_ACCOUNTFINDACTIVITYVALIDREALNAMELAYOUT);
    // This layout maps to 20, so getDataBinder sends it to internalGetViewDataBinding0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_login_activity_layout, LAYOUT_ACCOUNTLOGINACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_register_activity_layout, LAYOUT_ACCOUNTREGISTERACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_register_activity_page_input_mobile_layout, LAYOUT_ACCOUNTREGISTERACTIVITYPAGEINPUTMOBILELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_register_activity_page_input_password_layout, LAYOUT_ACCOUNTREGISTERACTIVITYPAGEINPUTPASSWORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_select_class_item_view_layout, LAYOUT_ACCOUNTSELECTCLASSITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_setting_item_view_layout, LAYOUT_ACCOUNTSETTINGITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_unbind_bottom_sheet_dialog_layout, LAYOUT_ACCOUNTUNBINDBOTTOMSHEETDIALOGLAYOUT);
    // Maps to 27: (27 - 1) / 50 = 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_update_activity_home_layout, LAYOUT_ACCOUNTUPDATEACTIVITYHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_update_activity_layout, LAYOUT_ACCOUNTUPDATEACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_update_activity_mobile_layout, LAYOUT_ACCOUNTUPDATEACTIVITYMOBILELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_userinfo_item_view_layout, LAYOUT_ACCOUNTUSERINFOITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_userinfo_re_find_item_view_layout, LAYOUT_ACCOUNTUSERINFOREFINDITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_1v1_live_tencent, LAYOUT_ACTIVITY1V1LIVETENCENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_up366, LAYOUT_ACTIVITYABOUTUP366);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_engine_source_update_layout, LAYOUT_ACTIVITYENGINESOURCEUPDATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_learn_trail, LAYOUT_ACTIVITYLEARNTRAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_course, LAYOUT_ACTIVITYLIVECOURSE);
    // activity_main maps to 37, and (37 - 1) / 50 = 0 routes it to the first switch method. There
    // the view's tag must equal layout/activity_main_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_market, LAYOUT_ACTIVITYMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_task, LAYOUT_ACTIVITYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unfamiliar_word_rank, LAYOUT_ACTIVITYUNFAMILIARWORDRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unfamiliar_words, LAYOUT_ACTIVITYUNFAMILIARWORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_message_detail, LAYOUT_ACTIVITYUSERMESSAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_word_source, LAYOUT_ACTIVITYWORDSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wrongnote, LAYOUT_ACTIVITYWRONGNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wrongnote_detail, LAYOUT_ACTIVITYWRONGNOTEDETAIL);
    // Maps to 46, in block 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_snippets_space_16dp, LAYOUT_ADAPTERSNIPPETSSPACE16DP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.answer_video_view_layout, LAYOUT_ANSWERVIDEOVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_dialog_layout, LAYOUT_APPDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_edit_text_view_layout, LAYOUT_APPEDITTEXTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_menu_item_view_layout, LAYOUT_APPMENUITEMVIEWLAYOUT);
    // First entry of block 1: 51 gives (51 - 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_catalog_fragment_layout, LAYOUT_BOOKCATALOGFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_chapter_head_layout, LAYOUT_BOOKCHAPTERHEADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_chapter_item_layout, LAYOUT_BOOKCHAPTERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_study_v1_fragment_layout, LAYOUT_BOOKSTUDYV1FRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_study_v4_fragment_layout, LAYOUT_BOOKSTUDYV4FRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_study_v7_fragment_layout, LAYOUT_BOOKSTUDYV7FRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_type_selector_view_layout, LAYOUT_BOOKTYPESELECTORVIEWLAYOUT);
    // Maps to 58, in block 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.book_type_selector_view_layout_stage_item, LAYOUT_BOOKTYPESELECTORVIEWLAYOUTSTAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_menu_view_layout, LAYOUT_BOTTOMMENUVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_footer_view, LAYOUT_BOTTOMSHEETFOOTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_header_view, LAYOUT_BOTTOMSHEETHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clear_cache_book_item_view, LAYOUT_CLEARCACHEBOOKITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_emoj_widget_emojicon, LAYOUT_COMMONEMOJWIDGETEMOJICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_shared_activity_layout, LAYOUT_COMMONSHAREDACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_web_view_activity_layout, LAYOUT_COMMONWEBVIEWACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_download_fragment_layout, LAYOUT_CONTENTDOWNLOADFRAGMENTLAYOUT);
    // Maps to 67: (67 - 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.count_fragment, LAYOUT_COUNTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.count_main_activity, LAYOUT_COUNTMAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_banner_item_view_layout, LAYOUT_COURSEBANNERITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_homework_tip_item_view_layout, LAYOUT_COURSEHOMEWORKTIPITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_live_tip_item_view_layout, LAYOUT_COURSELIVETIPITEMVIEWLAYOUT);
    // Maps to 72, in block 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_main_fragment_layout, LAYOUT_COURSEMAINFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_rate_item_view_layout, LAYOUT_COURSERATEITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_tip_view_layout, LAYOUT_COURSETIPVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_title_text_view_layout, LAYOUT_COURSETITLETEXTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_urge_book_item_view, LAYOUT_COURSEURGEBOOKITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_word_note_rank_item_view, LAYOUT_COURSEWORDNOTERANKITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_wrong_detail_bottom_view, LAYOUT_COURSEWRONGDETAILBOTTOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_wrong_detail_head_view, LAYOUT_COURSEWRONGDETAILHEADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_wrong_detail_item_view, LAYOUT_COURSEWRONGDETAILITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_wrong_list_item_view, LAYOUT_COURSEWRONGLISTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_wrong_note_rank_head_view, LAYOUT_COURSEWRONGNOTERANKHEADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_app_notification_layout, LAYOUT_DIALOGAPPNOTIFICATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_course_teacher_info, LAYOUT_DIALOGLIVECOURSETEACHERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_layout, LAYOUT_DIALOGSHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.difficulty_level_dialog_layout, LAYOUT_DIFFICULTYLEVELDIALOGLAYOUT);
    // Maps to 87, in block 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_state_view, LAYOUT_EMPTYSTATEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_task_record_dialog, LAYOUT_FEEDBACKTASKRECORDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_homework_list, LAYOUT_FRAGMENTHOMEWORKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_learning_res_list, LAYOUT_FRAGMENTLEARNINGRESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tx_live_chat, LAYOUT_FRAGMENTTXLIVECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_dialog_head_photo, LAYOUT_GUIDEDIALOGHEADPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_dialog_live, LAYOUT_GUIDEDIALOGLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_dialog_live_history, LAYOUT_GUIDEDIALOGLIVEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_dialog_my_book, LAYOUT_GUIDEDIALOGMYBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_dialog_my_course, LAYOUT_GUIDEDIALOGMYCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_dialog_peiyin, LAYOUT_GUIDEDIALOGPEIYIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_dialog_task, LAYOUT_GUIDEDIALOGTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_dialog_word_wrong_note, LAYOUT_GUIDEDIALOGWORDWRONGNOTE);
    // Last entry of block 1: 100 gives (100 - 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_book_activity_main, LAYOUT_HTMLBOOKACTIVITYMAIN);
    // First entry of block 2: 101 gives (101 - 1) / 50 = 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_count_content, LAYOUT_HTMLCOUNTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_dict_content, LAYOUT_HTMLDICTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_exercise_content, LAYOUT_HTMLEXERCISECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interest_select_course_activity_layout, LAYOUT_INTERESTSELECTCOURSEACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interest_select_course_item_view_layout, LAYOUT_INTERESTSELECTCOURSEITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.is_book_v_activity_main, LAYOUT_ISBOOKVACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_history_message_error_view, LAYOUT_ITEMLIVEHISTORYMESSAGEERRORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_of_learning_rescource_list, LAYOUT_ITEMOFLEARNINGRESCOURCELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tx_chat_receive_msg, LAYOUT_ITEMTXCHATRECEIVEMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tx_live_online_user, LAYOUT_ITEMTXLIVEONLINEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tx_send_msg, LAYOUT_ITEMTXSENDMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.look_help_activity_layout, LAYOUT_LOOKHELPACTIVITYLAYOUT);
    // Maps to 113, in block 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_bottom_view_layout, LAYOUT_MAINBOTTOMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_product_activity_layout, LAYOUT_MARKETPRODUCTACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_add_tearching_class_acivity_layout, LAYOUT_MEADDTEARCHINGCLASSACIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_balance_order_acivity_layout, LAYOUT_MEBALANCEORDERACIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_binding_parent_acivity_layout, LAYOUT_MEBINDINGPARENTACIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_binding_parent_shared_activity, LAYOUT_MEBINDINGPARENTSHAREDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_binding_parent_view_layout, LAYOUT_MEBINDINGPARENTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_confirm_buy_activity_layout, LAYOUT_MECONFIRMBUYACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_confirm_buy_book_view, LAYOUT_MECONFIRMBUYBOOKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_course_view_layout, LAYOUT_MECOURSEVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_fragment_head_photo_item_view, LAYOUT_MEFRAGMENTHEADPHOTOITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_home_my_boo_item_view_layout, LAYOUT_MEHOMEMYBOOITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_how_get_course_code_acivity_layout, LAYOUT_MEHOWGETCOURSECODEACIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_item_view_layout, LAYOUT_MEITEMVIEWLAYOUT);
    // Maps to 127, in block 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_main_fragment_layout, LAYOUT_MEMAINFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_money_view, LAYOUT_MEMONEYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_my_book_acivity_layout, LAYOUT_MEMYBOOKACIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_my_book_item_view_layout, LAYOUT_MEMYBOOKITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_my_book_search_acivity_layout, LAYOUT_MEMYBOOKSEARCHACIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_my_book_selector_footer_view, LAYOUT_MEMYBOOKSELECTORFOOTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_order_activity_layout, LAYOUT_MEORDERACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_order_item_sub_book_view, LAYOUT_MEORDERITEMSUBBOOKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_order_item_view, LAYOUT_MEORDERITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_photo_item_view_layout, LAYOUT_MEPHOTOITEMVIEWLAYOUT);
    // Maps to 137. These puts follow layout names, so unlike the constant declarations they stay
    // in numeric order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_recommend_book_acivity_layout, LAYOUT_MERECOMMENDBOOKACIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_switch_head_photo_activity_layout, LAYOUT_MESWITCHHEADPHOTOACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_tearching_class_acivity_layout, LAYOUT_METEARCHINGCLASSACIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_tearching_class_fragment_layout, LAYOUT_METEARCHINGCLASSFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_tearching_class_item_view_layout, LAYOUT_METEARCHINGCLASSITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_update_username_activity_layout, LAYOUT_MEUPDATEUSERNAMEACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.me_user_info_activity_layout, LAYOUT_MEUSERINFOACTIVITYLAYOUT);
    // message_view maps to 144. Its put appears right after 143 because this block follows layout
    // names, not constant names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_view, LAYOUT_MESSAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oral_feedback_dialog, LAYOUT_ORALFEEDBACKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_type_item_view, LAYOUT_PAYTYPEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_text_activity_content, LAYOUT_QUESTIONTEXTACTIVITYCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rank_list_header_item, LAYOUT_RANKLISTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rank_list_item_view, LAYOUT_RANKLISTITEMVIEW);
    // Last entry of block 2: 150 gives (150 - 1) / 50 = 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.refresh_up_view, LAYOUT_REFRESHUPVIEW);
    // First entry of block 3: 151 gives (151 - 1) / 50 = 3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_activity_layout, LAYOUT_SETTINGACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_item_view_layout, LAYOUT_SETTINGITEMVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_view_layout, LAYOUT_SHAREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_ask_item_view, LAYOUT_TASKASKITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_current_top_tips_layout, LAYOUT_TASKCURRENTTOPTIPSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_item_day_time_stamp_layout, LAYOUT_TASKITEMDAYTIMESTAMPLAYOUT);
    // Maps to 157, in block 3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_item_layout_v2, LAYOUT_TASKITEMLAYOUTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_teacher_ask_header_item_view, LAYOUT_TASKTEACHERASKHEADERITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_bar_view_layout, LAYOUT_TITLEBARVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.titleview_dropdown_layout, LAYOUT_TITLEVIEWDROPDOWNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.titleview_dropdown_layout_arrow, LAYOUT_TITLEVIEWDROPDOWNLAYOUTARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_feedback_activity_layout, LAYOUT_USERFEEDBACKACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_info_item_view, LAYOUT_USERINFOITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_log_off_activity_layout, LAYOUT_USERLOGOFFACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_message_activity_layout, LAYOUT_USERMESSAGEACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_message_item_view, LAYOUT_USERMESSAGEITEMVIEW);
    // Maps to 167, in block 3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v1_exercise_chapter_play_view_layout, LAYOUT_V1EXERCISECHAPTERPLAYVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v1_exercise_head_pager_view_layout, LAYOUT_V1EXERCISEHEADPAGERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v1_exercise_question_view_layout, LAYOUT_V1EXERCISEQUESTIONVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v1_exercise_view_layout, LAYOUT_V1EXERCISEVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v1_well_down_view_layout, LAYOUT_V1WELLDOWNVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_homework_item_date, LAYOUT_VIEWHOMEWORKITEMDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_live_course_history_item, LAYOUT_VIEWLIVECOURSEHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_live_course_item, LAYOUT_VIEWLIVECOURSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_month_picker, LAYOUT_VIEWMONTHPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_no_notification_permission, LAYOUT_VIEWNONOTIFICATIONPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_trend_filter_day_picker, LAYOUT_VIEWTRENDFILTERDAYPICKER);
    // Maps to 178, in block 3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_trend_view, LAYOUT_VIEWTRENDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tx_live_state, LAYOUT_VIEWTXLIVESTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tx_live_user_video, LAYOUT_VIEWTXLIVEUSERVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_wrong_note_sort_type, LAYOUT_VIEWWRONGNOTESORTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.word_note_list_content_item, LAYOUT_WORDNOTELISTCONTENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.word_note_list_header_item, LAYOUT_WORDNOTELISTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.word_note_list_sort_item, LAYOUT_WORDNOTELISTSORTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.word_note_rank_list, LAYOUT_WORDNOTERANKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.word_note_select_sort_bottom_sheet_view, LAYOUT_WORDNOTESELECTSORTBOTTOMSHEETVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.word_source_content_item, LAYOUT_WORDSOURCECONTENTITEM);
    // Final entry, for 188. The number of puts equals the capacity passed to the constructor
    // above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.word_source_header_item, LAYOUT_WORDSOURCEHEADERITEM);
  }

  /**
   * Builds the binding for an internal id in block 0, ids 1 to 50. For each id it checks that the
   * tag equals the layout/<name>_0 string of that same layout, then constructs the matching
   * binding from the given component and view. A different tag throws IllegalArgumentException. It
   * returns null only for an id that has no case here, and getDataBinder never sends such an id
   * while the constants stay in range.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The switch tests internal ids only; the R.layout value never reaches this method.
    switch(internalId) {
      // The literal is the receiver of equals, so a tag that is not an equal String, of any type,
      // fails the test and leads to the throw below rather than a NullPointerException.
      case LAYOUT_ACCOUNTACTIVITYFORGETSELECTLAYOUT: {
        if ("layout/account_activity_forget_select_layout_0".equals(tag)) {
          // The given view and component go straight to the constructor. This method keeps no
          // reference to the binding it returns.
          return new AccountActivityForgetSelectLayoutBindingImpl(component, view);
        }
        // A mismatched tag means the view is tagged for something other than this layout. The
        // message includes the received tag so the mismatch can be traced, and nothing is
        // constructed.
        throw new IllegalArgumentException("The tag for account_activity_forget_select_layout is invalid. Received: " + tag);
      }
      // Each case body is a braced block that ends in either a return or a throw, so no case falls
      // through into the next.
      case LAYOUT_ACCOUNTACTIVITYGETACCOUNTLAYOUT: {
        if ("layout/account_activity_get_account_layout_0".equals(tag)) {
          return new AccountActivityGetAccountLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_activity_get_account_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTACTIVITYLAYOUT: {
        if ("layout/account_activity_layout_0".equals(tag)) {
          return new AccountActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_activity_layout is invalid. Received: " + tag);
      }
      // Id 4: the binding is built only on an exact string match. A difference in letter case or a
      // missing _0 suffix both end in the throw.
      case  LAYOUT_ACCOUNTACTIVITYRESETBYSMSLAYOUT: {
        if ("layout/account_activity_reset_by_sms_layout_0".equals(tag)) {
          return new AccountActivityResetBySmsLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_activity_reset_by_sms_layout is invalid. Received: " + tag);
      }
      // Id 5: (5 - 1) / 50 = 0. A wrong tag throws rather than returning null, so callers cannot
      // mistake it for an unknown layout.
      case  LAYOUT_ACCOUNTACTIVITYRESETPASSWORDLAYOUT: {
        if ("layout/account_activity_reset_password_layout_0".equals(tag)) {
          return new AccountActivityResetPasswordLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_activity_reset_password_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTACTIVITYSELECTRESETOPTIONLAYOUT: {
        if ("layout/account_activity_select_reset_option_layout_0".equals(tag)) {
          return new AccountActivitySelectResetOptionLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_activity_select_reset_option_layout is invalid. Received: " + tag);
      }
      // Id 7. Adding a layout means adding a constant, a put in each of the two static tables, and
      // a case in the block its id falls in.
      case LAYOUT_ACCOUNTCITYITEMTITLEVIEWLAYOUT: {
        if ("layout/account_city_item_title_view_layout_0".equals(tag)) {
          return new AccountCityItemTitleViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_city_item_title_view_layout is invalid. Received: " + tag);
      }
      // Id 8: this tag is compared as a whole, so the longer title and location tags of ids 7 and
      // 9 never match here.
      case  LAYOUT_ACCOUNTCITYITEMVIEWLAYOUT: {
        if ("layout/account_city_item_view_layout_0".equals(tag)) {
          return new AccountCityItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_city_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTCITYLOCATIONITEMVIEWLAYOUT: {
        if ("layout/account_city_location_item_view_layout_0".equals(tag)) {
          return new AccountCityLocationItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_city_location_item_view_layout is invalid. Received: " + tag);
      }
      // Id 10: (10 - 1) / 50 = 0, same check-then-construct order as every case.
      case  LAYOUT_ACCOUNTCOLOREDSCHOOLITEMVIEWLAYOUT: {
        if ("layout/account_colored_school_item_view_layout_0".equals(tag)) {
          return new AccountColoredSchoolItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_colored_school_item_view_layout is invalid. Received: " + tag);
      }
      // Id 11: a null tag cannot arrive here, because getDataBinder throws before calling this
      // method.
      case  LAYOUT_ACCOUNTFINDACTIVITYCANNOTFINDACCOUNTLAYOUT: {
        if ("layout/account_find_activity_can_not_find_account_layout_0".equals(tag)) {
          return new AccountFindActivityCanNotFindAccountLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_can_not_find_account_layout is invalid. Received: " + tag);
      }
      // Id 12: the expected string is the layout name wrapped as layout/<name>_0.
      case LAYOUT_ACCOUNTFINDACTIVITYFINDSUCCESSLAYOUT: {
        if ("layout/account_find_activity_find_success_layout_0".equals(tag)) {
          return new AccountFindActivityFindSuccessLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_find_success_layout is invalid. Received: " + tag);
      }
      // Id 13 checks the shortest of the account_find_activity tags. Because equals compares whole
      // strings, the longer tags of ids 11 and 12 never match here.
      case  LAYOUT_ACCOUNTFINDACTIVITYLAYOUT: {
        if ("layout/account_find_activity_layout_0".equals(tag)) {
          return new AccountFindActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTFINDACTIVITYSEARCHSCHOOLLAYOUT: {
        if ("layout/account_find_activity_search_school_layout_0".equals(tag)) {
          return new AccountFindActivitySearchSchoolLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_search_school_layout is invalid. Received: " + tag);
      }
      // Id 15: (15 - 1) / 50 = 0.
      case  LAYOUT_ACCOUNTFINDACTIVITYSELECTCITYLAYOUT: {
        if ("layout/account_find_activity_select_city_layout_0".equals(tag)) {
          return new AccountFindActivitySelectCityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_select_city_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTFINDACTIVITYSELECTCLASSLAYOUT: {
        if ("layout/account_find_activity_select_class_layout_0".equals(tag)) {
          return new AccountFindActivitySelectClassLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_select_class_layout is invalid. Received: " + tag);
      }
      // Ids 17 and 18 differ only by the _item part of their names, and each case accepts only its
      // own full tag.
      case  LAYOUT_ACCOUNTFINDACTIVITYVALIDCLASSMATESITEMLAYOUT: {
        if ("layout/account_find_activity_valid_classmates_item_layout_0".equals(tag)) {
          return new AccountFindActivityValidClassmatesItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_valid_classmates_item_layout is invalid. Received: " + tag);
      }
      // Id 18: a view tagged for id 17 but looked up as 18 ends in the throw below.
      case  LAYOUT_ACCOUNTFINDACTIVITYVALIDCLASSMATESLAYOUT: {
        if ("layout/account_find_activity_valid_classmates_layout_0".equals(tag)) {
          return new AccountFindActivityValidClassmatesLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_valid_classmates_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTFINDACTIVITYVALIDREALNAMELAYOUT: {
        if ("layout/account_find_activity_valid_real_name_layout_0".equals(tag)) {
          return new AccountFindActivityValidRealNameLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_find_activity_valid_real_name_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTLOGINACTIVITYLAYOUT: {
        if ("layout/account_login_activity_layout_0".equals(tag)) {
          return new AccountLoginActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_login_activity_layout is invalid. Received: " + tag);
      }
      // Id 21: (21 - 1) / 50 = 0. The component argument is passed through unchanged.
      case  LAYOUT_ACCOUNTREGISTERACTIVITYLAYOUT: {
        if ("layout/account_register_activity_layout_0".equals(tag)) {
          return new AccountRegisterActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_register_activity_layout is invalid. Received: " + tag);
      }
      // Ids 22 and 23 share a long prefix, and their tags differ from the word mobile onward.
      case LAYOUT_ACCOUNTREGISTERACTIVITYPAGEINPUTMOBILELAYOUT: {
        if ("layout/account_register_activity_page_input_mobile_layout_0".equals(tag)) {
          return new AccountRegisterActivityPageInputMobileLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_register_activity_page_input_mobile_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTREGISTERACTIVITYPAGEINPUTPASSWORDLAYOUT: {
        if ("layout/account_register_activity_page_input_password_layout_0".equals(tag)) {
          return new AccountRegisterActivityPageInputPasswordLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_register_activity_page_input_password_layout is invalid. Received: " + tag);
      }
      // Id 24: (24 - 1) / 50 = 0.
      case  LAYOUT_ACCOUNTSELECTCLASSITEMVIEWLAYOUT: {
        if ("layout/account_select_class_item_view_layout_0".equals(tag)) {
          return new AccountSelectClassItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_select_class_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTSETTINGITEMVIEWLAYOUT: {
        if ("layout/account_setting_item_view_layout_0".equals(tag)) {
          return new AccountSettingItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_setting_item_view_layout is invalid. Received: " + tag);
      }
      // Id 26: the string here must match the key for this layout in InnerLayoutIdLookup, or
      // getLayoutId and getDataBinder would disagree about the tag.
      case  LAYOUT_ACCOUNTUNBINDBOTTOMSHEETDIALOGLAYOUT: {
        if ("layout/account_unbind_bottom_sheet_dialog_layout_0".equals(tag)) {
          return new AccountUnbindBottomSheetDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_unbind_bottom_sheet_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTUPDATEACTIVITYHOMELAYOUT: {
        if ("layout/account_update_activity_home_layout_0".equals(tag)) {
          return new AccountUpdateActivityHomeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_update_activity_home_layout is invalid. Received: " + tag);
      }
      // Id 28: its tag is the shortest of the three account_update_activity tags and matches only
      // itself.
      case  LAYOUT_ACCOUNTUPDATEACTIVITYLAYOUT: {
        if ("layout/account_update_activity_layout_0".equals(tag)) {
          return new AccountUpdateActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_update_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTUPDATEACTIVITYMOBILELAYOUT: {
        if ("layout/account_update_activity_mobile_layout_0".equals(tag)) {
          return new AccountUpdateActivityMobileLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_update_activity_mobile_layout is invalid. Received: " + tag);
      }
      // Ids 30 and 31 both end in item_view_layout. Each case still compares the full string.
      case  LAYOUT_ACCOUNTUSERINFOITEMVIEWLAYOUT: {
        if ("layout/account_userinfo_item_view_layout_0".equals(tag)) {
          return new AccountUserinfoItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_userinfo_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTUSERINFOREFINDITEMVIEWLAYOUT: {
        if ("layout/account_userinfo_re_find_item_view_layout_0".equals(tag)) {
          return new AccountUserinfoReFindItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_userinfo_re_find_item_view_layout is invalid. Received: " + tag);
      }
      // Id 32: the tag is compared by content with equals, not by reference.
      case  LAYOUT_ACTIVITY1V1LIVETENCENT: {
        if ("layout/activity_1v1_live_tencent_0".equals(tag)) {
          return new Activity1v1LiveTencentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_1v1_live_tencent is invalid. Received: " + tag);
      }
      // Id 33: (33 - 1) / 50 = 0.
      case  LAYOUT_ACTIVITYABOUTUP366: {
        if ("layout/activity_about_up366_0".equals(tag)) {
          return new ActivityAboutUp366BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_about_up366 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYENGINESOURCEUPDATELAYOUT: {
        if ("layout/activity_engine_source_update_layout_0".equals(tag)) {
          return new ActivityEngineSourceUpdateLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_engine_source_update_layout is invalid. Received: " + tag);
      }
      // Id 35: (35 - 1) / 50 = 0.
      case  LAYOUT_ACTIVITYLEARNTRAIL: {
        if ("layout/activity_learn_trail_0".equals(tag)) {
          return new ActivityLearnTrailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_learn_trail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVECOURSE: {
        if ("layout/activity_live_course_0".equals(tag)) {
          return new ActivityLiveCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_course is invalid. Received: " + tag);
      }
      // Id 37 is reached from getDataBinder when INTERNAL_LAYOUT_ID_LOOKUP maps
      // R.layout.activity_main to 37.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMARKET: {
        if ("layout/activity_market_0".equals(tag)) {
          return new ActivityMarketBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_market is invalid. Received: " + tag);
      }
      // Id 39: (39 - 1) / 50 = 0.
      case  LAYOUT_ACTIVITYTASK: {
        if ("layout/activity_task_0".equals(tag)) {
          return new ActivityTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_task is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUNFAMILIARWORDRANK: {
        if ("layout/activity_unfamiliar_word_rank_0".equals(tag)) {
          return new ActivityUnfamiliarWordRankBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_unfamiliar_word_rank is invalid. Received: " + tag);
      }
      // Ids 40 and 41 share a prefix, and the tags differ after unfamiliar_word.
      case  LAYOUT_ACTIVITYUNFAMILIARWORDS: {
        if ("layout/activity_unfamiliar_words_0".equals(tag)) {
          return new ActivityUnfamiliarWordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_unfamiliar_words is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERMESSAGEDETAIL: {
        if ("layout/activity_user_message_detail_0".equals(tag)) {
          return new ActivityUserMessageDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_message_detail is invalid. Received: " + tag);
      }
      // Id 43: (43 - 1) / 50 = 0.
      case  LAYOUT_ACTIVITYWORDSOURCE: {
        if ("layout/activity_word_source_0".equals(tag)) {
          return new ActivityWordSourceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_word_source is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWRONGNOTE: {
        if ("layout/activity_wrongnote_0".equals(tag)) {
          return new ActivityWrongnoteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wrongnote is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWRONGNOTEDETAIL: {
        if ("layout/activity_wrongnote_detail_0".equals(tag)) {
          return new ActivityWrongnoteDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wrongnote_detail is invalid. Received: " + tag);
      }
      // Id 46: the 16dp in the name is part of the tag string and is compared literally.
      case  LAYOUT_ADAPTERSNIPPETSSPACE16DP: {
        if ("layout/adapter_snippets_space_16dp_0".equals(tag)) {
          return new AdapterSnippetsSpace16dpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_snippets_space_16dp is invalid. Received: " + tag);
      }
      case  LAYOUT_ANSWERVIDEOVIEWLAYOUT: {
        if ("layout/answer_video_view_layout_0".equals(tag)) {
          return new AnswerVideoViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for answer_video_view_layout is invalid. Received: " + tag);
      }
      // Id 48: (48 - 1) / 50 = 0.
      case  LAYOUT_APPDIALOGLAYOUT: {
        if ("layout/app_dialog_layout_0".equals(tag)) {
          return new AppDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for app_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_APPEDITTEXTVIEWLAYOUT: {
        if ("layout/app_edit_text_view_layout_0".equals(tag)) {
          return new AppEditTextViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for app_edit_text_view_layout is invalid. Received: " + tag);
      }
      // Id 50 is the last case of block 0.
      case  LAYOUT_APPMENUITEMVIEWLAYOUT: {
        if ("layout/app_menu_item_view_layout_0".equals(tag)) {
          return new AppMenuItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for app_menu_item_view_layout is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case above, for example 51, which belongs to block
    // 1. getDataBinder's block test keeps such ids away from this method.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding0, for block 1, ids 51 to 100. An exact tag match
   * builds the binding, a different tag throws IllegalArgumentException, and an id without a case
   * yields null.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Only ids 51 to 100 have cases here.
    switch(internalId) {
      // Id 51 is the first case of block 1, since (51 - 1) / 50 = 1.
      case  LAYOUT_BOOKCATALOGFRAGMENTLAYOUT: {
        if ("layout/book_catalog_fragment_layout_0".equals(tag)) {
          return new BookCatalogFragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for book_catalog_fragment_layout is invalid. Received: " + tag);
      }
      // Id 52: (52 - 1) / 50 = 1.
      case  LAYOUT_BOOKCHAPTERHEADLAYOUT: {
        if ("layout/book_chapter_head_layout_0".equals(tag)) {
          return new BookChapterHeadLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for book_chapter_head_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKCHAPTERITEMLAYOUT: {
        if ("layout/book_chapter_item_layout_0".equals(tag)) {
          return new BookChapterItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for book_chapter_item_layout is invalid. Received: " + tag);
      }
      // Id 54: the v1, v4 and v7 study layouts each have their own tag and binding class, so a
      // view tagged for one never builds another.
      case  LAYOUT_BOOKSTUDYV1FRAGMENTLAYOUT: {
        if ("layout/book_study_v1_fragment_layout_0".equals(tag)) {
          return new BookStudyV1FragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for book_study_v1_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKSTUDYV4FRAGMENTLAYOUT: {
        if ("layout/book_study_v4_fragment_layout_0".equals(tag)) {
          return new BookStudyV4FragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for book_study_v4_fragment_layout is invalid. Received: " + tag);
      }
      // Id 56: (56 - 1) / 50 = 1.
      case  LAYOUT_BOOKSTUDYV7FRAGMENTLAYOUT: {
        if ("layout/book_study_v7_fragment_layout_0".equals(tag)) {
          return new BookStudyV7FragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for book_study_v7_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKTYPESELECTORVIEWLAYOUT: {
        if ("layout/book_type_selector_view_layout_0".equals(tag)) {
          return new BookTypeSelectorViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for book_type_selector_view_layout is invalid. Received: " + tag);
      }
      // Id 58: its tag extends the one for id 57. The whole-string match still keeps them apart.
      case  LAYOUT_BOOKTYPESELECTORVIEWLAYOUTSTAGEITEM: {
        if ("layout/book_type_selector_view_layout_stage_item_0".equals(tag)) {
          return new BookTypeSelectorViewLayoutStageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for book_type_selector_view_layout_stage_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMMENUVIEWLAYOUT: {
        if ("layout/bottom_menu_view_layout_0".equals(tag)) {
          return new BottomMenuViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_menu_view_layout is invalid. Received: " + tag);
      }
      // Ids 60 and 61 have similar names, and comparing whole strings keeps their tags apart.
      case  LAYOUT_BOTTOMSHEETFOOTERVIEW: {
        if ("layout/bottom_sheet_footer_view_0".equals(tag)) {
          return new BottomSheetFooterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_footer_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETHEADERVIEW: {
        if ("layout/bottom_sheet_header_view_0".equals(tag)) {
          return new BottomSheetHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CLEARCACHEBOOKITEMVIEW: {
        if ("layout/clear_cache_book_item_view_0".equals(tag)) {
          return new ClearCacheBookItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for clear_cache_book_item_view is invalid. Received: " + tag);
      }
      // Id 63: (63 - 1) / 50 = 1.
      case  LAYOUT_COMMONEMOJWIDGETEMOJICON: {
        if ("layout/common_emoj_widget_emojicon_0".equals(tag)) {
          return new CommonEmojWidgetEmojiconBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_emoj_widget_emojicon is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMONSHAREDACTIVITYLAYOUT: {
        if ("layout/common_shared_activity_layout_0".equals(tag)) {
          return new CommonSharedActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_shared_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMONWEBVIEWACTIVITYLAYOUT: {
        if ("layout/common_web_view_activity_layout_0".equals(tag)) {
          return new CommonWebViewActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_web_view_activity_layout is invalid. Received: " + tag);
      }
      // Id 66: (66 - 1) / 50 = 1.
      case  LAYOUT_CONTENTDOWNLOADFRAGMENTLAYOUT: {
        if ("layout/content_download_fragment_layout_0".equals(tag)) {
          return new ContentDownloadFragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for content_download_fragment_layout is invalid. Received: " + tag);
      }
      // Id 67: the tag is checked before construction, as in every case.
      case  LAYOUT_COUNTFRAGMENT: {
        if ("layout/count_fragment_0".equals(tag)) {
          return new CountFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for count_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTMAINACTIVITY: {
        if ("layout/count_main_activity_0".equals(tag)) {
          return new CountMainActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for count_main_activity is invalid. Received: " + tag);
      }
      // Id 69: (69 - 1) / 50 = 1.
      case  LAYOUT_COURSEBANNERITEMVIEWLAYOUT: {
        if ("layout/course_banner_item_view_layout_0".equals(tag)) {
          return new CourseBannerItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_banner_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEHOMEWORKTIPITEMVIEWLAYOUT: {
        if ("layout/course_homework_tip_item_view_layout_0".equals(tag)) {
          return new CourseHomeworkTipItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_homework_tip_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSELIVETIPITEMVIEWLAYOUT: {
        if ("layout/course_live_tip_item_view_layout_0".equals(tag)) {
          return new CourseLiveTipItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_live_tip_item_view_layout is invalid. Received: " + tag);
      }
      // Id 72: (72 - 1) / 50 = 1.
      case  LAYOUT_COURSEMAINFRAGMENTLAYOUT: {
        if ("layout/course_main_fragment_layout_0".equals(tag)) {
          return new CourseMainFragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_main_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSERATEITEMVIEWLAYOUT: {
        if ("layout/course_rate_item_view_layout_0".equals(tag)) {
          return new CourseRateItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_rate_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSETIPVIEWLAYOUT: {
        if ("layout/course_tip_view_layout_0".equals(tag)) {
          return new CourseTipViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_tip_view_layout is invalid. Received: " + tag);
      }
      // Id 75: (75 - 1) / 50 = 1.
      case  LAYOUT_COURSETITLETEXTVIEWLAYOUT: {
        if ("layout/course_title_text_view_layout_0".equals(tag)) {
          return new CourseTitleTextViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_title_text_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEURGEBOOKITEMVIEW: {
        if ("layout/course_urge_book_item_view_0".equals(tag)) {
          return new CourseUrgeBookItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_urge_book_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEWORDNOTERANKITEMVIEW: {
        if ("layout/course_word_note_rank_item_view_0".equals(tag)) {
          return new CourseWordNoteRankItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_word_note_rank_item_view is invalid. Received: " + tag);
      }
      // Ids 78 to 80 share the course_wrong_detail prefix, but each compares its full tag string.
      case  LAYOUT_COURSEWRONGDETAILBOTTOMVIEW: {
        if ("layout/course_wrong_detail_bottom_view_0".equals(tag)) {
          return new CourseWrongDetailBottomViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_wrong_detail_bottom_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEWRONGDETAILHEADVIEW: {
        if ("layout/course_wrong_detail_head_view_0".equals(tag)) {
          return new CourseWrongDetailHeadViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_wrong_detail_head_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEWRONGDETAILITEMVIEW: {
        if ("layout/course_wrong_detail_item_view_0".equals(tag)) {
          return new CourseWrongDetailItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_wrong_detail_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEWRONGLISTITEMVIEW: {
        if ("layout/course_wrong_list_item_view_0".equals(tag)) {
          return new CourseWrongListItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_wrong_list_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COURSEWRONGNOTERANKHEADVIEW: {
        if ("layout/course_wrong_note_rank_head_view_0".equals(tag)) {
          return new CourseWrongNoteRankHeadViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for course_wrong_note_rank_head_view is invalid. Received: " + tag);
      }
      // Id 83: (83 - 1) / 50 = 1.
      case  LAYOUT_DIALOGAPPNOTIFICATIONLAYOUT: {
        if ("layout/dialog_app_notification_layout_0".equals(tag)) {
          return new DialogAppNotificationLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_app_notification_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLIVECOURSETEACHERINFO: {
        if ("layout/dialog_live_course_teacher_info_0".equals(tag)) {
          return new DialogLiveCourseTeacherInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live_course_teacher_info is invalid. Received: " + tag);
      }
      // Id 85: (85 - 1) / 50 = 1.
      case  LAYOUT_DIALOGSHARELAYOUT: {
        if ("layout/dialog_share_layout_0".equals(tag)) {
          return new DialogShareLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIFFICULTYLEVELDIALOGLAYOUT: {
        if ("layout/difficulty_level_dialog_layout_0".equals(tag)) {
          return new DifficultyLevelDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for difficulty_level_dialog_layout is invalid. Received: " + tag);
      }
      // Id 87: (87 - 1) / 50 = 1.
      case  LAYOUT_EMPTYSTATEVIEW: {
        if ("layout/empty_state_view_0".equals(tag)) {
          return new EmptyStateViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_state_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FEEDBACKTASKRECORDDIALOG: {
        if ("layout/feedback_task_record_dialog_0".equals(tag)) {
          return new FeedbackTaskRecordDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for feedback_task_record_dialog is invalid. Received: " + tag);
      }
      // Id 89: (89 - 1) / 50 = 1.
      case  LAYOUT_FRAGMENTHOMEWORKLIST: {
        if ("layout/fragment_homework_list_0".equals(tag)) {
          return new FragmentHomeworkListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_homework_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEARNINGRESLIST: {
        if ("layout/fragment_learning_res_list_0".equals(tag)) {
          return new FragmentLearningResListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_learning_res_list is invalid. Received: " + tag);
      }
      // Id 91: (91 - 1) / 50 = 1.
      case  LAYOUT_FRAGMENTTXLIVECHAT: {
        if ("layout/fragment_tx_live_chat_0".equals(tag)) {
          return new FragmentTxLiveChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tx_live_chat is invalid. Received: " + tag);
      }
      // Ids 92 to 99 form the guide_dialog group, each with its own tag and binding class.
      case  LAYOUT_GUIDEDIALOGHEADPHOTO: {
        if ("layout/guide_dialog_head_photo_0".equals(tag)) {
          return new GuideDialogHeadPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_dialog_head_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEDIALOGLIVE: {
        if ("layout/guide_dialog_live_0".equals(tag)) {
          return new GuideDialogLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_dialog_live is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEDIALOGLIVEHISTORY: {
        if ("layout/guide_dialog_live_history_0".equals(tag)) {
          return new GuideDialogLiveHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_dialog_live_history is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEDIALOGMYBOOK: {
        if ("layout/guide_dialog_my_book_0".equals(tag)) {
          return new GuideDialogMyBookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_dialog_my_book is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEDIALOGMYCOURSE: {
        if ("layout/guide_dialog_my_course_0".equals(tag)) {
          return new GuideDialogMyCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_dialog_my_course is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEDIALOGPEIYIN: {
        if ("layout/guide_dialog_peiyin_0".equals(tag)) {
          return new GuideDialogPeiyinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_dialog_peiyin is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEDIALOGTASK: {
        if ("layout/guide_dialog_task_0".equals(tag)) {
          return new GuideDialogTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_dialog_task is invalid. Received: " + tag);
      }
      // Id 99: (99 - 1) / 50 = 1.
      case  LAYOUT_GUIDEDIALOGWORDWRONGNOTE: {
        if ("layout/guide_dialog_word_wrong_note_0".equals(tag)) {
          return new GuideDialogWordWrongNoteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_dialog_word_wrong_note is invalid. Received: " + tag);
      }
      // Id 100 is the last case of block 1: (100 - 1) / 50 = 1.
      case  LAYOUT_HTMLBOOKACTIVITYMAIN: {
        if ("layout/html_book_activity_main_0".equals(tag)) {
          return new HtmlBookActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for html_book_activity_main is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 51 to 100 with no case here, and getDataBinder never sends
    // one.
    return null;
  }

  /**
   * Block 2 handler for ids 101 to 150, with the same tag check, throw and null rules as the other
   * switch methods.
   */
  private ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The cases here follow the values 101 to 150, with 144 placed after 143 even though its
    // constant is declared earlier.
    switch(internalId) {
      // Id 101 is the first case of block 2: (101 - 1) / 50 = 2.
      case  LAYOUT_HTMLCOUNTCONTENT: {
        if ("layout/html_count_content_0".equals(tag)) {
          return new HtmlCountContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for html_count_content is invalid. Received: " + tag);
      }
      // Id 102: (102 - 1) / 50 = 2.
      case  LAYOUT_HTMLDICTCONTENT: {
        if ("layout/html_dict_content_0".equals(tag)) {
          return new HtmlDictContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for html_dict_content is invalid. Received: " + tag);
      }
      case  LAYOUT_HTMLEXERCISECONTENT: {
        if ("layout/html_exercise_content_0".equals(tag)) {
          return new HtmlExerciseContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for html_exercise_content is invalid. Received: " + tag);
      }
      // Ids 104 and 105 differ by activity versus item_view in their tags.
      case  LAYOUT_INTERESTSELECTCOURSEACTIVITYLAYOUT: {
        if ("layout/interest_select_course_activity_layout_0".equals(tag)) {
          return new InterestSelectCourseActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for interest_select_course_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_INTERESTSELECTCOURSEITEMVIEWLAYOUT: {
        if ("layout/interest_select_course_item_view_layout_0".equals(tag)) {
          return new InterestSelectCourseItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for interest_select_course_item_view_layout is invalid. Received: " + tag);
      }
      // Id 106: (106 - 1) / 50 = 2.
      case  LAYOUT_ISBOOKVACTIVITYMAIN: {
        if ("layout/is_book_v_activity_main_0".equals(tag)) {
          return new IsBookVActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for is_book_v_activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVEHISTORYMESSAGEERRORVIEW: {
        if ("layout/item_live_history_message_error_view_0".equals(tag)) {
          return new ItemLiveHistoryMessageErrorViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_history_message_error_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOFLEARNINGRESCOURCELIST: {
        if ("layout/item_of_learning_rescource_list_0".equals(tag)) {
          return new ItemOfLearningRescourceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_of_learning_rescource_list is invalid. Received: " + tag);
      }
      // Ids 109 to 111 each accept only their own full tag.
      case  LAYOUT_ITEMTXCHATRECEIVEMSG: {
        if ("layout/item_tx_chat_receive_msg_0".equals(tag)) {
          return new ItemTxChatReceiveMsgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tx_chat_receive_msg is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTXLIVEONLINEUSER: {
        if ("layout/item_tx_live_online_user_0".equals(tag)) {
          return new ItemTxLiveOnlineUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tx_live_online_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTXSENDMSG: {
        if ("layout/item_tx_send_msg_0".equals(tag)) {
          return new ItemTxSendMsgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tx_send_msg is invalid. Received: " + tag);
      }
      case  LAYOUT_LOOKHELPACTIVITYLAYOUT: {
        if ("layout/look_help_activity_layout_0".equals(tag)) {
          return new LookHelpActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for look_help_activity_layout is invalid. Received: " + tag);
      }
      // Id 113: (113 - 1) / 50 = 2.
      case  LAYOUT_MAINBOTTOMVIEWLAYOUT: {
        if ("layout/main_bottom_view_layout_0".equals(tag)) {
          return new MainBottomViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for main_bottom_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKETPRODUCTACTIVITYLAYOUT: {
        if ("layout/market_product_activity_layout_0".equals(tag)) {
          return new MarketProductActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for market_product_activity_layout is invalid. Received: " + tag);
      }
      // Id 115: (115 - 1) / 50 = 2. The spelling inside the tag is compared exactly as written.
      case  LAYOUT_MEADDTEARCHINGCLASSACIVITYLAYOUT: {
        if ("layout/me_add_tearching_class_acivity_layout_0".equals(tag)) {
          return new MeAddTearchingClassAcivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_add_tearching_class_acivity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEBALANCEORDERACIVITYLAYOUT: {
        if ("layout/me_balance_order_acivity_layout_0".equals(tag)) {
          return new MeBalanceOrderAcivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_balance_order_acivity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEBINDINGPARENTACIVITYLAYOUT: {
        if ("layout/me_binding_parent_acivity_layout_0".equals(tag)) {
          return new MeBindingParentAcivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_binding_parent_acivity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEBINDINGPARENTSHAREDACTIVITY: {
        if ("layout/me_binding_parent_shared_activity_0".equals(tag)) {
          return new MeBindingParentSharedActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_binding_parent_shared_activity is invalid. Received: " + tag);
      }
      // Ids 117 to 119 share the me_binding_parent prefix but are told apart by their full tags.
      case  LAYOUT_MEBINDINGPARENTVIEWLAYOUT: {
        if ("layout/me_binding_parent_view_layout_0".equals(tag)) {
          return new MeBindingParentViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_binding_parent_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MECONFIRMBUYACTIVITYLAYOUT: {
        if ("layout/me_confirm_buy_activity_layout_0".equals(tag)) {
          return new MeConfirmBuyActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_confirm_buy_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MECONFIRMBUYBOOKVIEW: {
        if ("layout/me_confirm_buy_book_view_0".equals(tag)) {
          return new MeConfirmBuyBookViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_confirm_buy_book_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MECOURSEVIEWLAYOUT: {
        if ("layout/me_course_view_layout_0".equals(tag)) {
          return new MeCourseViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_course_view_layout is invalid. Received: " + tag);
      }
      // Id 123: (123 - 1) / 50 = 2.
      case  LAYOUT_MEFRAGMENTHEADPHOTOITEMVIEW: {
        if ("layout/me_fragment_head_photo_item_view_0".equals(tag)) {
          return new MeFragmentHeadPhotoItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_fragment_head_photo_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MEHOMEMYBOOITEMVIEWLAYOUT: {
        if ("layout/me_home_my_boo_item_view_layout_0".equals(tag)) {
          return new MeHomeMyBooItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_home_my_boo_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEHOWGETCOURSECODEACIVITYLAYOUT: {
        if ("layout/me_how_get_course_code_acivity_layout_0".equals(tag)) {
          return new MeHowGetCourseCodeAcivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_how_get_course_code_acivity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEITEMVIEWLAYOUT: {
        if ("layout/me_item_view_layout_0".equals(tag)) {
          return new MeItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_item_view_layout is invalid. Received: " + tag);
      }
      // Id 127: (127 - 1) / 50 = 2.
      case  LAYOUT_MEMAINFRAGMENTLAYOUT: {
        if ("layout/me_main_fragment_layout_0".equals(tag)) {
          return new MeMainFragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_main_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMONEYVIEW: {
        if ("layout/me_money_view_0".equals(tag)) {
          return new MeMoneyViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_money_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMYBOOKACIVITYLAYOUT: {
        if ("layout/me_my_book_acivity_layout_0".equals(tag)) {
          return new MeMyBookAcivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_my_book_acivity_layout is invalid. Received: " + tag);
      }
      // Id 130: (130 - 1) / 50 = 2.
      case  LAYOUT_MEMYBOOKITEMVIEWLAYOUT: {
        if ("layout/me_my_book_item_view_layout_0".equals(tag)) {
          return new MeMyBookItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_my_book_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMYBOOKSEARCHACIVITYLAYOUT: {
        if ("layout/me_my_book_search_acivity_layout_0".equals(tag)) {
          return new MeMyBookSearchAcivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_my_book_search_acivity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMYBOOKSELECTORFOOTERVIEW: {
        if ("layout/me_my_book_selector_footer_view_0".equals(tag)) {
          return new MeMyBookSelectorFooterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_my_book_selector_footer_view is invalid. Received: " + tag);
      }
      // Ids 133 to 135 share the me_order prefix, and each case matches only its own tag.
      case  LAYOUT_MEORDERACTIVITYLAYOUT: {
        if ("layout/me_order_activity_layout_0".equals(tag)) {
          return new MeOrderActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_order_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEORDERITEMSUBBOOKVIEW: {
        if ("layout/me_order_item_sub_book_view_0".equals(tag)) {
          return new MeOrderItemSubBookViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_order_item_sub_book_view is invalid. Received: " + tag);
      }
      // Id 135: its tag is a prefix-sharing neighbour of 134's, and the whole-string match
      // separates them.
      case  LAYOUT_MEORDERITEMVIEW: {
        if ("layout/me_order_item_view_0".equals(tag)) {
          return new MeOrderItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_order_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_MEPHOTOITEMVIEWLAYOUT: {
        if ("layout/me_photo_item_view_layout_0".equals(tag)) {
          return new MePhotoItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_photo_item_view_layout is invalid. Received: " + tag);
      }
      // Id 137. Next in value is 138 below.
      case  LAYOUT_MERECOMMENDBOOKACIVITYLAYOUT: {
        if ("layout/me_recommend_book_acivity_layout_0".equals(tag)) {
          return new MeRecommendBookAcivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_recommend_book_acivity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MESWITCHHEADPHOTOACTIVITYLAYOUT: {
        if ("layout/me_switch_head_photo_activity_layout_0".equals(tag)) {
          return new MeSwitchHeadPhotoActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_switch_head_photo_activity_layout is invalid. Received: " + tag);
      }
      // Ids 139 to 141 share the me_tearching_class prefix, and each checks its full tag.
      case  LAYOUT_METEARCHINGCLASSACIVITYLAYOUT: {
        if ("layout/me_tearching_class_acivity_layout_0".equals(tag)) {
          return new MeTearchingClassAcivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_tearching_class_acivity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_METEARCHINGCLASSFRAGMENTLAYOUT: {
        if ("layout/me_tearching_class_fragment_layout_0".equals(tag)) {
          return new MeTearchingClassFragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_tearching_class_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_METEARCHINGCLASSITEMVIEWLAYOUT: {
        if ("layout/me_tearching_class_item_view_layout_0".equals(tag)) {
          return new MeTearchingClassItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_tearching_class_item_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEUPDATEUSERNAMEACTIVITYLAYOUT: {
        if ("layout/me_update_username_activity_layout_0".equals(tag)) {
          return new MeUpdateUsernameActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_update_username_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MEUSERINFOACTIVITYLAYOUT: {
        if ("layout/me_user_info_activity_layout_0".equals(tag)) {
          return new MeUserInfoActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for me_user_info_activity_layout is invalid. Received: " + tag);
      }
      // Id 144: (144 - 1) / 50 = 2, so this case belongs in this method even though its constant
      // is declared between 137 and 138.
      case  LAYOUT_MESSAGEVIEW: {
        if ("layout/message_view_0".equals(tag)) {
          return new MessageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for message_view is invalid. Received: " + tag);
      }
      // Id 145 comes right after 144.
      case  LAYOUT_ORALFEEDBACKDIALOG: {
        if ("layout/oral_feedback_dialog_0".equals(tag)) {
          return new OralFeedbackDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for oral_feedback_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYTYPEITEMVIEW: {
        if ("layout/pay_type_item_view_0".equals(tag)) {
          return new PayTypeItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pay_type_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_QUESTIONTEXTACTIVITYCONTENT: {
        if ("layout/question_text_activity_content_0".equals(tag)) {
          return new QuestionTextActivityContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for question_text_activity_content is invalid. Received: " + tag);
      }
      // Ids 148 and 149 share the rank_list prefix, and each checks its full tag.
      case  LAYOUT_RANKLISTHEADERITEM: {
        if ("layout/rank_list_header_item_0".equals(tag)) {
          return new RankListHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_list_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_RANKLISTITEMVIEW: {
        if ("layout/rank_list_item_view_0".equals(tag)) {
          return new RankListItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_list_item_view is invalid. Received: " + tag);
      }
      // Id 150 is the last case of block 2.
      case  LAYOUT_REFRESHUPVIEW: {
        if ("layout/refresh_up_view_0".equals(tag)) {
          return new RefreshUpViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for refresh_up_view is invalid. Received: " + tag);
      }
    }
    // Reached only for an id without a case here, such as 151, which belongs to block 3.
    return null;
  }

  /**
   * Block 3 handler for ids 151 to 188. Ids 189 to 200 would also be routed here, but they have no
   * case and would return null.
   */
  private ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Only 38 of this block's 50 possible ids are used: 188 - 151 + 1 = 38.
    switch(internalId) {
      // Id 151 is the first case of block 3: (151 - 1) / 50 = 3.
      case  LAYOUT_SETTINGACTIVITYLAYOUT: {
        if ("layout/setting_activity_layout_0".equals(tag)) {
          return new SettingActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGITEMVIEWLAYOUT: {
        if ("layout/setting_item_view_layout_0".equals(tag)) {
          return new SettingItemViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setting_item_view_layout is invalid. Received: " + tag);
      }
      // Id 153: (153 - 1) / 50 = 3.
      case  LAYOUT_SHAREVIEWLAYOUT: {
        if ("layout/share_view_layout_0".equals(tag)) {
          return new ShareViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TASKASKITEMVIEW: {
        if ("layout/task_ask_item_view_0".equals(tag)) {
          return new TaskAskItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_ask_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TASKCURRENTTOPTIPSLAYOUT: {
        if ("layout/task_current_top_tips_layout_0".equals(tag)) {
          return new TaskCurrentTopTipsLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_current_top_tips_layout is invalid. Received: " + tag);
      }
      // Id 156: (156 - 1) / 50 = 3.
      case  LAYOUT_TASKITEMDAYTIMESTAMPLAYOUT: {
        if ("layout/task_item_day_time_stamp_layout_0".equals(tag)) {
          return new TaskItemDayTimeStampLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_item_day_time_stamp_layout is invalid. Received: " + tag);
      }
      // Id 157: (157 - 1) / 50 = 3.
      case  LAYOUT_TASKITEMLAYOUTV2: {
        if ("layout/task_item_layout_v2_0".equals(tag)) {
          return new TaskItemLayoutV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_item_layout_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_TASKTEACHERASKHEADERITEMVIEW: {
        if ("layout/task_teacher_ask_header_item_view_0".equals(tag)) {
          return new TaskTeacherAskHeaderItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_teacher_ask_header_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TITLEBARVIEWLAYOUT: {
        if ("layout/title_bar_view_layout_0".equals(tag)) {
          return new TitleBarViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for title_bar_view_layout is invalid. Received: " + tag);
      }
      // Ids 160 and 161: their tags differ only by the _arrow part, and equals on whole strings
      // keeps them apart.
      case  LAYOUT_TITLEVIEWDROPDOWNLAYOUT: {
        if ("layout/titleview_dropdown_layout_0".equals(tag)) {
          return new TitleviewDropdownLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for titleview_dropdown_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TITLEVIEWDROPDOWNLAYOUTARROW: {
        if ("layout/titleview_dropdown_layout_arrow_0".equals(tag)) {
          return new TitleviewDropdownLayoutArrowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for titleview_dropdown_layout_arrow is invalid. Received: " + tag);
      }
      // Id 162: (162 - 1) / 50 = 3.
      case  LAYOUT_USERFEEDBACKACTIVITYLAYOUT: {
        if ("layout/user_feedback_activity_layout_0".equals(tag)) {
          return new UserFeedbackActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for user_feedback_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_USERINFOITEMVIEW: {
        if ("layout/user_info_item_view_0".equals(tag)) {
          return new UserInfoItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for user_info_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_USERLOGOFFACTIVITYLAYOUT: {
        if ("layout/user_log_off_activity_layout_0".equals(tag)) {
          return new UserLogOffActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for user_log_off_activity_layout is invalid. Received: " + tag);
      }
      // Ids 165 and 166 share the user_message prefix, and each checks its full tag.
      case  LAYOUT_USERMESSAGEACTIVITYLAYOUT: {
        if ("layout/user_message_activity_layout_0".equals(tag)) {
          return new UserMessageActivityLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for user_message_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_USERMESSAGEITEMVIEW: {
        if ("layout/user_message_item_view_0".equals(tag)) {
          return new UserMessageItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for user_message_item_view is invalid. Received: " + tag);
      }
      // Ids 167 to 170 share the v1_exercise prefix, and each tag is compared in full.
      case  LAYOUT_V1EXERCISECHAPTERPLAYVIEWLAYOUT: {
        if ("layout/v1_exercise_chapter_play_view_layout_0".equals(tag)) {
          return new V1ExerciseChapterPlayViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v1_exercise_chapter_play_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_V1EXERCISEHEADPAGERVIEWLAYOUT: {
        if ("layout/v1_exercise_head_pager_view_layout_0".equals(tag)) {
          return new V1ExerciseHeadPagerViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v1_exercise_head_pager_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_V1EXERCISEQUESTIONVIEWLAYOUT: {
        if ("layout/v1_exercise_question_view_layout_0".equals(tag)) {
          return new V1ExerciseQuestionViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v1_exercise_question_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_V1EXERCISEVIEWLAYOUT: {
        if ("layout/v1_exercise_view_layout_0".equals(tag)) {
          return new V1ExerciseViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v1_exercise_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_V1WELLDOWNVIEWLAYOUT: {
        if ("layout/v1_well_down_view_layout_0".equals(tag)) {
          return new V1WellDownViewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v1_well_down_view_layout is invalid. Received: " + tag);
      }
      // Id 172: (172 - 1) / 50 = 3.
      case  LAYOUT_VIEWHOMEWORKITEMDATE: {
        if ("layout/view_homework_item_date_0".equals(tag)) {
          return new ViewHomeworkItemDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_homework_item_date is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLIVECOURSEHISTORYITEM: {
        if ("layout/view_live_course_history_item_0".equals(tag)) {
          return new ViewLiveCourseHistoryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_live_course_history_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLIVECOURSEITEM: {
        if ("layout/view_live_course_item_0".equals(tag)) {
          return new ViewLiveCourseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_live_course_item is invalid. Received: " + tag);
      }
      // Id 175: (175 - 1) / 50 = 3.
      case  LAYOUT_VIEWMONTHPICKER: {
        if ("layout/view_month_picker_0".equals(tag)) {
          return new ViewMonthPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_month_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWNONOTIFICATIONPERMISSION: {
        if ("layout/view_no_notification_permission_0".equals(tag)) {
          return new ViewNoNotificationPermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_no_notification_permission is invalid. Received: " + tag);
      }
      // Ids 177 and 178 share the view_trend prefix, and each checks its full tag.
      case  LAYOUT_VIEWTRENDFILTERDAYPICKER: {
        if ("layout/view_trend_filter_day_picker_0".equals(tag)) {
          return new ViewTrendFilterDayPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_trend_filter_day_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTRENDVIEW: {
        if ("layout/view_trend_view_0".equals(tag)) {
          return new ViewTrendViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_trend_view is invalid. Received: " + tag);
      }
      // Id 179: (179 - 1) / 50 = 3.
      case  LAYOUT_VIEWTXLIVESTATE: {
        if ("layout/view_tx_live_state_0".equals(tag)) {
          return new ViewTxLiveStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_tx_live_state is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTXLIVEUSERVIDEO: {
        if ("layout/view_tx_live_user_video_0".equals(tag)) {
          return new ViewTxLiveUserVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_tx_live_user_video is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWWRONGNOTESORTTYPE: {
        if ("layout/view_wrong_note_sort_type_0".equals(tag)) {
          return new ViewWrongNoteSortTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_wrong_note_sort_type is invalid. Received: " + tag);
      }
      // Ids 182 to 184 share the word_note_list prefix, and each checks its full tag.
      case  LAYOUT_WORDNOTELISTCONTENTITEM: {
        if ("layout/word_note_list_content_item_0".equals(tag)) {
          return new WordNoteListContentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for word_note_list_content_item is invalid. Received: " + tag);
      }
      case  LAYOUT_WORDNOTELISTHEADERITEM: {
        if ("layout/word_note_list_header_item_0".equals(tag)) {
          return new WordNoteListHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for word_note_list_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_WORDNOTELISTSORTITEM: {
        if ("layout/word_note_list_sort_item_0".equals(tag)) {
          return new WordNoteListSortItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for word_note_list_sort_item is invalid. Received: " + tag);
      }
      // Id 185: (185 - 1) / 50 = 3.
      case  LAYOUT_WORDNOTERANKLIST: {
        if ("layout/word_note_rank_list_0".equals(tag)) {
          return new WordNoteRankListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for word_note_rank_list is invalid. Received: " + tag);
      }
      // Id 186: (186 - 1) / 50 = 3.
      case  LAYOUT_WORDNOTESELECTSORTBOTTOMSHEETVIEW: {
        if ("layout/word_note_select_sort_bottom_sheet_view_0".equals(tag)) {
          return new WordNoteSelectSortBottomSheetViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for word_note_select_sort_bottom_sheet_view is invalid. Received: " + tag);
      }
      case  LAYOUT_WORDSOURCECONTENTITEM: {
        if ("layout/word_source_content_item_0".equals(tag)) {
          return new WordSourceContentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for word_source_content_item is invalid. Received: " + tag);
      }
      // Id 188 is the last internal id: (188 - 1) / 50 = 3.
      case  LAYOUT_WORDSOURCEHEADERITEM: {
        if ("layout/word_source_header_item_0".equals(tag)) {
          return new WordSourceHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for word_source_header_item is invalid. Received: " + tag);
      }
    }
    // Reached for any id without a case here, such as 189 to 200.
    return null;
  }

  /**
   * Main entry point. It turns an R.layout id into an internal id, rejects a view without a tag,
   * then uses (id - 1) / 50 to pick one of the four switch methods. For example,
   * R.layout.message_view maps to 144, and (144 - 1) / 50 = 2, so internalGetViewDataBinding2
   * checks for layout/message_view_0 and builds MessageViewBindingImpl. A layout id missing from
   * the table gives 0, and the method returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // A layout id that was never put in the table comes back as 0 from SparseIntArray.get.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive ids belong to this class. A 0 skips the whole block and falls through to the
    // null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The null tag is checked once here, so none of the switch methods has to handle it. The
      // RuntimeException separates an untagged view of a known layout from an unknown layout,
      // which returns null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups the ids in fifties: 1–50 give 0, 51–100 give 1, 101–150 give 2,
      // and 151–200 give 3. Subtracting 1 first keeps 50, 100 and 150 in the lower block. Without
      // it, 50 / 50 = 1 would send id 50 to a method that has no case for it.
      if ((localizedLayoutId - 1) / 50 == 0) {
        return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
      }
      if ((localizedLayoutId - 1) / 50 == 1) {
        return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
      }
      if ((localizedLayoutId - 1) / 50 == 2) {
        return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
      }
      // No test covers a quotient of 4 or more. The table holds ids only up to 188, so every known
      // id matches one of these four tests.
      if ((localizedLayoutId - 1) / 50 == 3) {
        return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
      }
    }
    // Reached when the layout id is not in the table. For a known id, one of the switch methods
    // returns or throws first.
    return null;
  }

  /**
   * Variant for a layout given as several root views. It returns null for a null or empty array,
   * throws when the first view of a known layout has no tag, and otherwise returns null. None of
   * the switch methods is called from here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The empty check must come before views[0] is read below, which would otherwise throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table lookup as the single-view variant, so unknown layouts read back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the later views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown layouts and for known layouts whose first view has a tag.
    return null;
  }

  /**
   * Reverse mapping from a tag string such as layout/activity_main_0 to its R.layout id. It
   * returns 0 for a null tag and for any string not among the 188 keys, including tags of layouts
   * handled by other mappers.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here for null also avoids touching InnerLayoutIdLookup, whose map would otherwise
    // be built just to answer a null key.
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys runs InnerLayoutIdLookup's static initializer, which fills all 188
    // entries. Java guarantees this runs once, even with several threads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields null, which must be tested before unboxing, because unboxing null
    // throws NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a bindable-property id. Only 0 is known, and it maps to "_all". For any other id
   * SparseArray.get returns null, which is passed back as is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call triggers InnerBrLookup's one-time initialization when it reads sKeys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one depends on: the data binding library's base adapters mapper
   * and the mapper class of the same name in a second package. Each call builds a new list and new
   * mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.up366.live.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the property-id names. As a nested class with its own static initializer, its table
   * is built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 for its single entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only property this mapper names.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map used by getLayoutId. The class is initialized on first use,
   * so the 188 keys are built only if getLayoutId is called with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested 188 up to a table of 256 buckets. With the default load factor
     * of 0.75 the resize threshold is 192, so all 188 puts fit without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(188);

    static {
      // The keys are the exact tag strings the switch methods compare against, each ending in _0,
      // and they map to R.layout ids rather than internal ids. getLayoutId therefore returns
      // values that getDataBinder can take back directly as its layoutId argument.
      sKeys.put("layout/account_activity_forget_select_layout_0", R.layout.account_activity_forget_select_layout);
      sKeys.put("layout/account_activity_get_account_layout_0", R.layout.account_activity_get_account_layout);
      sKeys.put("layout/account_activity_layout_0", R.layout.account_activity_layout);
      sKeys.put("layout/account_activity_reset_by_sms_layout_0", R.layout.account_activity_reset_by_sms_layout);
      sKeys.put("layout/account_activity_reset_password_layout_0", R.layout.account_activity_reset_password_layout);
      sKeys.put("layout/account_activity_select_reset_option_layout_0", R.layout.account_activity_select_reset_option_layout);
      sKeys.put("layout/account_city_item_title_view_layout_0", R.layout.account_city_item_title_view_layout);
      sKeys.put("layout/account_city_item_view_layout_0", R.layout.account_city_item_view_layout);
      sKeys.put("layout/account_city_location_item_view_layout_0", R.layout.account_city_location_item_view_layout);
      sKeys.put("layout/account_colored_school_item_view_layout_0", R.layout.account_colored_school_item_view_layout);
      sKeys.put("layout/account_find_activity_can_not_find_account_layout_0", R.layout.account_find_activity_can_not_find_account_layout);
      sKeys.put("layout/account_find_activity_find_success_layout_0", R.layout.account_find_activity_find_success_layout);
      // Key for internal id 13. Renaming it here without changing the matching case string would
      // make getLayoutId and getDataBinder disagree.
      sKeys.put("layout/account_find_activity_layout_0", R.layout.account_find_activity_layout);
      sKeys.put("layout/account_find_activity_search_school_layout_0", R.layout.account_find_activity_search_school_layout);
      sKeys.put("layout/account_find_activity_select_city_layout_0", R.layout.account_find_activity_select_city_layout);
      sKeys.put("layout/account_find_activity_select_class_layout_0", R.layout.account_find_activity_select_class_layout);
      sKeys.put("layout/account_find_activity_valid_classmates_item_layout_0", R.layout.account_find_activity_valid_classmates_item_layout);
      sKeys.put("layout/account_find_activity_valid_classmates_layout_0", R.layout.account_find_activity_valid_classmates_layout);
      sKeys.put("layout/account_find_activity_valid_real_name_layout_0", R.layout.account_find_activity_valid_real_name_layout);
      sKeys.put("layout/account_login_activity_layout_0", R.layout.account_login_activity_layout);
      sKeys.put("layout/account_register_activity_layout_0", R.layout.account_register_activity_layout);
      sKeys.put("layout/account_register_activity_page_input_mobile_layout_0", R.layout.account_register_activity_page_input_mobile_layout);
      sKeys.put("layout/account_register_activity_page_input_password_layout_0", R.layout.account_register_activity_page_input_password_layout);
      sKeys.put("layout/account_select_class_item_view_layout_0", R.layout.account_select_class_item_view_layout);
      sKeys.put("layout/account_setting_item_view_layout_0", R.layout.account_setting_item_view_layout);
      sKeys.put("layout/account_unbind_bottom_sheet_dialog_layout_0", R.layout.account_unbind_bottom_sheet_dialog_layout);
      sKeys.put("layout/account_update_activity_home_layout_0", R.layout.account_update_activity_home_layout);
      sKeys.put("layout/account_update_activity_layout_0", R.layout.account_update_activity_layout);
      sKeys.put("layout/account_update_activity_mobile_layout_0", R.layout.account_update_activity_mobile_layout);
      sKeys.put("layout/account_userinfo_item_view_layout_0", R.layout.account_userinfo_item_view_layout);
      sKeys.put("layout/account_userinfo_re_find_item_view_layout_0", R.layout.account_userinfo_re_find_item_view_layout);
      sKeys.put("layout/activity_1v1_live_tencent_0", R.layout.activity_1v1_live_tencent);
      sKeys.put("layout/activity_about_up366_0", R.layout.activity_about_up366);
      sKeys.put("layout/activity_engine_source_update_layout_0", R.layout.activity_engine_source_update_layout);
      sKeys.put("layout/activity_learn_trail_0", R.layout.activity_learn_trail);
      sKeys.put("layout/activity_live_course_0", R.layout.activity_live_course);
      // layout/activity_main_0 maps to R.layout.activity_main, which INTERNAL_LAYOUT_ID_LOOKUP
      // turns into 37.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_market_0", R.layout.activity_market);
      sKeys.put("layout/activity_task_0", R.layout.activity_task);
      sKeys.put("layout/activity_unfamiliar_word_rank_0", R.layout.activity_unfamiliar_word_rank);
      sKeys.put("layout/activity_unfamiliar_words_0", R.layout.activity_unfamiliar_words);
      sKeys.put("layout/activity_user_message_detail_0", R.layout.activity_user_message_detail);
      sKeys.put("layout/activity_word_source_0", R.layout.activity_word_source);
      sKeys.put("layout/activity_wrongnote_0", R.layout.activity_wrongnote);
      sKeys.put("layout/activity_wrongnote_detail_0", R.layout.activity_wrongnote_detail);
      sKeys.put("layout/adapter_snippets_space_16dp_0", R.layout.adapter_snippets_space_16dp);
      sKeys.put("layout/answer_video_view_layout_0", R.layout.answer_video_view_layout);
      sKeys.put("layout/app_dialog_layout_0", R.layout.app_dialog_layout);
      sKeys.put("layout/app_edit_text_view_layout_0", R.layout.app_edit_text_view_layout);
      // Last key whose layout falls in block 0, internal id 50.
      sKeys.put("layout/app_menu_item_view_layout_0", R.layout.app_menu_item_view_layout);
      // First key of block 1, internal id 51.
      sKeys.put("layout/book_catalog_fragment_layout_0", R.layout.book_catalog_fragment_layout);
      sKeys.put("layout/book_chapter_head_layout_0", R.layout.book_chapter_head_layout);
      sKeys.put("layout/book_chapter_item_layout_0", R.layout.book_chapter_item_layout);
      sKeys.put("layout/book_study_v1_fragment_layout_0", R.layout.book_study_v1_fragment_layout);
      sKeys.put("layout/book_study_v4_fragment_layout_0", R.layout.book_study_v4_fragment_layout);
      sKeys.put("layout/book_study_v7_fragment_layout_0", R.layout.book_study_v7_fragment_layout);
      sKeys.put("layout/book_type_selector_view_layout_0", R.layout.book_type_selector_view_layout);
      sKeys.put("layout/book_type_selector_view_layout_stage_item_0", R.layout.book_type_selector_view_layout_stage_item);
      sKeys.put("layout/bottom_menu_view_layout_0", R.layout.bottom_menu_view_layout);
      sKeys.put("layout/bottom_sheet_footer_view_0", R.layout.bottom_sheet_footer_view);
      sKeys.put("layout/bottom_sheet_header_view_0", R.layout.bottom_sheet_header_view);
      sKeys.put("layout/clear_cache_book_item_view_0", R.layout.clear_cache_book_item_view);
      sKeys.put("layout/common_emoj_widget_emojicon_0", R.layout.common_emoj_widget_emojicon);
      sKeys.put("layout/common_shared_activity_layout_0", R.layout.common_shared_activity_layout);
      sKeys.put("layout/common_web_view_activity_layout_0", R.layout.common_web_view_activity_layout);
      sKeys.put("layout/content_download_fragment_layout_0", R.layout.content_download_fragment_layout);
      sKeys.put("layout/count_fragment_0", R.layout.count_fragment);
      sKeys.put("layout/count_main_activity_0", R.layout.count_main_activity);
      sKeys.put("layout/course_banner_item_view_layout_0", R.layout.course_banner_item_view_layout);
      sKeys.put("layout/course_homework_tip_item_view_layout_0", R.layout.course_homework_tip_item_view_layout);
      sKeys.put("layout/course_live_tip_item_view_layout_0", R.layout.course_live_tip_item_view_layout);
      sKeys.put("layout/course_main_fragment_layout_0", R.layout.course_main_fragment_layout);
      sKeys.put("layout/course_rate_item_view_layout_0", R.layout.course_rate_item_view_layout);
      sKeys.put("layout/course_tip_view_layout_0", R.layout.course_tip_view_layout);
      sKeys.put("layout/course_title_text_view_layout_0", R.layout.course_title_text_view_layout);
      sKeys.put("layout/course_urge_book_item_view_0", R.layout.course_urge_book_item_view);
      sKeys.put("layout/course_word_note_rank_item_view_0", R.layout.course_word_note_rank_item_view);
      sKeys.put("layout/course_wrong_detail_bottom_view_0", R.layout.course_wrong_detail_bottom_view);
      sKeys.put("layout/course_wrong_detail_head_view_0", R.layout.course_wrong_detail_head_view);
      sKeys.put("layout/course_wrong_detail_item_view_0", R.layout.course_wrong_detail_item_view);
      sKeys.put("layout/course_wrong_list_item_view_0", R.layout.course_wrong_list_item_view);
      sKeys.put("layout/course_wrong_note_rank_head_view_0", R.layout.course_wrong_note_rank_head_view);
      sKeys.put("layout/dialog_app_notification_layout_0", R.layout.dialog_app_notification_layout);
      sKeys.put("layout/dialog_live_course_teacher_info_0", R.layout.dialog_live_course_teacher_info);
      sKeys.put("layout/dialog_share_layout_0", R.layout.dialog_share_layout);
      sKeys.put("layout/difficulty_level_dialog_layout_0", R.layout.difficulty_level_dialog_layout);
      sKeys.put("layout/empty_state_view_0", R.layout.empty_state_view);
      sKeys.put("layout/feedback_task_record_dialog_0", R.layout.feedback_task_record_dialog);
      sKeys.put("layout/fragment_homework_list_0", R.layout.fragment_homework_list);
      sKeys.put("layout/fragment_learning_res_list_0", R.layout.fragment_learning_res_list);
      sKeys.put("layout/fragment_tx_live_chat_0", R.layout.fragment_tx_live_chat);
      sKeys.put("layout/guide_dialog_head_photo_0", R.layout.guide_dialog_head_photo);
      sKeys.put("layout/guide_dialog_live_0", R.layout.guide_dialog_live);
      sKeys.put("layout/guide_dialog_live_history_0", R.layout.guide_dialog_live_history);
      sKeys.put("layout/guide_dialog_my_book_0", R.layout.guide_dialog_my_book);
      sKeys.put("layout/guide_dialog_my_course_0", R.layout.guide_dialog_my_course);
      sKeys.put("layout/guide_dialog_peiyin_0", R.layout.guide_dialog_peiyin);
      sKeys.put("layout/guide_dialog_task_0", R.layout.guide_dialog_task);
      sKeys.put("layout/guide_dialog_word_wrong_note_0", R.layout.guide_dialog_word_wrong_note);
      // Internal id 100, the last of block 1.
      sKeys.put("layout/html_book_activity_main_0", R.layout.html_book_activity_main);
      // Internal id 101, the first of block 2.
      sKeys.put("layout/html_count_content_0", R.layout.html_count_content);
      sKeys.put("layout/html_dict_content_0", R.layout.html_dict_content);
      sKeys.put("layout/html_exercise_content_0", R.layout.html_exercise_content);
      sKeys.put("layout/interest_select_course_activity_layout_0", R.layout.interest_select_course_activity_layout);
      sKeys.put("layout/interest_select_course_item_view_layout_0", R.layout.interest_select_course_item_view_layout);
      sKeys.put("layout/is_book_v_activity_main_0", R.layout.is_book_v_activity_main);
      sKeys.put("layout/item_live_history_message_error_view_0", R.layout.item_live_history_message_error_view);
      sKeys.put("layout/item_of_learning_rescource_list_0", R.layout.item_of_learning_rescource_list);
      sKeys.put("layout/item_tx_chat_receive_msg_0", R.layout.item_tx_chat_receive_msg);
      sKeys.put("layout/item_tx_live_online_user_0", R.layout.item_tx_live_online_user);
      sKeys.put("layout/item_tx_send_msg_0", R.layout.item_tx_send_msg);
      sKeys.put("layout/look_help_activity_layout_0", R.layout.look_help_activity_layout);
      sKeys.put("layout/main_bottom_view_layout_0", R.layout.main_bottom_view_layout);
      sKeys.put("layout/market_product_activity_layout_0", R.layout.market_product_activity_layout);
      sKeys.put("layout/me_add_tearching_class_acivity_layout_0", R.layout.me_add_tearching_class_acivity_layout);
      sKeys.put("layout/me_balance_order_acivity_layout_0", R.layout.me_balance_order_acivity_layout);
      sKeys.put("layout/me_binding_parent_acivity_layout_0", R.layout.me_binding_parent_acivity_layout);
      sKeys.put("layout/me_binding_parent_shared_activity_0", R.layout.me_binding_parent_shared_activity);
      sKeys.put("layout/me_binding_parent_view_layout_0", R.layout.me_binding_parent_view_layout);
      sKeys.put("layout/me_confirm_buy_activity_layout_0", R.layout.me_confirm_buy_activity_layout);
      sKeys.put("layout/me_confirm_buy_book_view_0", R.layout.me_confirm_buy_book_view);
      sKeys.put("layout/me_course_view_layout_0", R.layout.me_course_view_layout);
      sKeys.put("layout/me_fragment_head_photo_item_view_0", R.layout.me_fragment_head_photo_item_view);
      sKeys.put("layout/me_home_my_boo_item_view_layout_0", R.layout.me_home_my_boo_item_view_layout);
      sKeys.put("layout/me_how_get_course_code_acivity_layout_0", R.layout.me_how_get_course_code_acivity_layout);
      sKeys.put("layout/me_item_view_layout_0", R.layout.me_item_view_layout);
      sKeys.put("layout/me_main_fragment_layout_0", R.layout.me_main_fragment_layout);
      sKeys.put("layout/me_money_view_0", R.layout.me_money_view);
      sKeys.put("layout/me_my_book_acivity_layout_0", R.layout.me_my_book_acivity_layout);
      sKeys.put("layout/me_my_book_item_view_layout_0", R.layout.me_my_book_item_view_layout);
      sKeys.put("layout/me_my_book_search_acivity_layout_0", R.layout.me_my_book_search_acivity_layout);
      sKeys.put("layout/me_my_book_selector_footer_view_0", R.layout.me_my_book_selector_footer_view);
      sKeys.put("layout/me_order_activity_layout_0", R.layout.me_order_activity_layout);
      sKeys.put("layout/me_order_item_sub_book_view_0", R.layout.me_order_item_sub_book_view);
      sKeys.put("layout/me_order_item_view_0", R.layout.me_order_item_view);
      sKeys.put("layout/me_photo_item_view_layout_0", R.layout.me_photo_item_view_layout);
      sKeys.put("layout/me_recommend_book_acivity_layout_0", R.layout.me_recommend_book_acivity_layout);
      sKeys.put("layout/me_switch_head_photo_activity_layout_0", R.layout.me_switch_head_photo_activity_layout);
      sKeys.put("layout/me_tearching_class_acivity_layout_0", R.layout.me_tearching_class_acivity_layout);
      sKeys.put("layout/me_tearching_class_fragment_layout_0", R.layout.me_tearching_class_fragment_layout);
      sKeys.put("layout/me_tearching_class_item_view_layout_0", R.layout.me_tearching_class_item_view_layout);
      sKeys.put("layout/me_update_username_activity_layout_0", R.layout.me_update_username_activity_layout);
      sKeys.put("layout/me_user_info_activity_layout_0", R.layout.me_user_info_activity_layout);
      // message_view's key sits after me_user_info's here, matching its value of 144.
      sKeys.put("layout/message_view_0", R.layout.message_view);
      sKeys.put("layout/oral_feedback_dialog_0", R.layout.oral_feedback_dialog);
      sKeys.put("layout/pay_type_item_view_0", R.layout.pay_type_item_view);
      sKeys.put("layout/question_text_activity_content_0", R.layout.question_text_activity_content);
      sKeys.put("layout/rank_list_header_item_0", R.layout.rank_list_header_item);
      sKeys.put("layout/rank_list_item_view_0", R.layout.rank_list_item_view);
      // Internal id 150, the last of block 2.
      sKeys.put("layout/refresh_up_view_0", R.layout.refresh_up_view);
      // Internal id 151, the first of block 3.
      sKeys.put("layout/setting_activity_layout_0", R.layout.setting_activity_layout);
      sKeys.put("layout/setting_item_view_layout_0", R.layout.setting_item_view_layout);
      sKeys.put("layout/share_view_layout_0", R.layout.share_view_layout);
      sKeys.put("layout/task_ask_item_view_0", R.layout.task_ask_item_view);
      sKeys.put("layout/task_current_top_tips_layout_0", R.layout.task_current_top_tips_layout);
      sKeys.put("layout/task_item_day_time_stamp_layout_0", R.layout.task_item_day_time_stamp_layout);
      sKeys.put("layout/task_item_layout_v2_0", R.layout.task_item_layout_v2);
      sKeys.put("layout/task_teacher_ask_header_item_view_0", R.layout.task_teacher_ask_header_item_view);
      sKeys.put("layout/title_bar_view_layout_0", R.layout.title_bar_view_layout);
      // The keys for 160 and 161 differ only by the _arrow part. HashMap compares whole strings,
      // so the two stay distinct.
      sKeys.put("layout/titleview_dropdown_layout_0", R.layout.titleview_dropdown_layout);
      sKeys.put("layout/titleview_dropdown_layout_arrow_0", R.layout.titleview_dropdown_layout_arrow);
      sKeys.put("layout/user_feedback_activity_layout_0", R.layout.user_feedback_activity_layout);
      sKeys.put("layout/user_info_item_view_0", R.layout.user_info_item_view);
      sKeys.put("layout/user_log_off_activity_layout_0", R.layout.user_log_off_activity_layout);
      sKeys.put("layout/user_message_activity_layout_0", R.layout.user_message_activity_layout);
      sKeys.put("layout/user_message_item_view_0", R.layout.user_message_item_view);
      sKeys.put("layout/v1_exercise_chapter_play_view_layout_0", R.layout.v1_exercise_chapter_play_view_layout);
      sKeys.put("layout/v1_exercise_head_pager_view_layout_0", R.layout.v1_exercise_head_pager_view_layout);
      sKeys.put("layout/v1_exercise_question_view_layout_0", R.layout.v1_exercise_question_view_layout);
      sKeys.put("layout/v1_exercise_view_layout_0", R.layout.v1_exercise_view_layout);
      sKeys.put("layout/v1_well_down_view_layout_0", R.layout.v1_well_down_view_layout);
      sKeys.put("layout/view_homework_item_date_0", R.layout.view_homework_item_date);
      sKeys.put("layout/view_live_course_history_item_0", R.layout.view_live_course_history_item);
      sKeys.put("layout/view_live_course_item_0", R.layout.view_live_course_item);
      sKeys.put("layout/view_month_picker_0", R.layout.view_month_picker);
      sKeys.put("layout/view_no_notification_permission_0", R.layout.view_no_notification_permission);
      sKeys.put("layout/view_trend_filter_day_picker_0", R.layout.view_trend_filter_day_picker);
      sKeys.put("layout/view_trend_view_0", R.layout.view_trend_view);
      sKeys.put("layout/view_tx_live_state_0", R.layout.view_tx_live_state);
      sKeys.put("layout/view_tx_live_user_video_0", R.layout.view_tx_live_user_video);
      sKeys.put("layout/view_wrong_note_sort_type_0", R.layout.view_wrong_note_sort_type);
      sKeys.put("layout/word_note_list_content_item_0", R.layout.word_note_list_content_item);
      sKeys.put("layout/word_note_list_header_item_0", R.layout.word_note_list_header_item);
      sKeys.put("layout/word_note_list_sort_item_0", R.layout.word_note_list_sort_item);
      sKeys.put("layout/word_note_rank_list_0", R.layout.word_note_rank_list);
      sKeys.put("layout/word_note_select_sort_bottom_sheet_view_0", R.layout.word_note_select_sort_bottom_sheet_view);
      sKeys.put("layout/word_source_content_item_0", R.layout.word_source_content_item);
      // Last of the 188 keys, for internal id 188. After it, this map holds as many entries as
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/word_source_header_item_0", R.layout.word_source_header_item);
    }
  }
}
