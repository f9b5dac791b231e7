/*
 * Holds one list of items and turns it, together with the last network Response, into DataHolder
 * rows for a BaseRecyclerAdapter. Loaders are started by loadLocalData, loadWebData or
 * loadNextPageData, and their results come back through onLoadLocalData and onLoadWebData, which
 * store the data and call render. render picks one state callback (loading, no data, error or real
 * data), adds optional warn, before, after and footer rows, and appends everything to one shared
 * row list. Controllers joined by pipe form a chain: a render request climbs to the first
 * controller, then rows flow down, each controller adding its own, until the last hands them to
 * its adapter. No loading or rendering happens while enable is false.
 */
package com.up366.mobile.common.base;

import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据控制器：
 * 1. 可以完整实现 加载本地数据 + 加载网络数据（普通或分页）的流程
 * 2. 可以只实现网络流程 或者只实现本地流程
 * 3. 可以定义 关键 callback ，定义数据的主要callback
 * 4. 可以定义拆分的 数据展示部分的 callback，如：loading  nodata  warn  error  footer
 * 5. 多个控制器可以通过 pipe 串联，最后一个把数据交给 adapter
 *
 * @param <T> 列表数据类型
 */
public class BaseListViewDataController<T> {

    /**
     * After onLoadLocalData or a non-paged onLoadWebData this is the caller's own list object, so
     * clear() in reset, reload or onLoadWebData empties that list too; paged results are merged
     * into it instead.
     */
    private List<T> listDatas = new ArrayList<>();
    ISetDataCallback noDataViewCallback;
    ISetErrorDataCallback warnDataCallback;
    ISetErrorDataCallback errorDataCallback;
    /**
     * Used only when a pager loader is set and a response exists; see the footer check at the end
     * of render.
     */
    ISetErrorDataCallback footerDataCallback;
    private ISetDataCallback loadingViewCallback;
    private ISetDataCallback afterCallBack;
    private ISetDataCallback beforeCallback;
    private ISetDataFilterCallback filterDataCallback;
    private ISetRealDataCallback<T> realDataCallback;
    /**
     * Last web response, error or not; null means no web result since the last reset or reload,
     * and render uses it to choose between loading, error, empty and data states.
     */
    private Response resp;

    private boolean enable;

    private IDataLoader localLoader;
    private IDataLoader webLoader;
    private IPagerLoader<T> webPagerLoader;
    /**
     * Stays -1 until loadWebData or loadNextPageData runs; onLoadWebData treats page 1 as a fresh
     * first page.
     */
    private int curPage = -1;
    private int pageSize = 10;

    private IsSameItemCallback<T> isSameItemCallback;
    private IOnCompleteCallback onCompleteCallback;
    /**
     * True only for the duration of the render called from onLoadWebData, so code reached from
     * that render can tell a web-result render from any other.
     */
    protected boolean renderInOnLoadWebData;

    private BaseRecyclerAdapter adapter;

    /**
     * Chain links set by pipe: last points upstream toward the controller that starts rendering,
     * next points downstream toward the adapter.
     */
    private BaseListViewDataController last;
    private BaseListViewDataController next;
    /**
     * Set when loadLocalData runs while enabled, not when local data arrives; render uses it to
     * tell "loading" apart from "nothing requested yet".
     */
    private boolean hasLoadLocalData = false;

    public BaseListViewDataController<T> setEnable(boolean enable) {
        Logger.info("TAG - 2019/3/12 - BaseListViewDataController - setEnable - enable = " + "[" + enable + "]");
        this.enable = enable;
        if (enable) {
            // The first enable renders the loading state and starts only the local load; the web
            // load has to be requested separately through loadWebData.
            if (!hasLoadLocalData) {
                render(null);//渲染loading
                loadLocalData();
            } else {
                render(null);//渲染提醒
                // A later enable retries the web load only when the last response was an error;
                // loadWebData restarts a paged loader from page 1.
                if (resp != null && resp.isError()) {
                    //只处理了第一页的状况
                    loadWebData();
                }
            }
        }
        return this;
    }

    public BaseListViewDataController<T> setLoadingView(ISetDataCallback callback) {
        this.loadingViewCallback = callback;
        return this;
    }

    public BaseListViewDataController<T> setNoDataView(ISetDataCallback callback) {
        this.noDataViewCallback = callback;
        return this;
    }

