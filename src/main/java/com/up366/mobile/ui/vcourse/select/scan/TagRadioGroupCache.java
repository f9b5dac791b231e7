/*
 * Builds rows of tag radio buttons for a given width and caches the rows, their tag data and an
 * id-to-view map in three LRU caches under a key chosen by the caller. initRowViews writes all
 * three caches under its own key, but every read (row views, data list, checked tag, heights)
 * looks up curKey, so setCurKey must name that key before those reads see the new rows. Checking a
 * button records its row in lineNum and passes the change to the hosting activity.
 */
package com.up366.mobile.ui.vcourse.select.scan;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.up366.mobile.R;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.ui.vcourse.custom_views.TagRadioGroupView;

import java.util.ArrayList;
import java.util.List;

public class TagRadioGroupCache {

    private final Context context;
    /**
     * Each cache holds at most four keys, and putting a fifth evicts that cache's least recently
     * used key. Reads update recency separately in each cache, so the three caches may not evict
     * the same key.
     */
    private final LruCache<String, SparseArray<View>> unitMapCache = new LruCache<String,  SparseArray<View>>(4);
    private final LruCache<String, List<View>> rowViewsCache = new LruCache<String,  List<View>>(4);
    private final LruCache<String, List<ViewData>> viewDataCache = new LruCache<String, List<ViewData>>(4);
    /**
     * Every cache read below uses this key; it can also be set through setCurKey.
     */
    public String curKey = "key";
    private TagRadioGroupView groupView;
    /**
     * -1 marks an unknown height, and getLineHight treats 0 the same way by measuring again.
     */
    private int lineHight = -1;
    /**
     * Row index of the last button whose checked state changed, set by the listener in
     * initGroupView.
     */
    private int lineNum = 0;

    public TagRadioGroupCache(Context mContext) {
        this.context = mContext;
    }

    public List<View> getRowViewsFromCache() {
        return rowViewsCache.get(curKey);
    }

    public List<ViewData> getViewDataListFromCache() {
        return viewDataCache.get(curKey);
    }

    public int getLineHight() {
        List<View> views = getRowViewsFromCache();
        if (views == null || views.size() == 0) {
            return 0;
        }
        // Measuring with spec 0 (unspecified, no size) makes the row report its natural height.
        // Only the first row is measured, and its height is used for every row.
        if (lineHight == -1 || lineHight == 0) {
            // 计算每行的高度
            View view = views.get(0);
            view.measure(0, 0);
            lineHight = view.getMeasuredHeight();
        }
        return lineHight;
    }

    public int getTotalHight (){
        List<View> views = getRowViewsFromCache();
        if (views == null || views.size() == 0) {
            return 0;
        }
       // For example, 3 cached rows with a line height of 40 give 120, and a missing or empty list
       // gives 0.
       return getLineHight() * views.size();
    }

    /**
     * Pairs an id and a name for one tag; the two-argument constructor leaves tagInfo null.
     */
    static public class ViewData {
        private String id;
        private String name;
        private SubjectTagInfo tagInfo;

        public ViewData(String _id, String _name) {
            id = _id;
            name = _name;
        }

        public ViewData(SubjectTagInfo subjectTagInfo) {
            this.id = subjectTagInfo.getId();
            this.name = subjectTagInfo.getName();
            this.tagInfo = subjectTagInfo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }


        public void setName(String name) {
            this.name = name;
        }

        public SubjectTagInfo getTagInfo() {
            return tagInfo;
        }

        public void setTagInfo(SubjectTagInfo tagInfo) {
            this.tagInfo = tagInfo;
        }

    }


    public String getCurKey() {
        return curKey;
    }

    public void setCurKey(String curKey) {
        this.curKey = curKey;
    }

    public int getLineNum() {
        return lineNum;
    }


    public void initRowViews(List<ViewData> tags, int width, String key) {
        initRowViews(tags, width, key, null);
    }

    /**
     * Creates a new groupView on every call, so getGroupView returns the view from the latest
     * build only. Each ButtonHolder is made from the tagInfo of its ViewData.
     */
    public void initRowViews(List<ViewData> tags, int width, String key,
                             SubjectTagInfo submitTag) {
        initGroupView(width);
        List<TagRadioGroupView.ButtonHolder> tagInfos = new ArrayList<>();
        for (ViewData viewData : tags) {
            TagRadioGroupView.ButtonHolder vHolder = groupView.new ButtonHolder(
                    viewData.getTagInfo());
            tagInfos.add(vHolder);
        }

        groupView.setTags(tagInfos);
        // 1、check第一个选项
        groupView.checkFirst();
        // 2、check传入的选项
        if (submitTag != null) {
            // Runs after checkFirst, so a submitted tag replaces the default choice; with null the
            // first option stays checked.
            groupView.checkByTag(submitTag);
        }
        // The caches are written only after checking, so the cached row views already carry the
        // chosen state. curKey is left unchanged here.
        lineHight = groupView.getLineHight();
        viewDataCache.put(key, tags);
        rowViewsCache.put(key, groupView.getRowViews());
        unitMapCache.put(key, groupView.getMap());
    }

    private void initGroupView(int width) {
        groupView = new TagRadioGroupView(context);
        groupView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The button's tag must be a ButtonHolder and the context must be a
                // ScanQuestionActivity, otherwise these casts throw ClassCastException.
                TagRadioGroupView.ButtonHolder buttonHolder = (TagRadioGroupView.ButtonHolder) buttonView.getTag();
                lineNum = buttonHolder.lineNum;
                ((ScanQuestionActivity) context).onCheckedChanged(buttonView, isChecked);
            }
        });
        groupView.setGroupWidth(width);
    }

    public TagRadioGroupView getGroupView() {
        return groupView;
    }

    /**
     * 获取cache中已经选中的标签
     */
    public SubjectTagInfo getCheckedTag() {
        SubjectTagInfo tagInfo = null;
        // Returns null when curKey has no cached map (never built or evicted) or when no button in
        // it is checked. Otherwise the first checked button in ascending key order is used.
        SparseArray<View> map = unitMapCache.get(curKey);
        if (map == null) {
            return null;
        }
        for (int i = 0; i < map.size(); i++) {
            View combineView = map.get(map.keyAt(i));
            RadioButton radioButton = (RadioButton) combineView.findViewById(R.id.radio_button);
            if (radioButton.isChecked()) {
                tagInfo = ((TagRadioGroupView.ButtonHolder) radioButton.getTag()).tagInfo;
                break;
            }
        }
        return tagInfo;
    }

}
