/*
 * Two-level category picker: a row of stage radio buttons made from level-0 categories and, for
 * the checked stage, a row of its child categories. Categories arrive as a
 * GoodsCategoryListRefresh event after Auth.cur().book().fetchGoodsCategoryList(); the view is
 * registered on EventBus only while attached. The chosen stage and the chosen child per stage are
 * saved per user in preferences on detach and restored in initData. Checking a child posts
 * RefreshRecommendList with the stage and child.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.GoodsCategoryListRefresh;
import com.up366.mobile.common.event.RefreshRecommendList;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.databinding.BookTypeSelectorViewLayoutBinding;
import com.up366.mobile.market.GoodsCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookTypeSelectorView extends PaddingShadowLayout {
    private Context context;
    private BookTypeSelectorViewLayoutBinding binding;
    /**
     * After a restore this may be a placeholder holding only a category id. It is replaced by the
     * real stage object once that stage's button is checked.
     */
    private GoodsCategory selStage;
    /**
     * Maps a stage category id to the child chosen under that stage. Restored entries are
     * placeholders with only an id, so showChilds compares them by id.
     */
    private SparseArray<GoodsCategory> subSelMap = new SparseArray<>();

    public BookTypeSelectorView(Context context) {
        super(context);
        init(context);
    }

    public BookTypeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookTypeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor there is no EventBus registration and no saving.
        if(isInEditMode())
            return;
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(isInEditMode())
            return;
        EventBusUtilsUp.unregister(this);
        // Saved text is the stage id on the first line, then one "stageId:childId" line per entry.
        // Example: stage 3, with child 12 chosen under stage 3 and 20 under stage 5, saves
        // "3\n3:12\n5:20\n" under the user's uid plus a fixed suffix.
        if(selStage != null) {
            StringBuilder text = new StringBuilder();
            text.append(selStage.getCategoryId()).append("\n");
            for (int i = 0; i < subSelMap.size(); i++) {
                text.append(subSelMap.keyAt(i)).append(":").append(subSelMap.valueAt(i).getCategoryId()).append("\n");
            }
            PreferenceUtils.putString(Auth.getUserInfo().getUid() + "book_type_selector_view", text.toString());
        }
    }

    private void init(Context context) {
        this.context = context;
        if(isInEditMode()) {
            inflate(context, R.layout.book_type_selector_view_layout, this);
            return;
        }
        // The context must be an Activity, because it is cast to one to get the inflater.
        binding = DataBindingUtil.inflate(((Activity)context).getLayoutInflater(),
                R.layout.book_type_selector_view_layout, this, true);
        // Clears any children the layout declares; both rows are filled from event data.
        binding.tagGroup.removeAllViews();
        binding.tabIndicator.removeAllViews();
        initData();
    }

    private void initData() {
        // Restores the saved selection on the main thread. The category list fetched next arrives
        // as GoodsCategoryListRefresh.
        TaskUtils.postMainTask(()->{
            String text = PreferenceUtils.getString(Auth.getUserInfo().getUid() + "book_type_selector_view", null);
            if(text != null) {
                String[] split = text.trim().split("\\n");
                selStage = new GoodsCategory();
                selStage.setCategoryId(Integer.valueOf(split[0]));
                for (int i = 1; i < split.length; i++) {
                    String[] s = split[i].split(":");
                    GoodsCategory c = new GoodsCategory();
                    c.setCategoryId(Integer.valueOf(s[1]));
                    subSelMap.put(Integer.valueOf(s[0]), c);
                }
            }else if(Auth.isAuth()) {
                selStage = new GoodsCategory();
                selStage.setCategoryId(Auth.getUserInfo().getSchoolType());
            }
        });
        Auth.cur().book().fetchGoodsCategoryList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginSuccess event) { initData(); }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final GoodsCategoryListRefresh event) {
        Task run = () -> {
            final LayoutInflater factory = LayoutInflater.from(getContext());
            List<GoodsCategory> types = event.getTypes();
            // Sorts ascending by display order, so stages and children are laid out in that order.
            Collections.sort(types, (l, h) -> (l.getDisplayOrder() - h.getDisplayOrder()));

            List<GoodsCategory> stages = new ArrayList<>();
            for (GoodsCategory type : types) {
                if(type.getLevel() == 0)
                    stages.add(type);
            }

            // Passes every category, stages included, to each stage's add. getChilds later
            // supplies the child row for the checked stage.
            for (GoodsCategory type : types) {
                for (GoodsCategory goodsCategory : stages) {
                    goodsCategory.add(type);
                }
            }

            binding.tabIndicator.removeAllViews();
            for (GoodsCategory stage : stages) {
                RadioButton stageView = (RadioButton) factory.inflate(R.layout.book_type_selector_view_layout_stage_item, binding.tabIndicator, false);
                binding.tabIndicator.addView(stageView);
                stageView.setTag(stage);
                stageView.setText(stage.getCategoryName());
                // The listener is attached before setChecked below, so checking a stage here
                // already updates selStage and builds its child row.
                stageView.setOnCheckedChangeListener((b, isChecked) -> {
                    if (isChecked) {
                        selStage = stage;
                        showChilds();
                    }
                });
                // With no selection, the first stage is checked. That sets selStage, and later
                // stages are then checked only if their id matches it.
                if (selStage == null || selStage.getCategoryId() == stage.getCategoryId())
                    stageView.setChecked(true);
            }
            // make sure one stage is checked
            if(binding.tabIndicator.getCheckedRadioButtonId() == -1 && binding.tabIndicator.getChildCount() > 0) {
                ((RadioButton)binding.tabIndicator.getChildAt(0)).setChecked(true);
            }
        };
        // With no saved child choices, the rebuild is posted to the main thread at once; otherwise
        // it goes through postLazyTaskMain under the key "BookStageTypeRefresh".
        if(subSelMap.size() == 0)
            TaskUtils.postMainTask(run);
        else
            TaskUtils.postLazyTaskMain("BookStageTypeRefresh", run);
    }

    /**
     * Rebuilds the child row for selStage. tag starts as the saved child for this stage. If there
     * is none, the first child is checked and becomes tag. Otherwise only the child with the same
     * id is checked, and if no id matches, none is checked.
     */
    private void showChilds() {
        List<GoodsCategory> childs = selStage.getChilds();
        final LayoutInflater factory = LayoutInflater.from(getContext());
        GoodsCategory tag = subSelMap.get(selStage.getCategoryId());
        binding.tagGroup.removeAllViews();
        for (GoodsCategory child : childs) {
            RadioButton view = (RadioButton) factory.inflate(R.layout.book_type_item_layout, binding.tagGroup, false);
            binding.tagGroup.addView(view);
            view.setTag(child);
            view.setText(child.getCategoryName());
            view.setOnCheckedChangeListener((a, isChecked) -> {
                if (isChecked) {
                    // Records the choice under the current stage's id, so switching stages and
                    // back restores it, and it is saved on detach.
                    subSelMap.put(selStage.getCategoryId(), child);
                    EventBusUtilsUp.post(new RefreshRecommendList(selStage, child));
                }
            });
            if (tag == null) {
                tag = child;
                view.setChecked(true);
            } else if (child.getCategoryId() == tag.getCategoryId()) {
                view.setChecked(true);
            }
        }
    }
}
