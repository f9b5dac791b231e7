/*
 * A horizontal strip of the user's books with a count label and a link to the full book page.
 * initAttr wires a USV5ListViewDataController to the list adapter with empty local and web
 * loaders. setData pushes either local or web results into it, and the callbacks set here turn
 * those results into book rows, an empty tip or an error tip. Books are sorted by most recent
 * study time and cut to seven before display, while the count label uses the size of the full
 * list.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.databinding.MeCourseViewLayoutBinding;
import com.up366.mobile.me.book.MeHomeMyBookAdpter;
import com.up366.mobile.me.book.MeMyBookActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeCourseBookView extends FrameLayout {

    private MeCourseViewLayoutBinding binding;

    public MeCourseBookView(@NonNull Context context) {
        super(context);
        initAttr(context,null,0);
    }

    public MeCourseBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context,attrs,0);
    }

    public MeCourseBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context,attrs,defStyleAttr);
    }

    private void initAttr(Context context,@Nullable AttributeSet attrs, int defStyleAttr){
        binding = (MeCourseViewLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.me_course_view_layout,this,true);
        // The header text logs a monitor event and then opens the full book page.
        binding.courseViewTextBtn.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_我的课本);
            MeMyBookActivity.openPage(context);
        });
        MeHomeMyBookAdpter adapter = new MeHomeMyBookAdpter();
        binding.courseViewRecycleView.setLayoutManager(new LinearLayoutManager(binding.courseViewRecycleView.getContext(),
                RecyclerView.HORIZONTAL,false));
        binding.courseViewRecycleView.setAdapter(adapter);

        controller = new USV5ListViewDataController<>(getContext());
        controller.setAdapter(adapter);
        controller.setLocalLoader(() -> {});
        controller.setWebLoader(() -> {
        });
        // After each load the strip scrolls back to its first item, so the most recently studied
        // book is in view.
        controller.setOnCompleteCallback(() -> binding.courseViewRecycleView.scrollToPosition(0));
        // Items are matched by book ID; getBookId must not be null, since equals is called on it.
        controller.setIsSameItem((myBook, myBook2) -> myBook.getBookId().equals(myBook2.getBookId()));
        controller.setLoadingView(dataS -> {});
        controller.setNoDataView(dataS -> {
            EmptyViewModel model = new EmptyViewModel.Builder().setTipImage(R.drawable.bg_empty_state5).setTipMessage("暂无课本~去瞅瞅学习资源里都有什么吧！").build();
            dataS.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA,model));
        });
        controller.setErrorView((response, dataS) -> {
            EmptyViewModel model = new EmptyViewModel.Builder().setTipImage(R.drawable.bg_empty_state5)
                    .setTipMessage("啊！不要啊！网络怎么可以这么差！")
                    .setRightBtn("点击重试")
                    .setRightBtnListener(v -> controller.loadWebData()).build();
            dataS.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR,model));
        });
        // Each book yields two rows: the book itself (type 1), then a -9990 row holding its
        // position. For three books the rows are book, 0, book, 1, book, 2.
        controller.setDataView((myBooks, dataS) -> {
            int index = 0;
            for (MyBook myBook : myBooks) {
                dataS.add(new BaseRecyclerAdapter.DataHolder(1,myBook));
                dataS.add(new BaseRecyclerAdapter.DataHolder(-9990,index++));
            }
        });
        controller.setEnable(true);

    }

    private USV5ListViewDataController<MyBook> controller;

    /**
     * A null event clears the strip through the local path and shows a count of zero.
     */
    public void setData(MyBookListEvent bookListEvent){
        if(bookListEvent == null){
            controller.onLoadLocalData(new ArrayList<>());
            binding.courseViewTextRight.setText("共0个");
            return;
        }
        // A response means the data came from the web. On an error response the count reads zero,
        // but the filtered books are still passed to the controller along with the response.
        if(bookListEvent.resp != null) {
            controller.onLoadWebData(bookListEvent.resp, filterDataS(bookListEvent.books));
            if(!bookListEvent.resp.isError())
            binding.courseViewTextRight.setText(String.format("共%d个",bookListEvent.books.size()));
            else binding.courseViewTextRight.setText("共0个");
        }
        else {
            controller.onLoadLocalData(filterDataS(bookListEvent.books));
            binding.courseViewTextRight.setText(String.format("共%d个",bookListEvent.books.size()));
        }

    }

    /**
     * Sorts the given list in place, newest lastStudyTime first, and returns at most seven books.
     * Past seven it returns a subList view backed by the caller's list. Null or empty input gives
     * a new empty list.
     */
    private List<MyBook> filterDataS(List<MyBook> myBooks) {
        if(myBooks == null || myBooks.size() == 0)
            return new ArrayList<>();
        Collections.sort(myBooks,(o1, o2) -> Long.compare(o2.getLastStudyTime(),o1.getLastStudyTime()));
        return myBooks.size() > 7 ? myBooks.subList(0,7) : myBooks;
    }
}
