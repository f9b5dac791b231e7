/*
 * Market tab fragment that hosts a BookShelfFragment and a title drop-down listing book categories
 * from the market service. Choosing a menu entry sets the title and passes the entry's id to the
 * shelf as a category filter, with id 0 meaning all products. The menu is rebuilt when the view is
 * created and on login success, login failure, logout and book-type update events received over
 * the event bus. When the fragment turns from hidden to shown, the shelf is refreshed if the
 * network is up and more than three minutes have passed since the last refresh.
 */
package com.up366.mobile.market.bookshelf;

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
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.logic.common.event_bus.BookTypesHasUpdate;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.market.logic.IMarketMgr;
import com.up366.logic.market.logic.urlmodel.UrlBookCategoryType;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.common.utils.DropDownMenu;
import com.up366.mobile.market.bookshelf.sub.BookShelfFragment;

import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class MarketFragment extends BaseFragment {
    /**
     * Filled by ViewUtils.inject in onCreateView; null before that runs.
     */
    @ViewInject(R.id.title_text) TextView title;
    @ViewInject(R.id.title_text_spinner_cursor) View cursor;
    private DropDownMenu dropMenu;
    private List<UrlBookCategoryType> bookCategoryTypes = Collections.emptyList();
    private BookShelfFragment bookShelf;

    private boolean isHidden = false;
    /**
     * Starts at creation time, so the first automatic refresh cannot happen until three minutes
     * after the fragment is created.
     */
    private long lastAutoRefreshTime = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.is_market_main, null);
        ViewUtils.inject(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered in onCreate and unregistered in onDestroy, so events also arrive while the
        // view is destroyed and the fragment still exists.
        EventBusUtils.register(this);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume(){ super.onResume(); MobclickAgent.onPageStart(getClass().getSimpleName()); }

    @Override
    public void onPause(){super.onPause(); MobclickAgent.onPageEnd(getClass().getSimpleName());}

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @OnClick({R.id.title_text})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_text:
                dropMenu.showMenuAt(title);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Empty, so the event handlers' calls to it have no effect and only initViewData changes
     * anything.
     */
    private void initData() { }

    private void initView(View view) {
        // The menu must exist before initViewData, which clears and refills it.
        dropMenu = new DropDownMenu(getActivity(), title, cursor);
        initFragment();
        initViewData();
    }

    private void initFragment() {
        // After re-creation the child manager may already hold the shelf, so it is reused to avoid
        // adding a second one to the container.
        bookShelf = (BookShelfFragment) this.getChildFragmentManager().findFragmentById(R.id.ismm_book_shelf);
        if (bookShelf != null) {
            return;
        }
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        bookShelf = new BookShelfFragment();
        ft.add(R.id.ismm_book_shelf, bookShelf);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Allows the add to be committed even after state was saved, at the cost of losing it if
        // state is restored.
        ft.commitAllowingStateLoss();
    }

    private void initViewData() {
        IMarketMgr marketMgr = ContextMgr.getService(IMarketMgr.class);
        // Replaces the cached category list that the click listener later searches to set the
        // title.
        bookCategoryTypes = marketMgr.getBookTypes();

        dropMenu.clear();
        // Id 0 stands for all products; a category whose id is also 0 would be shown as all
        // products when chosen.
        dropMenu.addItem(0, "所有产品");
        for (UrlBookCategoryType t : bookCategoryTypes) { dropMenu.addItem(t.getId(), t.getName()); }
        dropMenu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case 0:
                        title.setText("所有产品");
                        break;
                    default:
                        // Linear search by id; if no category matches, the title keeps its old
                        // text but the shelf is still filtered by the id.
                        for (UrlBookCategoryType t : bookCategoryTypes) {
                            if (view.getId() == t.getId()) {
                                title.setText(t.getName());
                                break;
                            }
                        }
                        break;
                }
                // The raw menu id is the filter, e.g. 0 for all products or a category's own id.
                bookShelf.setBookCategoryType(view.getId());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Each auth and book-type event rebuilds the menu, because the categories may differ after the
     * change.
     */
    public void onEventMainThread(AuthLoginSuccess e) {
        initData();
        initViewData();
    }

    public void onEventMainThread(AuthLoginFailed e) {
        initData();
        initViewData();
    }

    public void onEventMainThread(AuthLogout e) {
        initData();
        initViewData();
    }

    public void onEventMainThread(BookTypesHasUpdate e) {
        initData();
        initViewData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refresh is only tried on a shown-after-hidden change, not when the fragment is first
        // shown.
        if (isHidden && !hidden) {
            beginAutoRefresh();
        }
        isHidden = hidden;
    }

    public void beginAutoRefresh() {
        if (NetworkStatus.isConnected()) {
            // 1000 * 60 * 3 is 180000 ms, so a fragment shown again two minutes after the last
            // refresh does not refresh.
            if(System.currentTimeMillis() - lastAutoRefreshTime > 1000 * 60 * 3){
                bookShelf.onRefreshBookShelf();
                // Updated only when a refresh runs, so skipped attempts do not push the next
                // allowed refresh later.
                lastAutoRefreshTime = System.currentTimeMillis();
            }
        }
    }
}
