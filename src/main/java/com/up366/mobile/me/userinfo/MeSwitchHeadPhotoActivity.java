/*
 * Lets the user pick a head photo from a two-column grid and save it as their profile photo.
 * onCreate registers for bus events, shows a loading state, wires the grid to a list controller
 * and asks for the photo list; the grid only appears once a HeadPhotoListEvent brings a usable
 * list, which is kept in datas. Tapping an item arrives as SelectHeadPhotoEvent, which previews
 * that photo and moves the selected flag onto it. The save button reads the selected flag from
 * datas and either requests an update or, when nothing changed, posts a MeHeadPhotoUpdateEvent
 * itself. Both paths end in the update handler, which closes the page on success or shows an error
 * toast.
 */
package com.up366.mobile.me.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.HeadPhotoListEvent;
import com.up366.mobile.common.event.MeHeadPhotoUpdateEvent;
import com.up366.mobile.common.event.SelectHeadPhotoEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.UserPhoto;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.databinding.MeSwitchHeadPhotoActivityLayoutBinding;
import com.up366.qmui.util.QMUIStatusBarHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeSwitchHeadPhotoActivity extends BaseActivity {
    private MeSwitchHeadPhotoActivityLayoutBinding binding;
    /**
     * Turns each UserPhoto list into adapter rows through the data view set in initController.
     */
    private USV5ListViewDataController<UserPhoto>  controller;
    private MeSwitchHeadPhotoActivityAdapter adapter;
    /**
     * Photo list last accepted from a HeadPhotoListEvent; the save click and the selection handler
     * read and change the selected flags on these objects.
     */
    private List<UserPhoto> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        binding = DataBindingUtil.setContentView(this, R.layout.me_switch_head_photo_activity_layout);
        adapter = new MeSwitchHeadPhotoActivityAdapter();
        initView();
        initController();
        Auth.cur().info().fetchPhotoList();
    }

    private void initView() {
        BitmapUtilsUp.display(binding.mePhotoImg, Auth.getUserInfo().getPhotoUrl(), R.drawable.icon_head_photo_default);
        // The grid stays hidden behind the loading state until a non-empty list is accepted.
        binding.recycleView.setVisibility(View.INVISIBLE);
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.emptyView.showTransparentLoadingState();
        binding.recycleView.setAdapter(adapter);
        binding.recycleView.setLayoutManager(new GridLayoutManager(this,2));
        // The first selected photo in datas is the one saved; with none selected only an info
        // toast is shown.
        binding.saveHeadPhoto.setOnClickListener(v->{
            Up366AppMonitor.onEvent(CustomEvent.我的_个人资料_头像_保存);
            UserPhoto data =null;
            for(UserPhoto d:datas){
                if(d.isSelected()){
                    data = d;
                    break;
                }
            }
            if (data==null) {
                ToastPopupUtil.showInfo(this,"请先选择头像");
                return;
            }
            // The choice equals the current photo, so no request is sent; a response with code 0
            // is wrapped in the update event so the handlers here and in the profile page run as
            // they do after a save.
            if(data.getUrl().equals(Auth.getUserInfo().getPhotoUrl())){//未更改头像
                Response res = new Response();
                res.setCode(0);
                MeHeadPhotoUpdateEvent head = new MeHeadPhotoUpdateEvent(res,data);
                EventBusUtilsUp.post(head);
                return;
            }
            // This loading toast is dismissed in onMessageEvent(MeHeadPhotoUpdateEvent).
            ToastPopupUtil.showLoading(this,"保存中");
            Auth.cur().info().updateUserPhoto(data);
        });
    }

    private void initController() {
        controller = new USV5ListViewDataController<>(this);
        controller.setLocalLoader(() -> Auth.cur().info().loadUserPhotoList());
        // Each photo becomes a row of view type 1, drawn by the adapter as a HeadPhotoItemView,
        // and one row of type -9994 is appended, which the adapter leaves to its default handling;
        // three photos give four rows.
        controller.setDataView((list, datas) -> {
            for (UserPhoto data : list) {
                datas.add(new BaseRecyclerAdapter.DataHolder(1, data));
            }
            datas.add(new BaseRecyclerAdapter.DataHolder(-9994, 1));
        });
        controller.setAdapter(adapter);
        controller.setEnable(true);
    }


    @Override
    protected void onDestroy() {
        EventBusUtilsUp.unregister(this);
        super.onDestroy();
    }

    public static void openPage(Context context) {
        context.startActivity(new Intent(context, MeSwitchHeadPhotoActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectHeadPhotoEvent event) {
        // Only photos whose uid equals the tapped photo's stay selected, so the save click finds
        // that one; refresh redraws the grid with the new flags.
        BitmapUtilsUp.display(binding.mePhotoImg, event.photoData.getUrl(),R.drawable.icon_head_photo_default);
        for (UserPhoto d : datas) {
            d.setSelected(event.photoData.getUid().equals(d.getUid()));
        }
        controller.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeHeadPhotoUpdateEvent event) {
        // The loading toast goes away whatever the result.
        ToastPopupUtil.dismiss(this);
        if (!event.response.isError()) {
            finish();
            return;
        }
        // The message depends on connectivity; only the connected case is logged as a server
        // error.
        if (NetworkUtilsUp.isConnected()) {
            Logger.error("save head photo error : " + event.response);
            ToastPopupUtil.showInfo(this,"服务器异常，请稍后重试");
        } else {
            ToastPopupUtil.showInfo(this,"保存失败：网络原因，请稍后重试！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HeadPhotoListEvent event) {
        binding.saveHeadPhoto.setVisibility(View.VISIBLE);
        // A list without a response, or a successful response with a non-empty list, replaces
        // datas and shows the grid.
        if(event.resp==null&&event.photos.size()!=0){
            datas = event.photos;
            binding.emptyView.setVisibility(View.INVISIBLE);
            binding.recycleView.setVisibility(View.VISIBLE);
            controller.onLoadLocalData(datas);
            return;
        }
        if(event.resp!=null&&!event.resp.isError()&&event.photos!=null&&event.photos.size()!=0){
            datas = event.photos;
            binding.emptyView.setVisibility(View.INVISIBLE);
            binding.recycleView.setVisibility(View.VISIBLE);
            controller.onLoadLocalData(datas);
            return;
        }
        // A later empty or failed result leaves a list that is already shown untouched.
        if(datas!=null&&datas.size()>0){
            return;
        }
        datas = event.photos;
        // First load failed: the save button is hidden and the error state's click shows loading
        // and fetches again.
        if (event.resp != null && event.resp.isError()) {
            //首次获取失败
            binding.saveHeadPhoto.setVisibility(View.INVISIBLE);
            binding.emptyView.setVisibility(View.INVISIBLE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.emptyView.showErrorState(v -> {
                binding.emptyView.showTransparentLoadingState();
                Auth.cur().info().fetchPhotoList();
            });
        } else if (datas == null || datas.size() == 0) {
            //首次获取空
            binding.emptyView.setVisibility(View.VISIBLE);
            // First load returned nothing: the empty state with its message replaces the grid.
            binding.recycleView.setVisibility(View.INVISIBLE);
            binding.emptyView.showEmptyState("没有可以选择头像呀！");
        }
    }
}
