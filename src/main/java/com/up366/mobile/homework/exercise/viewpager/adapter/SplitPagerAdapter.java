/*
 * Outer ViewPager adapter for split exercise pages, each built from a PagerData that wraps a
 * PageData. A page of type 9999 shows one externally supplied answer-card view; any other page
 * shows a SplitView with a top AnswerWebView and, when it has sub pages, an inner ViewPager driven
 * by a SplitSubPagerAdapter. Non-card views are parked in a queue by destroyItem and reused by
 * instantiateItem, while map tracks live SplitViews by position so JS calls, ratio, sub-page and
 * load-state queries reach the page at curPosition. setCallActivityBack and
 * setAnswerCardViewInPager need to be called before pages are instantiated, because
 * instantiateItem and the listeners use those values directly. A background event handler updates
 * stored student answers in dataList under a lock on that list.
 */
package com.up366.mobile.homework.exercise.viewpager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.UserAnswerUpdate;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.homework.PagerData;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.engine.page.QuestionDTO;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.flipbook.gjsbook.exercise.recorder.SpeechRecordHelper;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.up366.mobile.homework.exercise.callback.ISplitCallActivityBack;
import com.up366.mobile.homework.exercise.webview.HWJSInterface;
import com.up366.mobile.homework.exercise.webview.PData;
import com.up366.mobile.homework.views.SplitView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SplitPagerAdapter  extends PagerAdapter {

    private static final String TAG = "SplitPagerAdapter";

    /**
     * setPagerDatas and onEventBackgroundThread synchronize on this list; the other readers do
     * not.
     */
    List<PagerData> dataList = new ArrayList<>();
    /**
     * Maps position to live SplitView; answer-card pages are never entered.
     */
    private SparseArray<SplitView> map;
    /**
     * Detached SplitViews waiting for reuse; each keeps its ItemHolder and top WebView in its tag.
     */
    private LinkedList<View> queue;
    private final Context context;
    private final SpeechRecordHelper speechRecordHelper;
    private int curPosition;
    private ISplitCallActivityBack callActivityBack;
    private View answerCardViewInPager;

    /**
     * The pattern is formatted separately for each target, with the top page called before the
     * current sub page.
     */
    private void callJSMethod(String methodPattern, Object... arguments) {
        //先调用主页面, 再调用子页面
        callTopJSMethod(String.format(methodPattern, arguments));
        callSubJSMethod(String.format(methodPattern, arguments));
    }

    private void callJSMethod(String methodPattern) {
        //先调用主页面, 再调用子页面
        callTopJSMethod(methodPattern);
        callSubJSMethod(methodPattern);
    }

    public SplitPagerAdapter(Context context) {
        map = new SparseArray<>();
        curPosition = 0;
        // Assigns the inflater field that is declared further down the class.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        queue = new LinkedList<>();
        this.context = context;
        speechRecordHelper = new SpeechRecordHelper(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    private LayoutInflater inflater;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View retView;
        PagerData data = dataList.get(position);

        // Every type-9999 position gets the same answerCardViewInPager instance, and it is neither
        // put in map nor recycled.
        if(data.getPageData().getType() == 9999){//答题卡页
            container.addView(answerCardViewInPager);
            retView =  answerCardViewInPager;
        } else {
            ItemHolder holder;
            final SplitView view;
            // A new SplitView is built only when no recycled one is waiting; its top WebView is
            // added to the hw_spi_top frame once and stays with the view across reuse.
            if (queue.isEmpty()) {
                view = (SplitView) inflater.inflate(R.layout.exercise_mylab_split_pager_item, null);
                retView = view;
                holder = new ItemHolder();
                view.setTag(holder);
                FrameLayout webLayout = (FrameLayout) view.findViewById(R.id.hw_spi_top);
                holder.top.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder.subAdapter = new SplitSubPagerAdapter(context, holder, callActivityBack, this);
                webLayout.addView(holder.top);
                holder.center = view.findViewById(R.id.hw_spi_drag);
                holder.pager = (ViewPager) view.findViewById(R.id.hw_spi_pager);
                view.setCallActivityBack(callActivityBack);

                // Loading is hidden only when isPageLoaded reports both the top page and the
                // current sub page finished, so whichever finishes last hides it.
                holder.top.setOnFinishedInterface(new AnswerWebView.IOnFinishedInterface() {
                    @Override
                    public void onFinish() {
                        if (isPageLoaded()) {
                            callActivityBack.hideLoading();
                        }
                    }
                });
            } else {
                view = (SplitView) queue.poll();
                retView = view;
                holder = (ItemHolder) view.getTag();
            }
            // A new interface is bound on every instantiation, with 0 for the top page where the
            // sub adapter passes 1.
            HWJSInterface jsInterface = new HWJSInterface(holder, callActivityBack, 0, context);
            holder.top.addJavascriptInterface(jsInterface, "jsObj");
            PData pData = new PData(data.getPageData().getType(), data.getQuestionJson());
            QuestionDTO dto = data.getPageData().getTopData();
            BaseQuestion qes = null;
            if (dto != null) {
                qes = dto.getQuestion();
            }
            jsInterface.initParams(position, data, pData, qes);
            initHolderView(view, position);
            container.addView(retView);
            // Later lookups by position (JS calls, ratio, sub-page number) depend on this entry.
            map.append(position, view);//用于存有的webView，后面更新数据用
        }
        return retView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Every destroyed SplitView has its sub adapter taken off the event bus, matching the
        // register in initHolderView.
        if(object instanceof SplitView) {
            EventBusUtils.unregister(((ItemHolder) ((SplitView) object).getTag()).subAdapter);
        }
        // The view goes back to the queue only while the position still indexes dataList and is
        // not a card page.
        if(position < dataList.size()){
            PagerData data = dataList.get(position);
            if(data.getPageData().getType() != 9999 && object instanceof SplitView) {
                SplitView spView = (SplitView) object;
                AnswerWebView web = ((ItemHolder) spView.getTag()).top;
                // Blanking the top page clears the old question before the view is handed to
                // another position.
                web.loadUrlInQueue("about:blank", position);
                queue.add(spView);
                map.delete(position);
            }
        }
    }

    /**
     * viewState is read as bit flags: (viewState & 2) and (viewState & 4) feed initViewState, and
     * bit 4 marks a page with sub pages, so viewState 6 sets both.
     */
    private void initHolderView(final SplitView splitView, final int position) {
        final PagerData pagerData = dataList.get(position);
        final ItemHolder holder = (ItemHolder) splitView.getTag();
        int viewState = pagerData.getViewState();
        splitView.setPosition(position);//记录当前总的页码
        splitView.initViewState(false, (viewState & 2) > 0, (viewState & 4) > 0, pagerData.getT_b());
        holder.top.loadUrlInQueue(pagerData.getTopUrl(),position);

        if ((viewState & 4) > 0) {//该主页有子页
            // A fresh sub adapter is built on each bind, and old page-change listeners are cleared
            // first so a recycled pager does not report a stale position.
            holder.subAdapter = new SplitSubPagerAdapter(context, holder, callActivityBack, this);
            holder.subAdapter.initData(pagerData);
            holder.pager.clearOnPageChangeListeners();
            EventBusUtils.register(holder.subAdapter);
            holder.pager.setAdapter(holder.subAdapter);
            splitView.setSubPageCount(holder.subAdapter.getCount());
            // The SplitView counts sub pages from 1, while the pager and sub adapter count from 0.
            splitView.setSubPage(1);
            holder.pager.setCurrentItem(0);
            holder.subAdapter.setCurPosition(0);
            // On a sub-page change the answer card is updated, sub audio is paused and recordings
            // are stopped before the new position is stored, so JS calls then target the new sub
            // page.
            holder.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int subPosition) {
                    callActivityBack.updateSelectAnswerCardItem(position, subPosition);
                    ContextMgr.getService(ISpeechAudioMgr.class).pausePlayAllSub();
                    speechRecordHelper.forceStopAll();
                    holder.subAdapter.setCurPosition(subPosition);
                    splitView.setSubPage(subPosition + 1);
                    callActivityBack.handleViewPagerBySubPage(subPosition+1, holder.subAdapter.getCount());
                }
            });
        } else {
            // Pages without sub pages still get a sub adapter, which is neither registered nor
            // attached; its empty map makes callCurJSMethod a no-op and isCurSubPageLoaded true.
            holder.subAdapter = new SplitSubPagerAdapter(context, holder, callActivityBack, this);
            holder.subAdapter.initData(pagerData);
        }
    }

    /**
     * Per-view state kept in the SplitView tag; the top WebView is created with the application
     * context.
     */
    public class ItemHolder {
        public AnswerWebView top;
        public View center;
        public ViewPager pager;
        public SplitSubPagerAdapter subAdapter;

        public ItemHolder() {
            top = new AnswerWebView(Up366Application.getGlobalContext());
        }
    }

    /**
     * Replacing map forgets every live view; the adapter is not notified here, so the caller has
     * to do it.
     */
    public void setPagerDatas(List<PageData> datas){
        map = new SparseArray<>();
        synchronized (dataList) {
            dataList.clear();
            for(PageData data : datas){
                PagerData pagerData = new PagerData(data);
                dataList.add(pagerData);
            }
        }
    }

    /**
     * Returns a new list on each call, built from the current pages.
     */
    public List<PageData> getDataList(){
        List<PageData> pageDatas = new ArrayList<>();
        for(PagerData pagerData : dataList) {
            pageDatas.add(pagerData.getPageData());
        }
        return pageDatas;
    }


    public void refreshSplitView(int position){
        if(map != null && map.get(position) != null) {
            map.get(position).countLayout();
        }
    }


    public void setCallActivityBack(ISplitCallActivityBack callActivityBack) {
        this.callActivityBack = callActivityBack;
    }



    public void setSplitSmallPageNo(int position, int smallPos) {
        if(map != null && map.get(position) != null) {
            map.get(position).setSmallPagerPosition(smallPos);
        }
    }

    /**
     * Does nothing when curPosition is a card page or has no live view.
     */
    public void callTopJSMethod(String methodName) {
        if(map != null && map.get(curPosition) != null) {
            AnswerWebView webView = ((ItemHolder)map.get(curPosition).getTag()).top;
            webView.callJSMethod(methodName);
        }
    }

    public void callSubJSMethod(String methodName) {
        // map is assigned in the constructor and in setPagerDatas, so it is never null here.
        if(map.get(curPosition) != null) {
            ((ItemHolder)map.get(curPosition).getTag()).subAdapter.callCurJSMethod(methodName);
        }
    }

    public void setCurPosition(int newPosition) {
        // Same or out-of-range positions are ignored.
        if(newPosition == curPosition || newPosition >= dataList.size())
            return;
        // Moving onto a card page only records the position, with no JS call.
        if(dataList.get(newPosition).getPageData().getType() == 9999){
            curPosition = newPosition;
            return ;
        }
        SplitView beforeView = map.get(curPosition);
        curPosition = newPosition;
        SplitView nowView = map.get(newPosition);
        //主页面是在view初始化时loadUrl加载的
        if(beforeView != null && nowView != null) {
            // onEnterPage runs only when both the old and new positions have live SplitViews, e.g.
            // 2 to 3 with both shown; leaving a card page finds no old view and calls nothing.
            callJSMethod("onEnterPage()");
        }
    }
    public void setSplitViewRatio(float ratio) {
        if(map != null && map.get(curPosition) != null) {
            map.get(curPosition).setSplitViewRatio(ratio);
        }
    }

    public boolean isPageLoaded() {
        // Reports loaded when there is no live view at curPosition, such as on a card page.
        boolean isLoaded = true;
        if(map != null && map.get(curPosition) != null) {
            ItemHolder holder = (ItemHolder) map.get(curPosition).getTag();
            isLoaded = holder.top.isPageHasLoaded();
            isLoaded &= holder.subAdapter.isCurSubPageLoaded();
        }
        return isLoaded;
    }

    public int  getCurPos(){
        return curPosition;
    }
    public int getSmallTotal(int curPosition) {
        // The parameter shadows the field; the count of bottom questions, or 0 when page data or
        // bottom data is null, though an index outside dataList throws.
        return dataList != null && dataList.get(curPosition)!= null && dataList.get(curPosition).getPageData() != null && dataList.get(curPosition).getPageData().getBottomDatas() != null ? dataList.get(curPosition).getPageData().getBottomDatas().size() : 0;
    }

    public int getSmallPos(int position) {
        // 0 when that position has no live SplitView.
        return (map.get(position) == null) ? 0
                : (((ItemHolder)map.get(position).getTag()).subAdapter.getCurPosition());
    }
    public int getSmallPos() {
        return (map.get(curPosition) == null) ? 0
                : (((ItemHolder)map.get(curPosition).getTag()).subAdapter.getCurPosition());
    }

    /**
     * Clears the speech audio callback and stops recordings; views and web pages are left as they
     * are.
     */
    public void destroy() {
        ContextMgr.getService(ISpeechAudioMgr.class).setCallback(null);
        speechRecordHelper.forceStopAll();
    }

    /**
     * 异步处理， 发现为对应的题目则更新为新的答案
     */
    public void onEventBackgroundThread(UserAnswerUpdate update){
        // The first match wins: each page's own question is checked before its bottom questions,
        // and the method returns right after one update.
        String key = update.getKey();
        if(StringUtils.isEmptyOrNull(key)){
            return;
        }
        String answer = update.getAnswer();
        synchronized (dataList) {
            for(PagerData pagerData : dataList){
                String qId = pagerData.getQuestionId();
                if(key.equals(qId)){
                    pagerData.updateStuAnswer(answer);
                    return;
                }
                List<QuestionDTO> datas = pagerData.getPageData().getBottomDatas();
                if(datas == null || datas.size() == 0){
                    continue;
                }
                for(QuestionDTO dto : datas){
                    qId =  dto.getQuestion().getQuestionId();
                    if(key.equals(qId)){
                        dto.updateStuAnswer(answer);
                        return;
                    }
                }
            }
        }
    }

    public void setAnswerCardViewInPager(View answerCardViewInPager) {
        this.answerCardViewInPager = answerCardViewInPager;
    }

}
