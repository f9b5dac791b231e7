/*
 * Builds a radio-button tag panel from a list of ViewData and keeps its row views, its
 * position-to-view map and its data in three small LRU caches under a caller-chosen string key.
 * The getters read whichever entry curKey points at, while initRowViews writes under the key it is
 * given, so the two keys must agree for the getters to see fresh results. initRowViews must run
 * before getGroupView returns anything but null. A check-change listener records the row of the
 * button that fired and forwards the event to the hosting activity.
 */
package com.up366.mobile.activity.vcourse.select.scan;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.custom_views.TagRadioGroupView;
import com.up366.mobile.logic.course.SubjectTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频教程知识点分类筛选扫题教学页面tag容器封装类
 */
public class TagRadioGroupCache {
    /**
     * Tag容器
     */
    private TagRadioGroupView groupView;
    /**
     * 视频教程知识点tag行列位置跟控件映射
     */
    private final LruCache<String, SparseArray<View>> unitMapCache = new LruCache<>(4);
    /**
     * 视频教程知识点tag每一行的控件
     */
    private final LruCache<String, List<View>> rowViewsCache = new LruCache<>(4);
    /**
     * Tag data per key; like the other two caches it holds at most 4 keys, so a fifth key evicts
     * the least recently used one.
     */
    private final LruCache<String, List<ViewData>> viewDataCache = new LruCache<>(4);
    /**
     * 当前学科下的缓存key
     */
    public String curKey = "key";
    /**
     * Tag容器单行的高度
     */
    private int lineHight = -1;
    /**
     * 当前选中的tagTextView的行数
     */
    private int lineNum = 0;
    /**
     * 跟扫题教学页面交互用的上下文
     */
    private final Context context;

    public TagRadioGroupCache(Context context) {
        this.context = context;
    }

    public List<View> getRowViewsFromCache() {
        // Gives null when curKey was never filled or has been evicted.
        return rowViewsCache.get(curKey);
    }

    public List<ViewData> getViewDataListFromCache() {
        return viewDataCache.get(curKey);
    }

    /**
     * 获取Tag容器中每一行的高度
     *
     * @return 每一行的高度
     */
    public int getLineHight() {
        List<View> list = getRowViewsFromCache();
        if (null == list || list.size() == 0) {
            return 0;
        }
        // initRowViews normally sets the height from the group view, so this fallback measures the
        // first row with unspecified size only when that gave 0 or nothing was built yet.
        if ((lineHight == -1) || (lineHight == 0)) {
            View v = list.get(0);
            v.measure(0, 0);
            lineHight = v.getMeasuredHeight();
        }
        return lineHight;
    }

    /**
     * 获取Tag容器的总高度
     *
     * @return Tag容器的总高度
     */
    public int getTotalHight() {
        List<View> list = getRowViewsFromCache();
        if (null == list || list.size() == 0) {
            return 0;
        }
        // Assumes every row is as tall as the first, e.g. 3 rows at 40 px give 120 px.
        return getLineHight() * list.size();
    }

    /**
     * 获取当前视频教学页面知识点分类tag的缓存key
     *
     * @return 缓存key
     */
    public String getCurKey() {
        return curKey;
    }

    /**
     * 设置缓存key
     *
     * @param curKey 视频教程知识点分类tag的缓存key
     */
    public void setCurKey(String curKey) {
        this.curKey = curKey;
    }

    /**
     * 获取当前选中的tagTextView的行数
     *
     * @return 当前选中的tagTextView的行数
     */
    public int getLineNum() {
        return lineNum;
    }

    /**
     * 初始化Tag容器
     *
     * @param data      视频教程知识点分类tag的数据
     * @param width     知识点分类Tag容器的宽度
     * @param tagKeyCur 视频教程知识点分类tag的缓存key
     */
    public void initRowViews(List<ViewData> data, int width, String tagKeyCur) {
        // With no checked tag, the first tag stays the checked one.
        initRowViews(data, width, tagKeyCur, null);
    }

    /**
     * 初始化Tag容器
     *
     * @param data      视频教程知识点分类tag的数据
     * @param width     知识点分类Tag容器的宽度
     * @param tagKeyCur 视频教程知识点分类tag的缓存key
     * @param checkedInfo 当前选中的Tag
     */
    public void initRowViews(List<ViewData> data, int width, String tagKeyCur, SubjectTagInfo checkedInfo) {
        // Each call builds a fresh group view and replaces the previous one, while rows cached
        // under other keys stay in the caches.
        initGroupView(width);
        List<TagRadioGroupView.ButtonHolder> tags = new ArrayList<>();
        for (ViewData v: data) {
            // ButtonHolder is an inner class, so each holder is bound to this particular group
            // view.
            TagRadioGroupView.ButtonHolder vHolder = groupView.new ButtonHolder(v.getTagInfo());
            tags.add(vHolder);
        }
        groupView.setTags(tags);
        // The first tag is checked as a default before checkByTag, so a given checkedInfo
        // overrides it and its absence still leaves one tag checked.
        groupView.checkFirst();
        if (checkedInfo != null) {
            groupView.checkByTag(checkedInfo);
        }
        // Overwritten on every build whatever the key, so it reflects the last built panel.
        lineHight = groupView.getLineHight();
        //放入各种缓存中
        viewDataCache.put(tagKeyCur, data);
        rowViewsCache.put(tagKeyCur, groupView.getRowViews());
        unitMapCache.put(tagKeyCur, groupView.getMap());
    }

    /**
     * 初始化Tag容器
     *
     * @param width Tag容器的宽度
     */
    private void initGroupView(int width) {
        groupView = new TagRadioGroupView(context);
        groupView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//监听器

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                //得到实体Holder
                TagRadioGroupView.ButtonHolder holder = (TagRadioGroupView.ButtonHolder) buttonView.getTag();
                lineNum = holder.lineNum; //得到行编号
                ((ScanQuestionActivity) context).onCheckedChanged(buttonView, isChecked);
            }
        });
        // The width is set only after the listener is attached.
        groupView.setGroupWidth(width);
    }

    /**
     * 获取Tag容器
     *
     * @return Tag容器
     */
    public TagRadioGroupView getGroupView() {
        return groupView;
    }

    /**
     * 获取当前学科选中的tagInfo
     */
    public SubjectTagInfo getCheckedTag() {
        // Returns the first checked tag, or null when curKey has no entry or none is checked.
        SparseArray<View> map = unitMapCache.get(curKey);
        if (map == null) {
            return null;
        }
        // SparseArray iterates in ascending key order, so the lowest-positioned checked tag wins;
        // each stored view must contain R.id.radio_button whose tag is a ButtonHolder.
        for (int i = 0; i < map.size(); i++) {
            View view = map.get(map.keyAt(i));
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            if (radioButton.isChecked()) {
                TagRadioGroupView.ButtonHolder holder = (TagRadioGroupView.ButtonHolder) radioButton.getTag();
                return holder.tagInfo;
            }
        }
        return null;
    }

    /**
     * 视频教程知识点分类tag的数据
     */
    public static class ViewData {
        private String id;// 唯一ID
        private String name; //名称
        private SubjectTagInfo tagInfo;

        /**
         * Leaves tagInfo null, and initRowViews hands that null straight to ButtonHolder.
         */
        public ViewData(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * id and name are copied from tagInfo once; later setters change them without touching
         * tagInfo.
         */
        public ViewData(SubjectTagInfo tagInfo) {
            this.id = tagInfo.getId();
            this.name = tagInfo.getName();
            this.tagInfo = tagInfo;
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
}
