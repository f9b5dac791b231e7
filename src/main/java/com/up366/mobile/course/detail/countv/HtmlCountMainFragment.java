/*
 * Hosts a stack of HtmlCountFragment web pages for one course, under a title bar that also works
 * as a book picker. The course's book list is read from the database in the background. The
 * selected book is the one whose id is saved in preferences, or else the first book. Picking
 * another book from the drop-down discards every stacked page and starts a fresh root page. Child
 * pages call back through iCallMainFragment: opening a page pushes the current one onto
 * stackFragment, and closing pops it, or finishes the activity when nothing is stacked.
 */
package com.up366.mobile.course.detail.countv;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.CourseBookRefresh;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.DropDownMenu;
import com.up366.mobile.course.detail.BaseCourseFragment;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.List;
import java.util.Stack;

@NBSInstrumented
public class HtmlCountMainFragment extends BaseCourseFragment {
    @ViewInject(R.id.title_text)
    private TextView title;
    @ViewInject(R.id.html_count_no_textbook)
    private View noBook;
    @ViewInject(R.id.title_text_spinner_cursor_count)
    private View cursor;
    /**
     * Menu item ids are 1-based positions in the list from the latest load. The click handler maps
     * them back with id - 1.
     */
    private DropDownMenu dropMenu;
    /**
     * Overwritten by each background load and by getBookInfo when no book has been chosen yet.
     */
    private List<BookInfo> bookList;
    @ViewInject(R.id.count_html_main_refresh)
    private PullRefreshLayout refreshLayout;

    private BookInfo bookInfo;
    /**
     * Holds the pages hidden beneath the current one, each matching one back-stack entry added in
     * openNewPage. curHtmlCountFragment is the visible page and is not in the stack.
     */
    private Stack<HtmlCountFragment> stackFragment = new Stack<>();
    private HtmlCountFragment curHtmlCountFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive CourseBookRefresh events. It is undone in
        // onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.count_html_main_fragment, null);
        ViewUtils.inject(this, v);
        // Asks ICourseBookMgr to fetch the book list under the CourseBookFragment label. The
        // titles below come from a separate database read in initViewDataTitle.
        loadBookData();
        // The course name shows until the background load replaces it with a book name.
        title.setText(getCourseInfo().getCourseName());
        initView();
        initViewData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @OnClick({R.id.iscdm_title_back, R.id.title_text})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iscdm_title_back:
                handleBack();
                break;
            case R.id.title_text:
                // The cursor is only visible when there is more than one book, or when updateTitle
                // allowed it, so a single-book course never opens the menu.
                if (cursor.isShown()) {
                    dropMenu.showMenuAt(title);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initView() {
        dropMenu = new DropDownMenu(getActivity(), title, cursor);
        dropMenu.hasAnim(false);
        // Pull-down only shows a toast; nothing is reloaded here.
        refreshLayout.setOnPullDownListener(new PullRefreshLayout.OnPullDownListener() {
            @Override
            public void onRefresh() {
                showToastMessage("下拉刷新列表...");
            }
        });
    }

    private void initViewData() {
        initViewDataTitle();
        // The root page is created without a URL, unlike openNewPage, which calls loadPage on each
        // new page.
        curHtmlCountFragment = new HtmlCountFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.html_count_content_layout, curHtmlCountFragment)
                .commitAllowingStateLoss();
        curHtmlCountFragment.setCallMainFragment(iCallMainFragment);
    }

    private void initViewDataTitle() {
        DbTask.handleSafe(new DbTask.SafeHandle<List<BookInfo>>("initViewDataTitle") {
            @Override
            public List<BookInfo> doInBackground() {
                bookList = ContextMgr.getService(ICourseBookMgr.class).getBookListFromDB(getCourseId());
                return bookList;
            }

            @Override
            public void onPostExecute(final List<BookInfo> bookList) {
                super.onPostExecute(bookList);
                // For a null or empty list, the course name and the no-book view show, the cursor
                // hides, and bookInfo is left unchanged.
                if (bookList == null || bookList.size() == 0) {
                    title.setText(getCourseInfo().getCourseName());
                    visible(noBook);
                    gone(cursor);
                    return;
                }
                gone(noBook);
                title.setText(bookList.get(0).getBookName());
                if (bookList.size() == 1)
                    gone(cursor);
                else
                    visible(cursor);

                bookInfo = bookList.get(0);
                // The saved id defaults to the first book's id. With books A, B, C and a saved id
                // of B, the title and bookInfo become B. If the saved id matches no book, both
                // stay on A.
                String relativeBookId = PreferenceUtils.getString("RaletiveBookId", bookList.get(0).getBookId());
                for (BookInfo bookInfo_ : bookList) {
                    if (relativeBookId.equals(bookInfo_.getBookId())) {
                        title.setText(bookInfo_.getBookName());
                        bookInfo = bookInfo_;
                        break;
                    }
                }
                // Clearing first keeps repeated loads, such as after a refresh event, from
                // duplicating menu items.
                dropMenu.clear();
                // Menu item ids are the 1-based positions in bookList
                for (int i = 0; i < bookList.size(); i++) {
                    dropMenu.addItem(i + 1, bookList.get(i).getBookName());
                }
                dropMenu.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        int id = view.getId();
                        // Uses the list passed to onPostExecute, not the field. Tapping the second
                        // item (id 2) selects bookList.get(1).
                        BookInfo bookInfo_ = bookList.get(id - 1);
                        title.setText(bookInfo_.getBookName());
                        bookInfo = bookInfo_;
                        // Each popBackStack undoes one openNewPage transaction, so the stack and
                        // the back stack empty together before a new root page replaces the
                        // content.
                        while (stackFragment.size() > 0) {
                            getActivity().getSupportFragmentManager().popBackStack();
                            curHtmlCountFragment = stackFragment.pop();
                        }
                        curHtmlCountFragment = new HtmlCountFragment();
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.html_count_content_layout, curHtmlCountFragment)
                                .commitAllowingStateLoss();
                        curHtmlCountFragment.setCallMainFragment(iCallMainFragment);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        });
    }

