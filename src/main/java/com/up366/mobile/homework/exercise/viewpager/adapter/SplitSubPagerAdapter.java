/*
 * Inner adapter for the sub-questions (bottom data) of one outer page. initData turns each bottom
 * QuestionDTO into a PData in the same order. instantiateItem builds a new AnswerWebView for a
 * position, loads the HTML chosen by its question type and records it in map; destroyItem blanks
 * and drops it. The outer page's change listener sets curPosition, which callCurJSMethod and
 * isCurSubPageLoaded use, and the outer adapter combines the latter with its top page's load
 * state. An event handler updates a matching answer and swaps in a rebuilt datas list.
 */
package com.up366.mobile.homework.exercise.viewpager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.UserAnswerUpdate;
import com.up366.logic.homework.PagerData;
import com.up366.logic.homework.logic.engine.page.QuestionDTO;
import com.up366.logic.homework.logic.engine.question.QuestionHtmlMapUtils;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.mobile.Up366Application;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.up366.mobile.homework.exercise.callback.ISplitCallActivityBack;
import com.up366.mobile.homework.exercise.webview.HWJSInterface;
import com.up366.mobile.homework.exercise.webview.PData;

import java.util.ArrayList;
import java.util.List;

public class SplitSubPagerAdapter extends PagerAdapter {

    private static final String TAG = "SplitSubPagerAdapter";
    private final Context context;
    private final SplitPagerAdapter.ItemHolder holder;
    /**
     * volatile because onEventBackgroundThread replaces the list off the UI thread while getCount
     * and instantiateItem read it.
     */
    private volatile List<PData> datas;
    /**
     * Maps position to the live sub-page WebView.
     */
    private SparseArray<AnswerWebView> map;
    private ISplitCallActivityBack  callActivityBack;
    private int curPosition;
    private final SplitPagerAdapter splitPagerAdapter;
    private List<QuestionDTO> subDatas;
    private PagerData pagerData;

    public SplitSubPagerAdapter(Context context,
                                SplitPagerAdapter.ItemHolder holder,
                                ISplitCallActivityBack callActivityBack,
                                SplitPagerAdapter splitPagerAdapter) {
        map = new SparseArray<>();
        this.context = context;
        this.holder = holder;
        this.callActivityBack = callActivityBack;
        this.splitPagerAdapter = splitPagerAdapter;
    }

    /**
     * This needs to run before the adapter is attached, since getCount dereferences datas; bottom
     * data must be non-null or the loop throws, and index i in datas matches index i in subDatas.
     */
    public void initData(PagerData data) {
        pagerData = data;
        subDatas = data.getPageData().getBottomDatas();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        for (QuestionDTO dto : subDatas) {
            PData pData = new PData(dto.getQuestionType(),
                    dto.getQuestionJsonStr());
            datas.add(pData);
        }
    }


    public List<PData> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Sub pages are not recycled: each instantiation makes a new WebView.
        AnswerWebView retView = new AnswerWebView(Up366Application.getGlobalContext());
        HWJSInterface jsInterface = new HWJSInterface(holder,
                callActivityBack, 1, context);
        retView.addJavascriptInterface(jsInterface, "jsObj");
        // Shares the outer adapter's rule: loading hides only when the top page and the current
        // sub page both report loaded.
        retView.setOnFinishedInterface(new AnswerWebView.IOnFinishedInterface() {
            @Override
            public void onFinish() {
                if (splitPagerAdapter.isPageLoaded()) {
                    callActivityBack.hideLoading();
                }
            }
        });
        // The view id is set to the sub-page position.
        retView.setId(position);
        BaseQuestion qes = null;
        QuestionDTO dto = subDatas.get(position);
        if (dto != null) {
            qes = dto.getQuestion();
        }
        // datas and subDatas are read at the same index, relying on initData keeping their order
        // aligned.
        jsInterface.initParams(position, pagerData, datas.get(position), qes);
        retView.loadUrlInQueue(QuestionHtmlMapUtils.convertUrlByType(datas.get(position).getType()), position);
        container.addView(retView);
        map.append(position, retView);
        return retView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is taken from map, not from the object argument, blanked, then forgotten.
        AnswerWebView view = map.get(position);
        container.removeView(view);
        view.loadUrlInQueue("about:blank", 0);
        map.delete(position);
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void callCurJSMethod(String methodName) {
        if (map.get(curPosition) != null) {
            map.get(curPosition).callJSMethod(methodName);
        }
    }

    public boolean isCurSubPageLoaded() {
        // True when there are no sub pages, no live view at curPosition, or that view has loaded;
        // pages without sub pages always give true.
        boolean isLoaded = datas == null || datas.size() < 1 || map.get(curPosition) == null || map.get(curPosition).isPageHasLoaded();
        return isLoaded;
    }

    /**
     * 异步处理， 发现当前有对应的题目则更新答案并重建子页面数据
     */
    public void onEventBackgroundThread(UserAnswerUpdate update){
        String key = update.getKey();
        if(StringUtils.isEmptyOrNull(key)|| pagerData == null){
            return;
        }
        String answer = update.getAnswer();
        String qId = pagerData.getQuestionId();
        // A match on the outer page's own question updates only that page and leaves datas
        // unchanged.
        if(key.equals(qId)){
            pagerData.updateStuAnswer(answer);
            return;
        }
        // This local list of bottom questions shadows the PData field of the same name.
        List<QuestionDTO> datas = pagerData.getPageData().getBottomDatas();
        if(datas == null || datas.size() == 0){
            return;
        }
        for(QuestionDTO dto : datas){
            qId =  dto.getQuestion().getQuestionId();
            if(key.equals(qId)){
                dto.updateStuAnswer(answer);
                // datas is rebuilt from subDatas so later instantiateItem calls pass the updated
                // question JSON. It is built apart and then swapped in, because the UI thread
                // reads datas meanwhile.
                List<PData> pDatas = new ArrayList<>();
                for (QuestionDTO subDto : subDatas) {
                    PData pData = new PData(subDto.getQuestionType(),
                            subDto.getQuestionJsonStr());
                    pDatas.add(pData);
                }
                this.datas = pDatas;
                return;
            }
        }
    }
}