    public BaseListViewDataController<T> setWarnView(ISetErrorDataCallback callback) {
        this.warnDataCallback = callback;
        return this;
    }

    public BaseListViewDataController<T> setErrorView(ISetErrorDataCallback callback) {
        this.errorDataCallback = callback;
        return this;
    }

    public void setFooterDataCallback(ISetErrorDataCallback footerDataCallback) {
        this.footerDataCallback = footerDataCallback;
    }

    public BaseListViewDataController<T> setFilterData(ISetDataFilterCallback<T> callback) {
        this.filterDataCallback = callback;
        return this;
    }

    public BaseListViewDataController<T> setDataView(ISetRealDataCallback<T> callback) {
        this.realDataCallback = callback;
        return this;
    }

    public BaseListViewDataController<T> setBeforeRender(ISetDataCallback callback) {
        this.beforeCallback = callback;
        return this;
    }

    public BaseListViewDataController<T> setAfterRender(ISetDataCallback callback) {
        this.afterCallBack = callback;
        return this;
    }

    /**
     * 最新的替换之前相同的元素，其余追加到 merge list 末尾
     */
    private void fullListDataUnique(List<T> mergeList, List<T> newList) {
        // Without a sameness callback, every new item is appended, duplicates included.
        if (isSameItemCallback == null) {
            mergeList.addAll(newList);
            return;
        }
        // Each new item replaces only the first matching old item; for example, merge [A, B] with
        // new [B', C] where B' matches B gives [A, B', C].
        for (int i = 0; i < newList.size(); i++) {
            boolean isExist = false;
            for (int j = 0; j < mergeList.size(); j++) {
                if (isSameItemCallback.isSame(mergeList.get(j), newList.get(i))) {
                    mergeList.set(j, newList.get(i));
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mergeList.add(newList.get(i));
            }
        }
    }

    public BaseListViewDataController<T> setLocalLoader(IDataLoader loader) {
        this.localLoader = loader;
        return this;
    }

    public BaseListViewDataController<T> setWebLoader(IDataLoader loader) {
        this.webLoader = loader;
        return this;
    }

    public BaseListViewDataController<T> setWebPagerLoader(IPagerLoader<T> loader) {
        this.webPagerLoader = loader;
        return this;
    }

    public BaseListViewDataController<T> setPageSize(int size) {
        this.pageSize = size;
        return this;
    }

    public BaseListViewDataController<T> setIsSameItem(IsSameItemCallback<T> callback) {
        this.isSameItemCallback = callback;
        return this;
    }

    public BaseListViewDataController<T> setOnCompleteCallback(IOnCompleteCallback callback) {
        this.onCompleteCallback = callback;
        return this;
    }


    public BaseListViewDataController<T> setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Only re-renders from the current state; nothing is loaded.
     */
    public BaseListViewDataController<T> refresh() {
        if (!enable) return this;
        render(null); //loading
        return this;
    }

    /**
     * 重置并重新加载
     */
    public BaseListViewDataController<T> reload() {
        // State is cleared even while disabled, so the next enable starts again from the loading
        // render.
        hasLoadLocalData = false;
        listDatas.clear();
        resp = null;

        if (!enable) return this;

        render(null); //loading
        loadLocalData();
        loadWebData();
        return this;
    }

    /**
     * Clears the same state as reload but neither renders nor loads.
     */
    public BaseListViewDataController<T> reset() {
        hasLoadLocalData = false;
        listDatas.clear();
        resp = null;
        return this;
    }

    public BaseListViewDataController<T> loadLocalData() {
        if (!enable) return this;

        // Set before the loader runs, so a loader that calls onLoadLocalData synchronously already
        // renders with the flag on.
        hasLoadLocalData = true;
        if (localLoader != null)
            localLoader.load();
        return this;
    }

    public BaseListViewDataController<T> loadWebData() {
        if (!enable) return this;

        if (webLoader != null)
            webLoader.load();
        // Both loaders run if both are set; a paged load always starts at page 1 with no previous
        // item.
        if (webPagerLoader != null) {
            curPage = 1;
            webPagerLoader.load(curPage, pageSize, null);
        }
        return this;
    }

    public BaseListViewDataController<T> loadNextPageData() {
        if (!enable) return this;

        // The page is derived from the stored item count: 25 items with pageSize 10 give 25 / 10 +
        // 1 = 3; with fewer than pageSize items this gives 1 and no last item is read.
        curPage = listDatas.size() / pageSize + 1;
        T last = null;
        if (curPage > 1) {
            last = listDatas.get(listDatas.size() - 1);
        }
        // 已有网络响应时，以响应中的页码为准
        if (resp != null) {
            // A page number in the response wins: if it reports current page 2, page 3 is
            // requested whatever the item count says.
            ResponseUtil.Pager pager = ResponseUtil.getPage(resp);
            if (pager != null) {
                curPage = pager.getCurrentPage() + 1;
            }
        }
        // The pager loader is checked only after the page is computed; without one this call
        // throws.
        if (webPagerLoader == null)
            throw new IllegalStateException("需要先设置 webPagerLoader");

        webPagerLoader.load(curPage, pageSize, last);
        return this;
    }

    /**
     * A single result is wrapped in a list; null becomes an empty list.
     */
    public void onLoadLocalData(T t) {
        List<T> list = new ArrayList<>();
        if (t != null) {
            list.add(t);
        }
        onLoadLocalData(list);
    }

    public void onLoadLocalData(List<T> datas) {
        Logger.info("TAG - 2019/3/12 - BaseListViewDataController - onLoadLocalData - " + "");
        // The data is stored even while disabled, but rendering and onComplete wait for enable.
        listDatas = datas;

        if (!enable) return;

        render(null);

        if (onCompleteCallback != null) {
            // When a web loader exists and local data is empty, onComplete waits for the web
            // result instead.
            if (datas.size() > 0 || (webLoader == null && webPagerLoader == null)) {
                onCompleteCallback.onComplete();
            }
        }
    }

    public void onLoadWebData(Response response, T t) {
        List<T> list = new ArrayList<>();
        if (t != null) {
            list.add(t);
        }
        onLoadWebData(response, list);
    }


    public void onLoadWebData(Response response, List<T> datas) {
        Logger.info("TAG - 2019/3/12 - BaseListViewDataController - onLoadWebData - ");
        // The first successful web response replaces whatever local data is held; an error keeps
        // it, so cached rows stay visible with a warning.
        if (resp == null && !response.isError()) {
            listDatas.clear();
        }
        // A successful page 1 of a paged load also clears the list, so loadWebData acts as a
        // refresh of the paged list.
        if (webPagerLoader != null && curPage == 1 && !response.isError()) {
            listDatas.clear();
        }
        resp = response;
        // Paged results are merged even on an error response; non-paged results replace the list
        // only on success; null data leaves the list untouched.
        if (datas != null) {
            if (webPagerLoader != null) {
                fullListDataUnique(listDatas, datas);
            } else if (!response.isError()) {
                listDatas = datas;
            }
        }

        if (!enable) return;
        renderInOnLoadWebData = true;
        render(null);
        renderInOnLoadWebData = false;
        // Unlike the local path, onComplete fires for every web result while enabled, error or
        // not.
        if (onCompleteCallback != null) {
            onCompleteCallback.onComplete();
        }
    }

    /**
     * A null argument starts a new render; a non-null list holds rows already built by the
     * upstream controller, to which this one appends.
     */
    protected void render(List<BaseRecyclerAdapter.DataHolder> datas) {
        if (!enable) return;
        if (datas == null) {
            if (last != null) {
                last.render(null);
                return;
            }
            datas = new ArrayList<>();
        }

        List<T> renderListDatas = new ArrayList<>();
        // The filter affects only what is shown; listDatas keeps every item, and loadNextPageData
        // counts pages from the unfiltered size.
        if (filterDataCallback != null) {
            for (T item : listDatas) {
                if (filterDataCallback.filter(item))
                    renderListDatas.add(item);
            }
        } else {
            renderListDatas = listDatas;
        }

        // Only the head of a chain reports an error while rows are still shown, through the warn
        // callback or, if none is set, a toast with the response info.
        if (resp != null && resp.isError() && last == null && renderListDatas.size() != 0) {
            //有缓存数据 并 发生错误 出现提示
            if (warnDataCallback != null)
                warnDataCallback.setDatas(resp, datas);
            else
                ToastPopupUtil.show(resp.getInfo());
        }

        if (beforeCallback != null) {
            beforeCallback.setDatas(datas);
        }
        // Without a response and rows, the loading view is shown if a web loader will still
        // answer, otherwise the no-data view; if no load was requested, only before and after rows
        // are added.
        if (resp == null && renderListDatas.size() == 0 && hasLoadLocalData) {
            if (webLoader != null || webPagerLoader != null) {
                if (loadingViewCallback != null) {
                    loadingViewCallback.setDatas(datas);
                }
            } else {
                if (noDataViewCallback != null)
                    noDataViewCallback.setDatas(datas);

            }
        } else if (resp == null && renderListDatas.size() == 0 && !hasLoadLocalData) {
            // 尚未加载任何数据，不渲染状态视图
        } else if (resp != null && resp.isError()) {
            // An error with nothing to show gives the error view; an error with rows still shows
            // the rows.
            if (renderListDatas.size() == 0) { //发生错误，都没有数据的话
                if (errorDataCallback != null) {
                    errorDataCallback.setDatas(resp, datas);
                }
            } else {//有数据 但是 发生了错误
                if (realDataCallback != null) {
                    realDataCallback.setDatas(renderListDatas, datas);
                }
            }
        } else if (resp != null && !resp.isError() && renderListDatas.size() == 0) {
            if (noDataViewCallback != null) {
                noDataViewCallback.setDatas(datas);
            }
        } else {
            if (realDataCallback != null) {
                realDataCallback.setDatas(renderListDatas, datas);
            }
        }

        if (afterCallBack != null) {
            afterCallBack.setDatas(datas);
        }
        // 判断是否能加载更多的情况：数据行数总数和页码的关系

        if (webPagerLoader != null && footerDataCallback != null && resp != null) {
            ResponseUtil.Pager pager = ResponseUtil.getPage(resp);
            // Example with pageSize 10: a total of 8 never adds a footer; a total of 25 with 10
            // shown rows does. The row count is not compared with the total, so the footer
            // callback gets resp to decide what to display.
            if (((pager != null && pager.getTotalCount() != 0 && pager.getTotalCount() >= pageSize) || resp.isError()) &&
                    renderListDatas.size() >= pageSize) {

                footerDataCallback.setDatas(resp, datas);
            }
        }

        // The rows pass down the chain; only the last controller needs an adapter, and it must
        // have one set.
        if (next != null) {
            next.render(datas);
        } else
            adapter.setDatas(datas);
    }

    /**
     * Returns next so chains read a.pipe(b).pipe(c); only piping a controller to itself is
     * rejected.
     */
    public BaseListViewDataController pipe(BaseListViewDataController next) {
        if (this == next) {
            throw new IllegalStateException("this == next is not allowed!");
        }
        this.next = next;
        next.last = this;
        return next;
    }

    /**
     * Only disables; loaders and callbacks are kept, and results that still arrive are stored but
     * not rendered.
     */
    public void destroy() {
        this.enable = false;
    }

    public int getPageSize() {
        return pageSize;
    }


    public boolean hasLoadedWebData() {
        // Also true after an error response while earlier local or web items are still held.
        return resp != null && listDatas.size() > 0;
    }

    public interface IPagerLoader<T> {
        /**
         * last is the final item currently held, or null when loading page 1.
         */
        public void load(int curPage, int pageSize, T last);
    }

    public interface IDataLoader {
        public void load();
    }

    public interface IDataCallback {
        public void setDatas(List<BaseRecyclerAdapter.DataHolder> datas);
    }

    public interface IsSameItemCallback<T2> {
        public boolean isSame(T2 item1, T2 item2);
    }

    public interface ISetErrorDataCallback {
        public void setDatas(Response resp, List<BaseRecyclerAdapter.DataHolder> datas);
    }

    public interface ISetDataFilterCallback<T2> {
        public boolean filter(T2 item);
    }

    public interface ISetRealDataCallback<T2> {
        public void setDatas(List<T2> listData, List<BaseRecyclerAdapter.DataHolder> datas);
    }

    public interface ISetDataCallback {
        public void setDatas(List<BaseRecyclerAdapter.DataHolder> datas);
    }

    public interface IOnCompleteCallback {
        public void onComplete();
    }
}