    private void loadBookData() {
        ContextMgr.getService(ICourseBookMgr.class).getCourseBookList(RefreshViewLogicUtil.getLabelName("CourseBookFragment"), getCourseId());
    }

    public void onEventMainThread(CourseBookRefresh e) {
        initViewDataTitle();
        // The JS call runs 300 ms later against whichever page is current at that time. It is
        // skipped if that page has no jsInterface.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                HtmlCountJSInterface jsInterface = curHtmlCountFragment.jsInterface;
                if (jsInterface != null) {
                    jsInterface.callJSMethod("onCourseBookListRefreshed()");
                }
            }
        }, 300L);
    }

    public boolean handleBack() {
        // Returns true when a stacked page was revealed, and false after the activity was
        // finished.
        return iCallMainFragment.closePage();
    }

    ICallMainFragment iCallMainFragment = new ICallMainFragment() {
        @Override
        public void setContentView(AnswerWebView webView) {
            refreshLayout.setContentView(webView);
        }

        @Override
        public void dismissProgressDialog() {
            HtmlCountMainFragment.this.dismissProgressDialog();
        }

        @Override
        public void openNewPage(String urlStr_) {
            // The old page is pushed, hidden and recorded on the back stack in the same
            // transaction that adds the new page. Its JS gets onPause() before it is replaced as
            // current.
            stackFragment.push(curHtmlCountFragment);
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            ft.addToBackStack("fragmentname");
            ft.hide(curHtmlCountFragment);
            HtmlCountJSInterface jsInterface = curHtmlCountFragment.jsInterface;
            if (jsInterface != null) {
                jsInterface.callJSMethod("onPause()");
            }
            curHtmlCountFragment = new HtmlCountFragment();
            // The callback is set before the add is committed, so the new page can reach this
            // object from its own lifecycle.
            curHtmlCountFragment.setCallMainFragment(iCallMainFragment);
            ft.add(R.id.html_count_content_layout, curHtmlCountFragment).commitAllowingStateLoss();
            curHtmlCountFragment.loadPage(urlStr_);
        }

        @Override
        public boolean closePage() {
            if(stackFragment.size() > 0){
                // Popping reverses the hide/add of openNewPage. The page is then shown explicitly,
                // and the refresh layout is pointed back at its web view, after onResumeBack has
                // run.
                getActivity().getSupportFragmentManager().popBackStack();
                curHtmlCountFragment = stackFragment.pop();
                curHtmlCountFragment.onResumeBack();
                refreshLayout.setContentView(curHtmlCountFragment.webView);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.show(curHtmlCountFragment).commitAllowingStateLoss();
                return true;
            }else {
                // With nothing stacked, closing the root page ends the host activity.
                getActivity().finish();
            }
            return false;
        }

        @Override
        public HtmlCountFragment getCurHtmlFragment() {
            return curHtmlCountFragment;
        }

        @Override
        public void updateTitle(final String titleTxt, final int showMenu) {
            // Posted to the main task so it can be called from a non-UI thread. The cursor shows
            // only when showMenu is 1 and more than one book is loaded.
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    title.setText(titleTxt);
                    if(showMenu == 1 && bookList.size() > 1)
                        visible(cursor);
                    else
                        gone(cursor);
                }
            });
        }

        @Override
        public BookInfo getBookInfo() {
            // If no book is chosen yet, reads the list synchronously on the calling thread. An
            // empty list leaves the result null.
            if(bookInfo == null) {
                bookList = ContextMgr.getService(ICourseBookMgr.class).
                        getBookListFromDB(getCourseId());
                if (bookList.size() > 0) {
                    bookInfo = bookList.get(0);
                }
            }
            return bookInfo;
        }

        @Override
        public void setEnable(boolean enable) {
            // Turns pull-to-refresh on or off for the current content view.
            refreshLayout.setEnable(enable);
        }
    };

    /**
     * The callback contract HtmlCountFragment pages use to change the shared title, refresh layout
     * and page stack.
     */
    public interface ICallMainFragment{
        void setContentView(AnswerWebView webView);
        void dismissProgressDialog();
        void openNewPage(String urlStr_);
        boolean closePage();
        HtmlCountFragment getCurHtmlFragment();
        void updateTitle(String titleTxt, int showMenu);
        BookInfo getBookInfo();
        void setEnable(boolean enable);
    }
}
