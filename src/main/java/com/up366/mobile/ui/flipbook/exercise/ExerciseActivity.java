/*
 * Runs a chapter's listening exercise on two nested pagers: outer page 0 plays every question's
 * audio in sequence as one long chapter track, and outer page 1 holds an inner pager of questions,
 * each with its own short audio. onCreate gets the two audio managers and a serial executor, then
 * initMethod builds the pagers, the header and both pages, and computes the durations in the
 * background. The two pages share questionList, pCurrentBigAudioIndex, pTotalDuration and
 * questionInfo. The manager callbacks move the progress bars, and phone-state events pause both
 * players. checkRecorder marks which questions were checked, and onDestroy awards the whole-set
 * integral only when every question has been checked.
 */
package com.up366.mobile.ui.flipbook.exercise;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.PhoneState;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioCallback;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioMgr;
import com.up366.mobile.logic.flipbook.common.exercise.IBigAudioCallback;
import com.up366.mobile.logic.flipbook.common.exercise.IBigAudioMgr;
import com.up366.mobile.logic.log.PlayLog;
import com.up366.mobile.logic.log.QuestionLog;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.interal.IIntegralRuleMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.model.QuestionInfo;
import com.up366.mobile.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Receives clicks from both outer pages and the header icon, and acts as the inner adapter's
 * callback so check-button clicks reach this activity.
 */
