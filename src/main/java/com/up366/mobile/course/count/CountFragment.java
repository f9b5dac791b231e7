/*
 * Keeps a stack of HtmlCountFragment pages in the count_html_content container and exposes
 * ICallMainFragment, through which those pages reach the title bar, the loading animation and the
 * refresh layout. The first page is placed when the view is created. openNewPage hides the current
 * page, pushes it and adds a new one, and closePage reverses that step. The activity's back press
 * goes through closePage, so stacked pages unwind before the screen closes.
 */
package com.up366.mobile.course.count;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.databinding.CountFragmentBinding;

import java.util.Stack;

/**
 * 功能描述: 统计Activity的主要界面
 */
public class CountFragment extends BaseFragment {
    private CountFragmentBinding b;
    private CountActivity context;
    private HtmlCountFragment curHtmlCountFragment;
    /**
     * Holds the pages hidden beneath the current one; its size is how many closePage calls will
     * succeed before back leaves the screen.
     */
    private Stack<HtmlCountFragment> stackFragment = new Stack<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (CountActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        b = DataBindingUtil.inflate(inflater, R.layout.count_fragment, container, false);
        initView();
        initViewData();
        return b.getRoot();
    }

    private void initViewData() {
        curHtmlCountFragment = new HtmlCountFragment();
        // This first page gets no URL, so it loads the local report page. commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.count_html_content, curHtmlCountFragment).commitAllowingStateLoss();
        iCallMainFragment.showLoading(true);
    }

    private void initView() {
        b.titleBar.binding.rightText.setVisibility(View.GONE);
        b.titleBar.setTitle(context.book.getBookName());

        // Posted with a delay because curHtmlCountFragment's jsInterface is only set once that
        // child's view is created. If it exists by then, the page is told the book list refreshed
        // and the loading animation is shown.
        TaskUtils.postMainTaskDelay(300, () -> {
            HtmlCountJSInterface jsInterface = curHtmlCountFragment.jsInterface;
            if (jsInterface != null) {
                iCallMainFragment.showLoading(true);
                jsInterface.callJSMethod("onCourseBookListRefreshed()");
            }
        });
    }

    public boolean handleBack() {
        return iCallMainFragment.closePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Only a page whose web view is already visible gets onEnterPage here; a report page
            // that is still hidden while loading gets it from its finish callback instead.
            if (curHtmlCountFragment.webView != null
                    && curHtmlCountFragment.webView.getVisibility() == View.VISIBLE) {
                if (curHtmlCountFragment.jsInterface != null) {
                    curHtmlCountFragment.jsInterface.callJSMethod("onEnterPage()");
                }
            }
        }
    }

    public ICallMainFragment iCallMainFragment = new ICallMainFragment() {
        @Override
        public void setContentView(StudyPageWebView webView) {
            b.refreshLayout.setContentView(webView);
        }

        @Override
        public void showLoading(boolean show) {
            b.anim.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void dismissProgressDialog() {
            CountFragment.this.dismissProgressDialog();
        }

        @Override
        public void openNewPage(String urlStr_) {
            // The old page is pushed and hidden in the same back-stack transaction that adds the
            // new one, so closePage's popBackStack undoes both together. The old page's script
            // gets onPause before the switch.
            stackFragment.push(curHtmlCountFragment);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.addToBackStack("fragmentname");
            ft.hide(curHtmlCountFragment);
            HtmlCountJSInterface jsInterface = curHtmlCountFragment.jsInterface;
            if (jsInterface != null) {
                jsInterface.callJSMethod("onPause()");
            }
            curHtmlCountFragment = new HtmlCountFragment();
            ft.add(R.id.count_html_content, curHtmlCountFragment).commitAllowingStateLoss();
            // The transaction is not yet executed, so the new page has no web view; loadPage
            // stores the URL and the page loads it when its view is created.
            curHtmlCountFragment.loadPage(urlStr_);
        }

        @Override
        public boolean closePage() {
            if (stackFragment.size() > 0) {
                // popBackStack reverses the add/hide from openNewPage. The popped page then gets
                // onResume, its web view becomes the refresh layout's content again, and the
                // explicit show makes it visible.
                getChildFragmentManager().popBackStack();
                curHtmlCountFragment = stackFragment.pop();
                curHtmlCountFragment.onResumeBack();
                b.refreshLayout.setContentView(curHtmlCountFragment.webView);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.show(curHtmlCountFragment).commitAllowingStateLoss();
                return true;
            }
            return false;
        }

        @Override
        public HtmlCountFragment getCurHtmlFragment() {
            return curHtmlCountFragment;
        }


        @Override
        public void updateTitle(String titleTxt, int showMenu) {
            // Posted to the main thread because the JS bridge calls this off the UI thread.
            // showMenu is unused, and the right-hand controls are always hidden.
            TaskUtils.postMainTask(() -> {
                b.titleBar.setTitle(titleTxt);
                b.titleBar.binding.rightText.setVisibility(View.GONE);
                b.titleBar.showRightButton(false);
            });
        }

        @Override
        public BookInfoStudy getBookInfo() {
            return context.book;
        }

        @Override
        public void setEnable(boolean enable) {
            b.refreshLayout.setEnable(enable);
        }
    };

    public interface ICallMainFragment {
        public void showLoading(boolean show);
        public void dismissProgressDialog();
        public void setContentView(StudyPageWebView webView);
        public void openNewPage(String urlStr_);
        public boolean closePage();
        public HtmlCountFragment getCurHtmlFragment();
        public void updateTitle(String titleTxt, int showMenu);
        public BookInfoStudy getBookInfo();
        public void setEnable(boolean enable);
    }
}
