/*
 * Shows a horizontally swiping carousel of parent-binding QR code cards and opens the share page
 * for the card in view. onCreate subscribes to events, asks Auth to fetch the codes, and then
 * initView seeds the adapter with two placeholder cards, one public and one program type. The
 * LoadParentQcodeEvent handler later replaces those placeholders and enables the share button when
 * the response has no error. onResume shows a toast when the share page has left a save flag in
 * the memory cache. Event registration in onCreate is paired with unregistration in onDestroy.
 */
package com.up366.mobile.me.bindingparent;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.event.LoadParentQcodeEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.ParentQcode;
import com.up366.mobile.common.logic.model.ParentQcodeResponse;
import com.up366.mobile.common.utils.DataHolderUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.BindingParentView;
import com.up366.mobile.databinding.MeBindingParentAcivityLayoutBinding;
import com.up366.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeBindingParentActivity extends BaseActivity {
    private MeBindingParentAcivityLayoutBinding binding;
    /**
     * Created at field initialisation so it already exists when initView or the event handler
     * calls setDatas on it.
     */
    private RecycleAdapter adapter = new RecycleAdapter();
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        // Inflated with no parent and then installed as the content view on the next line.
        this.binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.me_binding_parent_acivity_layout, null, true);
        setContentView(this.binding.getRoot());
        // Registering before the fetch starts means a result event posted by that fetch can reach
        // onMessageEvent.
        EventBusUtilsUp.register(this);
        Auth.cur().info().fetchParentQcode();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The value is written only by MeBindingParentSharedActivity's callback, after a
        // successful save to the device.
        String data = (String) Auth.cur().cache().loadMemorySync("SAVE_SHARE_PICTURE");
        if("SUCCESS".equals(data)){
            ToastPopupUtil.showSuccess(this, "保存成功");
        }
    }

    private void initView() {
        binding.shareBtn.setOnClickListener(view -> {
            // The card at the first visible position counts as the current one, which the snap
            // helper keeps aligned. Its holder's o is a ParentQcodeResponse, and its result is
            // handed to the share page.
            ParentQcode qcode = ((ParentQcodeResponse) adapter.getDatas().get(layoutManager.findFirstVisibleItemPosition()).o).result;
            MeBindingParentSharedActivity.openPage(this, qcode);
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recycleView.setLayoutManager(layoutManager);
        binding.recycleView.setAdapter(adapter);

        // The snap helper settles each swipe on one card. Once scrolling goes idle, the guide
        // indicator is moved to that card's index.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(binding.recycleView);
        binding.recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    binding.guide.setCurIndex(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });

        // Two placeholder responses with a null first argument, one per code type, keep the
        // carousel filled until the fetch event arrives.
        List<ParentQcodeResponse> datas = new ArrayList<>();
        datas.add(new ParentQcodeResponse(null, new ParentQcode(ParentQcode.TYPE_PUBLIC)));
        datas.add(new ParentQcodeResponse(null, new ParentQcode(ParentQcode.TYPE_PROGRAME)));
        adapter.setDatas(DataHolderUtils.convertToDataHolder(datas));
    }

    @Override
    protected void onDestroy() {
        EventBusUtilsUp.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadParentQcodeEvent event){
        // The list is replaced with event.result whether or not the response is an error. Only a
        // non-error response turns the share button on.
        adapter.setDatas(DataHolderUtils.convertToDataHolder(event.result));
        if(!event.resp.isError()) binding.shareBtn.setEnabled(true);
    }

    /**
     * Every row, whatever its view type, is a BindingParentView bound to the ParentQcodeResponse
     * stored in its DataHolder.
     */
    class RecycleAdapter extends BaseRecyclerAdapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(new BindingParentView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DataHolder dataHolder = datas.get(position);
            BindingParentView itemView = (BindingParentView)holder.itemView;
            itemView.setData((ParentQcodeResponse) dataHolder.o);
        }
    }
}