public class ExerciseActivity extends BaseActivity implements View.OnClickListener,
		QuestionPagerAdapter.QuestionLogCallback {
	/**
	 * Read from the "chapterBean" extra; it supplies the book id used to build every audio path
	 * and the chapter name shown on both pages.
	 */
	private TreeChapterInfo chapterInfo = null;

	/**
	 * Outer pager: index 0 is the chapter audio page and index 1 is the question page.
	 */
	private ViewPager pViewPager;
	private ExecisePagerAdapter pPagerAdapter = null;
	private List<View> pViewList;
	/**
	 * A FrameLayout placeholder; initParentPageView adds the inflated chapter audio view into it
	 * after a delay.
	 */
	private View pView1;
	private View pView2;

	/**
	 * Inner pager adapter; it is the source of both the full question list and the real question
	 * list.
	 */
	private QuestionPagerAdapter cPagerAdapter = null;
	private ViewPager cViewPager;
	private TextView pExerciseTitle;
	private ImageView cPlayPauseBtn;
	private ProgressBar cProgressBar;
	private LinearLayout headCircleLayout = null;
	private ImageView helpTip;

	private TextView pChapterName;
	private ImageView pAudioAnim;
	private TextView pTotalTime;
	private TextView pNowTime;
	private ImageView pPlayPauseBtn;
	private ProgressBar pProgressBar;

	/**
	 * Index into questionList for the chapter player; pSetAudioFile clamps it when it goes out of
	 * range.
	 */
	private int pCurrentBigAudioIndex = 0;
	/**
	 * Sum in ms of every item's audio length plus its delay; it becomes the max of the chapter
	 * progress bar.
	 */
	private int pTotalDuration = 0;
	private List<QuestionInfo> questionList;
	private QuestionInfo questionInfo;
	/**
	 * Target indices for the previous and next buttons, in ascending order because they are built
	 * by a forward scan.
	 */
	private List<Integer> realQuestions;

	private PlayLog playLog = null;
	private QuestionLog questionLog = null;
	private int currentQuestion = 0;
	/**
	 * One slot per real question, set to 1 by onClickCheckButton; saveIntegral reads it.
	 */
	private int[] checkRecorder;

	private IAudioMgr audioMgr;
	private IBigAudioMgr bigAudioMgr;
	/**
	 * A serial executor, so the total-time task posted by initParentPageView runs only after the
	 * duration loop that initChapterAudio posted earlier.
	 */
	private TaskExecutor executor;

	/**
	 * The id given to the header icon built in initCircleLayout, so onClick can recognise it in
	 * its switch.
	 */
	private final int BIG_AUDIO_ICON_ID = 123456789;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_main_pagerview);
		// Needed for onEventMainThread to receive PhoneState; onDestroy unregisters it.
		EventBusUtils.register(this);
		helpTip = (ImageView) findViewById(R.id.exercise_tip);
		pViewPager = (ViewPager) findViewById(R.id.exercise_main_viewpager);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		chapterInfo = (TreeChapterInfo) getIntent().getSerializableExtra("chapterBean");
		audioMgr = ContextMgr.getService(IAudioMgr.class);
		bigAudioMgr = ContextMgr.getService(IBigAudioMgr.class);
		// The chapter callback stays registered for the activity's whole life, while the question
		// callback is added and removed in onResume and onPause.
		bigAudioMgr.getCallbackMgr().addCallback(bigAudioCallback);
		executor = TaskUtils.createSerialExecutor("ExerciseActivityExecutor");
		// initMethod depends on chapterInfo, both managers and the executor set above.
		initMethod();
	}

	/**
	 * The order matters: initPagerView creates cPagerAdapter, headCircleLayout and pView2, which
	 * the later init steps read. The two stop calls run before any views exist, so their null
	 * checks skip the UI updates.
	 */
	private void initMethod() {
		pStopPlay();
		cStopPlay();
		initPagerView();
		initCircleLayout(0);
		initParentPageView();
		initChildPageView();
		initChapterAudio();

		initExerciseIntegral();
		// The swipe hint shows until the user first opens the chapter audio page, which stores 1
		// under this key.
		if (PreferenceUtils.getInt("exercise_pull_to_big_audio", 0) == 0) {
			helpTip.setVisibility(View.VISIBLE);
			helpTip.setImageResource(R.drawable.yinp);
		}
	}

	private void initExerciseIntegral() {
		currentQuestion = 0;
		// Sized from the real question list, so a check on inner page n writes slot n.
		checkRecorder = new int[cPagerAdapter.getRealQuestionList().size()];
		Arrays.fill(checkRecorder, 0);// 全部填0。
	}

	private void initChapterAudio() {
		// Runs off the main thread because reading each file's duration may be slow; UI updates go
		// through pSetTotalTime and pSetNowTime, which post to the main thread.
		executor.post(new Task() {
			@Override
			public void run() {
				questionList = cPagerAdapter.getQuestionList();
				int totalDuration = 0;
				int temp_n = 0;// 防死循环机制
				for (int i = 0; i < questionList.size(); i++) {
					temp_n++;
					QuestionInfo info = questionList.get(i);
					String mp3;
					// Files with flag 0 live in the book's common/media/ folder and other flags
					// sit directly in the book folder; pSetAudioFile builds paths with the same
					// rule.
					if (info.getFlag() == 0) {
						mp3 = FlipbookFileHelper.getFlipBookDir(chapterInfo.getBookId()) + "common/media/" + info.getMp3();
					} else {
						mp3 = FlipbookFileHelper.getFlipBookDir(chapterInfo.getBookId()) + info.getMp3();
					}

					int duration = audioMgr.getAudioDuration(mp3);
					// The delay is added so the total matches the chapter player, which is given
					// each file together with its delay.
					int delayTime = TimeUtils.getTimeInMillSeconds(info.getDelay());
					duration += delayTime;

					// 时长异常时重试当前音频，连续30次仍超长则按0处理
					if ((duration < 0 || duration > 3600 * 1000) && temp_n < 30) {
						i--;
						Logger.debug("get mp3:\"" + mp3 + "\" duration error ... duration = " + duration);
						continue;
					}
					if (temp_n > 29) {
						Logger.error("get mp3:\"" + mp3 + "\" duration error ... duration = " + duration);
						duration = 0;
					}
					// Reset so the next file gets its own count of reads.
					temp_n = 0;

					totalDuration += duration;
					Logger.debug("duration----" + duration / 1000 + "s mm:" + duration + "ms delayTime:" + delayTime);
					Logger.debug("duration----" + mp3);
					// The stored value feeds the elapsed-time sum in bigAudioCallback and the max
					// of the question progress bar.
					info.setDuration(duration);
				}

				// 通过display去获取真实问题
				realQuestions = new ArrayList<Integer>();
				// For each item with display 1 the index before it is stored. For example, display
				// items at 3 and 7 give [2, 6].
				for (int i = 0; i < questionList.size(); i++) {
					if (questionList.get(i).getDisplay() == 1) {
						realQuestions.add(i - 1);
					}
				}
				pTotalDuration = totalDuration;
				pSetTotalTime(totalDuration);
				pSetNowTime(0);
			}
		});

	}

	/**
	 * Finds the question page controls and loads the first real question's audio, or closes the
	 * activity when there are no real questions.
	 */
	private void initChildPageView() {
		pExerciseTitle = (TextView) pView2.findViewById(R.id.exercise_title_text);
		cPlayPauseBtn = (ImageView) pView2.findViewById(R.id.exercise_activity_play_button);
		cProgressBar = (ProgressBar) pView2.findViewById(R.id.exercise_activity_progress_bar);
		pView2.findViewById(R.id.exercise_title_back).setOnClickListener(this);
		pView2.findViewById(R.id.exercise_activity_play_button).setOnClickListener(this);
		pExerciseTitle.setText(chapterInfo.getName());

		if (cPagerAdapter == null || cPagerAdapter.getRealQuestionList() == null
				|| cPagerAdapter.getRealQuestionList().size() == 0) {
			showToastMessage("试题不存在..., 请重新下载后再试");
			finish();
		} else {
			questionInfo = cPagerAdapter.getRealQuestionList().get(0);
			cSetAudioFile();
		}

	}

	private void initParentPageView() {

		// Delayed 300 ms. The local pView1 shadows the field, and the qualified field reference is
		// the placeholder the new view is added into.
		TaskUtils.postMainTaskDelay(new Task() {
			@SuppressLint("InflateParams")
			@Override
			public void run() {
				View pView1 = LayoutInflater.from(ExerciseActivity.this).inflate(R.layout.chapter_play_content, null);

				pChapterName = (TextView) pView1.findViewById(R.id.chapter_play_content_chapter_name);
				pAudioAnim = (ImageView) pView1.findViewById(R.id.chapter_play_content_anim);
				pTotalTime = (TextView) pView1.findViewById(R.id.chapter_play_content_total_time);
				pNowTime = (TextView) pView1.findViewById(R.id.chapter_play_content_now_time);
				pPlayPauseBtn = (ImageView) pView1.findViewById(R.id.chapter_play_content_begin_btn);
				pProgressBar = (ProgressBar) pView1.findViewById(R.id.chapter_play_content_progress_bar);

				pView1.findViewById(R.id.chapter_play_title_back).setOnClickListener(ExerciseActivity.this);
				pView1.findViewById(R.id.chapter_play_content_begin_btn).setOnClickListener(ExerciseActivity.this);
				pView1.findViewById(R.id.chapter_play_content_last_btn).setOnClickListener(ExerciseActivity.this);
				pView1.findViewById(R.id.chapter_play_content_next_btn).setOnClickListener(ExerciseActivity.this);

				pChapterName.setText(chapterInfo.getName());
				((FrameLayout) ExerciseActivity.this.pView1).addView(pView1);
				// Posted to the serial executor so the total is shown only after initChapterAudio
				// has stored pTotalDuration.
				executor.post(new Task() {
					@Override
					public void run() {
						pSetTotalTime(pTotalDuration);
						pSetNowTime(0);
					}
				});
			}
		}, 300);
	}

	/**
	 * Converts ms to mm:ss. For example, 125000 gives 125 s and the text "02:05". Off the main
	 * thread the update is posted, and it returns early when the chapter audio views are not yet
	 * inflated.
	 */
	private void pSetNowTime(final int nowTime) {
		int time = nowTime / 1000;
		final String ftime = String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60);
		if (TaskUtils.isMainThread()) {
			pNowTime.setText(ftime);
			pProgressBar.setProgress(nowTime);
		} else {
			TaskUtils.postMainTask(new Task() {
				@Override
				public void run() throws Exception {
					if (pNowTime == null) {
						return;
					}
					pNowTime.setText(ftime);
					pProgressBar.setProgress(nowTime);
				}
			});
		}
	}

	/**
	 * Always posts to the main thread. It also resets the question bar's max to the current
	 * question's duration, which the duration loop has only just filled in.
	 */
	private void pSetTotalTime(final int totalTime) {
		int time = totalTime / 1000;
		final String ftime = String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60);
		TaskUtils.postMainTask(new Task() {
			@Override
			public void run() throws Exception {
				if (pTotalTime == null) {
					return;
				}
				pTotalTime.setText(ftime);
				pProgressBar.setMax(totalTime);
				cProgressBar.setMax(questionInfo.getDuration());
			}
		});
	}

	// 动态绘制顶部题号布局
	private void initCircleLayout(int pageIndex) {
		// The header holds a chapter audio icon, an HTML line of question numbers and an end icon;
		// pageCount counts real questions only.
		int pageCount = cPagerAdapter.getRealQuestionList().size();
		headCircleLayout.removeAllViews();

		ImageView bigAudio = new ImageView(this);
		bigAudio.setBackgroundResource(R.drawable.zuoti_zhangjiebofang_btn);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.exercise_activity_head_audio_icon_height),
				getResources().getDimensionPixelSize(R.dimen.exercise_activity_head_audio_icon_height));
		bigAudio.setLayoutParams(params);
		bigAudio.setId(BIG_AUDIO_ICON_ID);
		bigAudio.setOnClickListener(this);
		headCircleLayout.addView(bigAudio);

		// 布局
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		StringBuilder builder = new StringBuilder("&nbsp;");
		// Converted to a 1-based number to compare with the labels.
		pageIndex++;
		// 显示方法1: 全部显示
		if (pageCount < 12) {
			for (int i = 0; i < pageCount; i++) {
				addTextPage(String.valueOf(i + 1), (pageIndex == i + 1), builder);
			}
		}

		// 显示方法2: 如果大于11, 那么, 显示方式为 1..5 6 7 .. 21
		if (pageCount > 11) {
			addTextPage(String.valueOf(1), (pageIndex == 1), builder);

			int start;
			int end;

			if (pageIndex < 7) {
				start = 1;
				end = start + 7;
			} else if (pageIndex > 6 && pageIndex < pageCount - 4) {
				start = pageIndex - 4;
				end = pageIndex + 3;
			} else {
				start = pageCount - 8;
				end = pageCount;
			}

			if (start != 1) {
				addTextPage("…", false, builder);
			}
			for (int i = start; i < end; i++) {
				addTextPage(String.valueOf(i + 1), (pageIndex == i + 1), builder);
			}
			if (end != pageCount) {
				addTextPage("…", false, builder);
				addTextPage(String.valueOf(pageCount), (pageIndex == pageCount), builder);
			}

			builder.append("&nbsp;");
		}

		TextView text = new TextView(this);
		text.setText(Html.fromHtml(builder.toString()));

		text.setLayoutParams(params1);
		text.setTextSize(12);
		headCircleLayout.addView(text);

		ImageView gameOver = new ImageView(this);
		gameOver.setBackgroundResource(R.drawable.yzb);
		// pageIndex equals pageCount + 1 on the extra closing page of the inner pager, which
		// highlights the end icon.
		if ((pageIndex) == pageCount + 1) {
			gameOver.setBackgroundResource(R.drawable.yzb_sel);
		}
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.exercise_activity_end_icon_height),
				getResources().getDimensionPixelSize(R.dimen.exercise_activity_end_icon_height));
		gameOver.setLayoutParams(params2);
		headCircleLayout.addView(gameOver);
	}

	// 追加一个题号的HTML文本，选中的题号高亮
	private void addTextPage(String page, boolean sel, StringBuilder builder) {
		// Produces markup that Html.fromHtml renders in initCircleLayout; spacing comes from the
		// non-breaking spaces on each side.
		builder.append("&nbsp;&nbsp;");
		builder.append("<font color=\"");
		if (sel) {
			builder.append("#2b95e6");
		} else {
			builder.append("#c4c4c4");
		}
		builder.append("\">");
		builder.append(page);
		builder.append("</font>");
		builder.append("&nbsp;&nbsp;");
	}

	@SuppressLint("InflateParams")
	private void initPagerView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pPagerAdapter = new ExecisePagerAdapter();
		pViewList = new ArrayList<View>();
		pView1 = inflater.inflate(R.layout.chapter_play_content_cache, null);
		pView2 = inflater.inflate(R.layout.exercise_activity_content, null);
		pViewList.add(pView1);
		pViewList.add(pView2);
		pPagerAdapter.setViewList(pViewList);

		/** 子页 */
		cPagerAdapter = new QuestionPagerAdapter(this, chapterInfo);
		questionList = cPagerAdapter.getQuestionList();
		// finish() does not stop this method, so setup continues with the empty list.
		if (cPagerAdapter.getQuestionList().size() == 0) {
			Logger.error("Question list is null ...................................");
			finish();
		}
		cViewPager = (ViewPager) pView2.findViewById(R.id.exercise_content_viewpager);
		headCircleLayout = (LinearLayout) pView2.findViewById(R.id.exercise_head_circle_layout);

		pViewPager.setAdapter(pPagerAdapter);
		cViewPager.setAdapter(cPagerAdapter);

		/** 父监听事件 */
		pViewPager.setOnPageChangeListener(pPageChangeListener);
		/** 子监听事件 */
		cViewPager.setOnPageChangeListener(cPageChangeListener);
		// Selecting page 1 by code makes the question page the first one shown.
		pViewPager.setCurrentItem(1);

		// The offscreen page limit is raised only after 2 s, so more question pages are kept once
		// the first ones have been built.
		TaskUtils.postMainTaskDelay(new Task() {
			@Override
			public void run() throws Exception {
				cViewPager.setOffscreenPageLimit(5);
			}
		}, 2000);

		// Runs before the chapter views exist, so only the manager pause and the screen-flag clear
		// take effect.
		pPuasePlay();
	}

	/**
	 * Moves the question progress bar; it is registered only while the activity is resumed and not
	 * on the chapter page.
	 */
	private final IAudioCallback audioCallback = new IAudioCallback() {
		@Override
		public void setDuration(int duration) {
			cProgressBar.setMax(duration);
			cProgressBar.setProgress(0);
		}

		@Override
		public void onPlayFinished() {
			cProgressBar.setProgress(0);
			cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
		}

		@Override
		public void setCurrentPosition(int position) {
			cProgressBar.setProgress(position);
		}

	};

	/**
	 * setDuration is rejected; the chapter bar's max comes from pTotalDuration instead.
	 */
	private final IBigAudioCallback bigAudioCallback = new IBigAudioCallback() {
		@Override
		public void setDuration(int duration) {
			throw new IllegalStateException("don't call this method ...");
		}

		@Override
		public void onPlayFinished() {
			// Finishing one file moves on to the next item, which makes the chapter play through.
			pAutoPlayNext();
		}

		@Override
		public void setCurrentPosition(int position) {
			// frontTime sums the durations of every item before the current one. For example,
			// durations 5000 and 8000 with index 2 and position 3000 give 16000 ms, shown as
			// "00:16".
			int frontTime = 0;
			for (int i = 0; i < questionList.size(); i++) {
				if (pCurrentBigAudioIndex > i) {
					frontTime += questionList.get(i).getDuration();
				} else {
					break;
				}
			}
			// 位置异常时重新设置当前音频
			int temp_position = position;
			// A position outside 0 to one hour is shown as 0, and the current file is reloaded and
			// resumed.
			if (position < 0 || position > 3600 * 1000) {// 一个小时
				temp_position = 0;
				if (pSetAudioFile()) {
					pResumePlay();
				}
			}
			pSetNowTime(frontTime + temp_position);
		}
	};

	private final ViewPager.OnPageChangeListener cPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(final int position) {
			// The header is redrawn at once, while the audio switch waits 400 ms.
			Logger.debug("EEEEE - cPageChangeListener onPageSelected begin");
			initCircleLayout(position);
			// 延迟切换当前题目的音频
			TaskUtils.postMainTaskDelay(new Task() {
				@Override
				public void run() {
					// Marks that the user has moved on, so onCheckOprator stops showing the
					// next-question hint.
					PreferenceUtils.putInt("exercise_next_question", 1);
					helpTip.setVisibility(View.GONE);

					cStopPlay();
					cProgressBar.setProgress(0);
					cPlayPauseBtn.setVisibility(View.INVISIBLE);
					// 最后一页不播放
					if (position != cPagerAdapter.getCount() - 1) {// 因为包含最后一个view
						questionInfo = cPagerAdapter.getQuestion(position);
						// currentQuestion is the checkRecorder slot that onClickCheckButton marks.
						currentQuestion = position;
						cSetAudioFile();
						cPlayPauseBtn.setVisibility(View.VISIBLE);
					}
				}
			}, 400);
			Logger.debug("EEEEE - cPageChangeListener onPageSelected end");
		}
	};

	/**
	 * True while the outer pager shows the chapter audio page; onResume and onPause skip
	 * question-audio handling then.
	 */
	private boolean isBigAudioPage = false;
	/** 父监听事件 */
	private final ViewPager.OnPageChangeListener pPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Entering the chapter page rewinds to item 0, loads it paused and starts a PlayLog
			// whose duration is the bar max in seconds.
			if (position == 0) {
				// 大音频模式
				UMeng.newEvent("big_audio");
				TaskUtils.postMainTaskDelay(new Task() {
					@Override
					public void run() {
						isBigAudioPage = true;
						pCurrentBigAudioIndex = 0;
						cStopPlay();
						pSetAudioFile();
						pSetNowTime(0);
						pPuasePlay();

						playLog = new PlayLog();
						playLog.setBookId(chapterInfo.getBookId());
						playLog.setChapterId(chapterInfo.getId());
						playLog.setDuration(pProgressBar.getMax() / 1000);
						playLog.setStarttime(TimeUtils.getCurrentTimeInSeconds());

						PreferenceUtils.putInt("exercise_pull_to_big_audio", 1);
						helpTip.setVisibility(View.GONE);
					}
				}, 300);
			} else {
				// 小音频模式
				UMeng.newEvent("small_audio");
				// Leaving the chapter page stops it, reloads the question audio paused, and closes
				// and sends any open PlayLog to the statistics log before dropping it.
				isBigAudioPage = false;
				pStopPlay();
				cSetAudioFile();
				cPuasePlay();
				/** 这是上一次的播放记录。 */
				if (playLog != null) {
					playLog.setEndtime(TimeUtils.getCurrentTimeInSeconds());
					StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_BIG_RADIO, playLog.toJsonObject().toString());
					playLog = null;
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// The question callback is registered here only off the chapter page, which matches the
		// removal in onPause.
		if (!isBigAudioPage) {
			audioMgr.getCallbackMgr().addCallback(audioCallback);
			cSetAudioFile();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// On the chapter page nothing is paused here, so chapter audio keeps playing in the
		// background.
		if (!isBigAudioPage) {
			pPuasePlay();
			cPuasePlay();
			audioMgr.getCallbackMgr().removeCallback(audioCallback);
		}
	}

	@Override
	protected void onDestroy() {
		// saveIntegral runs first, before teardown, while checkRecorder still holds this session's
		// checks.
		saveIntegral();
		cStopPlay();
		pStopPlay();
		this.audioMgr.getCallbackMgr().removeCallback(audioCallback);
		bigAudioMgr.getCallbackMgr().removeCallback(bigAudioCallback);
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; BIG_AUDIO_ICON_ID is the header icon, which switches to the
		// chapter page.
		switch (v.getId()) {
		case BIG_AUDIO_ICON_ID:
			pViewPager.setCurrentItem(0);
			break;
		case R.id.exercise_title_back:
			finish();
		case R.id.chapter_play_title_back:
			pViewPager.setCurrentItem(1);
			pPuasePlay();
			break;
		case R.id.chapter_play_content_last_btn:// 上一题
			UMeng.newEvent("big_audio_last");
			pPlayLast();
			break;
		case R.id.chapter_play_content_begin_btn:// 大音频播放按钮
			bigAudioPlay();
			break;
		case R.id.chapter_play_content_next_btn:// 下一题
			UMeng.newEvent("big_audio_next");
			pPlayNext();
			break;
		case R.id.exercise_activity_play_button:// 小音频播放按钮
			playAudio();
			break;
		default:
			break;
		}
	}

	private void bigAudioPlay() {
		// Toggles the chapter player according to the manager's current playing state.
		if (bigAudioMgr.isPlaying())
			pPuasePlay();
		else
			pResumePlay();

	}

	/**
	 * Toggles the question player according to the manager's current playing state.
	 */
	private void playAudio() {
		if (audioMgr.isPlaying())
			cPuasePlay();
		else
			cResumePlay();
	}

	private void cStopPlay() {
		audioMgr.stopPlay();
		// The button is null when this runs from initMethod before initChildPageView, so only the
		// manager is stopped then.
		if (cPlayPauseBtn != null) {
			cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void cPuasePlay() {
		UMeng.newEvent("small_audio_pause");
		audioMgr.pausePlay();
		if (cPlayPauseBtn != null) {
			cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
		}
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void cResumePlay() {
		UMeng.newEvent("small_audio_play");
		audioMgr.resumePlaying();
		cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void pPuasePlay() {
		UMeng.newEvent("big_audio_pause");
		bigAudioMgr.pausePlay();
		// pAudioAnim and pPlayPauseBtn are assigned in the same delayed task, so checking one
		// covers both.
		if (pAudioAnim != null) {
			((AnimationDrawable) pAudioAnim.getDrawable()).stop();
			pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
		}
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void pStopPlay() {
		bigAudioMgr.stopPlay();
		if (pAudioAnim != null) {
			((AnimationDrawable) pAudioAnim.getDrawable()).stop();
			pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
		}
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Expects the chapter views to exist; callers reach it only from the chapter page or its
	 * callbacks.
	 */
	private void pResumePlay() {
		UMeng.newEvent("big_audio_play");
		bigAudioMgr.resumePlaying();
		((AnimationDrawable) pAudioAnim.getDrawable()).start();
		pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_begin_btn);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	/**
	 * Moves to the first realQuestions value greater than the current index. For example, with [2,
	 * 6] and index 3 it moves to 6; with no greater value it shows the last-question toast and
	 * returns. nextCount is incremented before the search, even when there is no move.
	 */
	private void pPlayNext() {
		if (playLog == null) {
			playLog = new PlayLog();
		}
		if (realQuestions != null) {
			playLog.setNextCount(playLog.getNextCount() + 1);
			for (int i = 0; i < realQuestions.size(); i++) {
				if (realQuestions.get(i) > pCurrentBigAudioIndex) {
					pCurrentBigAudioIndex = realQuestions.get(i);
					showToastMessage("下一题");
					break;
				} else {
					if (i == realQuestions.size() - 1) {
						showToastMessage("已经是最后一题了");
						return;
					}
				}
			}
			if (pSetAudioFile()) {
				pResumePlay();
			} else {
				showToastMessage("已经是最后一题了");
			}
		} else {
			showToastMessage("文件错误！");
			Logger.error("EEEEE - realQuestions is null ...");
			finish();
		}
	}

	/**
	 * Advances by one item. pSetAudioFile returns false past the last item, which ends the
	 * chapter: the screen may sleep, integral 010002 is logged if next was never pressed, and
	 * playback rewinds to item 0, paused.
	 */
	private void pAutoPlayNext() {
		pCurrentBigAudioIndex++;
		if (pSetAudioFile()) {
			pResumePlay();
		} else {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			showToastMessage("本章已经播完了");
			if (playLog.getNextCount() == 0)
				ContextMgr.getService(IIntegralRuleMgr.class).saveIntegralLog("010002");
			playLog.setIsfinish(true);
			pCurrentBigAudioIndex = 0;
			cStopPlay();
			pSetAudioFile();
			pSetNowTime(0);
			pPuasePlay();
		}
	}

	/**
	 * Mirrors pPlayNext, scanning from the end for the largest value below the current index.
	 */
	private void pPlayLast() {
		if (realQuestions != null) {
			playLog.setLastCount(playLog.getLastCount() + 1);
			for (int i = realQuestions.size() - 1; i > -1; i--) {
				if (realQuestions.get(i) < pCurrentBigAudioIndex) {
					pCurrentBigAudioIndex = realQuestions.get(i);
					showToastMessage("上一题");
					break;
				} else {
					if (i == 0) {
						showToastMessage("已经是第一题了");
						return;
					}
				}
			}
			if (pSetAudioFile()) {
				pResumePlay();
			} else {
				showToastMessage("已经是第一题了");
			}
		} else {
			Logger.error("EEEEE - realQuestions is null ...");
			finish();
		}
	}

	/**
	 * An out-of-range index is clamped and false is returned without loading anything. For
	 * example, with 10 items, index 10 becomes 9 and false is returned. Otherwise the player is
	 * stopped before the new file is set with its delay.
	 */
	private boolean pSetAudioFile() {
		boolean isSet = false;
		if (pCurrentBigAudioIndex < 0) {
			pCurrentBigAudioIndex = 0;
		} else if (pCurrentBigAudioIndex > questionList.size() - 1) {
			pCurrentBigAudioIndex = questionList.size() - 1;
		} else {
			String mp3;
			QuestionInfo info = questionList.get(pCurrentBigAudioIndex);
			if (info.getFlag() == 0) {
				mp3 = FlipbookFileHelper.getFlipBookDir(chapterInfo.getBookId()) + "common/media/" + info.getMp3();
			} else {
				mp3 = FlipbookFileHelper.getFlipBookDir(chapterInfo.getBookId()) + info.getMp3();
			}
			int delayTime = TimeUtils.getTimeInMillSeconds(info.getDelay());
			// 先停止播放。
			bigAudioMgr.stopPlay();
			bigAudioMgr.setAudioFile(mp3, delayTime);
			isSet = true;
		}
		return isSet;
	}

	/**
	 * Does nothing when no question is selected. Otherwise it closes the previous QuestionLog with
	 * an end time, starts a new one and resets the bar. The file is set on the serial executor,
	 * and its path is the book folder plus the question's mp3 with no media subfolder.
	 */
	private void cSetAudioFile() {
		if (questionInfo != null) {
			final String questionMp3 = questionInfo.getMp3();
			final String bookId = chapterInfo.getBookId();
			if (questionLog != null) {
				questionLog.setEndTime(TimeUtils.getCurrentTimeInSeconds());
				questionLog = null;
			}

			questionLog = new QuestionLog();
			questionLog.setBookId(bookId);
			questionLog.setChapterId(chapterInfo.getId());
			questionLog.setStartTime(TimeUtils.getCurrentTimeInSeconds());

			cProgressBar.setMax(questionInfo.getDuration());
			cProgressBar.setProgress(0);
			cStopPlay();

			executor.post(new Task() {
				@Override
				public void run() {
					String mp3 = FlipbookFileHelper.getFlipBookDir(bookId) + questionMp3;
					audioMgr.setAudioFile(mp3);
				}
			});
		}
	}

	/** 通过记录数组记录下用户是否点击了检查按钮，只有当全部题目点击过检查后，才发放一次整套完成试题的积分,如果一题都没有点击，那么，久一定不发。 */
	private void saveIntegral() {
		// An empty recorder means nothing was checked, so no integral is saved.
		if (checkRecorder.length == 0) {
			return;
		}
		// Any zero slot stops the award; for example, [1, 0, 1] saves nothing.
		for (int i = 0; i < checkRecorder.length; i++) {
			if (checkRecorder[i] == 0)
				return;
		}

		ContextMgr.getService(IIntegralRuleMgr.class).saveIntegralLog("010006");
	}

	/** 当用户点击检查时运行这个方法 */
	@Override
	public void onClickCheckButton() {
		// Marks the slot for the inner page last selected, which is 0 until the first page change.
		questionLog.setIsClickCheck(1);
		checkRecorder[currentQuestion] = 1;
	}

	/** 当用户检查时的点击次数。 */
	@Override
	public void onCheckOprator() {
		// Counts check clicks for the current QuestionLog and shows the next-question hint until
		// the user has swiped once.
		questionLog.setClickCount(questionLog.getClickCount() + 1);
		if (PreferenceUtils.getInt("exercise_next_question", 0) == 0) {
			helpTip.setImageResource(R.drawable.xiayt);
			helpTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ringing or an active call pauses both players. The idle state does nothing, so playback is
	 * not resumed automatically.
	 */
	public void onEventMainThread(PhoneState state) {
		switch (state.getState()) {
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			this.cPuasePlay();
			this.pPuasePlay();
			break;
		default:
			break;
		}
	}

}
