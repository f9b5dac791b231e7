/*
 * Shows the list of wrong-note subjects. Data comes either from a list passed in the launch intent
 * or from a fetch started by pull-to-refresh. The fetch is asynchronous: its result arrives as a
 * WrongNoteListRefresh event on the main thread, which rebuilds the adapter rows or shows an
 * error. Each resume after the first fetches again. The activity is registered on the event bus
 * from onCreate until onDestroy.
 */
package com.up366.mobile.course.wrongnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.event.WrongNoteListRefresh;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.course.wrongnote.modle.WrongNoteSubjectInfo;
import com.up366.mobile.databinding.ActivityWrongnoteBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WrongNoteActivity extends BaseActivity {

    private ActivityWrongnoteBinding b;
    private WrongNoteAdapter adapter;
    private List<WrongNoteSubjectInfo> wrongNoteList;

    /**
     * The first onResume is skipped because initView has already shown the intent's list or
     * started a refresh.
     */
    private boolean firstResume = true;

    public static final String INTENT_WRONG_SUBJECT = "wrong_note_subject";

    public static void startWrongNoteActivity(Context context, List<WrongNoteSubjectInfo> wrongNoteList) {
        Intent intent = new Intent(context, WrongNoteActivity.class);
        // The list must also implement Serializable at runtime, or this cast throws
        // ClassCastException.
        intent.putExtra(INTENT_WRONG_SUBJECT, (Serializable) wrongNoteList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        b = DataBindingUtil.setContentView(this, R.layout.activity_wrongnote);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        refreshWebData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    private void initView() {
        new AppBarRefreshLayoutHelper().binding(b.appBar, b.refreshLayout, b.recycleView);
        b.refreshLayout.setOnPullDownListener(this::refreshWebData);
        adapter = new WrongNoteAdapter();
        b.recycleView.setLayoutManager(new LinearLayoutManager(this));
        b.recycleView.setAdapter(adapter);

        // Null when the activity was started without the extra; in that case a refresh is
        // triggered, and otherwise the passed list is shown without fetching.
        wrongNoteList = (List<WrongNoteSubjectInfo>) getIntent().getSerializableExtra(INTENT_WRONG_SUBJECT);
        if (wrongNoteList == null) {
            b.refreshLayout.doRefresh();
        } else {
            showWrongSubject();
        }
    }

    private void refreshWebData() {
        // Returns nothing here; the result comes back through onMessageEvent.
        Auth.cur().wrongnote().fetchWrongNoteList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final WrongNoteListRefresh event) {
        // The refresh indicator is completed for both success and error.
        b.refreshLayout.complete();
        if (event.getResp().isError()) {
            Logger.info("WrongNoteActivity WrongNOteListRefresh error " + event.getResp().toString());
            showNetErrorItem(event.getResp());
            return;
        }
        wrongNoteList = event.getWrongNoteList();
        showWrongSubject();
    }

    private void showWrongSubject() {
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<BaseRecyclerAdapter.DataHolder>();
        // Each subject is followed by a type -9988 row carrying 20. For example, two subjects give
        // subject, 20, subject, 20, and then a leading 12 row is inserted at index 0, making five
        // rows.
        for (WrongNoteSubjectInfo wrongNoteData : wrongNoteList) {
            datas.add(new BaseRecyclerAdapter.DataHolder(1, wrongNoteData));
            datas.add(new BaseRecyclerAdapter.DataHolder(-9988, 20));
        }

        // An empty list produces no -9988 rows, only the no-data row with its tip.
        if (wrongNoteList.size() == 0) {
            Logger.info("WrongNoteActivity WrongNOteListRefresh no data ");
            EmptyViewModel errorDataModel = new EmptyViewModel.Builder()
                    .setType(EmptyViewModel.TYPE_NO_DATA)
                    .setTipMessage("哇！大侠好厉害，没有错题了")
                    .build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, errorDataModel));
        } else {
            datas.add(0, new BaseRecyclerAdapter.DataHolder(-9988, 12));
        }

        // reset followed by setDatas replaces every row rather than appending.
        adapter.reset();
        adapter.setDatas(datas);
    }

    private void showNetErrorItem(Response resp) {
        // If subjects are already cached, they stay on screen and only a toast reports the error.
        // The full error row appears only when the list is null or empty.
        if (wrongNoteList != null && !wrongNoteList.isEmpty()) {
            ToastPopupUtil.showError(this, ErrorMessageTool.convert(resp));
            return;
        }
        List<BaseRecyclerAdapter.DataHolder> datas = new ArrayList<>();
        EmptyViewModel errorDataModel = new EmptyViewModel.Builder()
                .setTipImage(R.drawable.bg_empty_state4)
                .setTipMessage(ErrorMessageTool.isPoorNetwork(resp) ? getString(R.string.poor_network_state_tip) : getString(R.string.live_course_server_error))
                .setLeftBtn(getString(R.string.see_help))
                .setLeftBtnListener(v -> LookHelpActivity.openPage(this))
                .setRightBtn(getString(R.string.click_retry))
                .setRightBtnListener(v -> b.refreshLayout.doRefresh())
                .build();
        datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR, errorDataModel));
        adapter.reset();
        adapter.setDatas(datas);
    }
}
