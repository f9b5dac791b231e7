/*
 * Shows the user's orders as a list and reacts to order actions through the event bus. A list data
 * controller loads orders from a local cache and from the web. The page wraps each UserOrder in a
 * MeOrderItemData, sorts them newest first and hands view-type holders to the adapter. HandleOrder
 * events start the matching account call for an order. Result events (load, cancel, delete, pay
 * status, buy result) arrive on the main thread, where the page shows a toast and reloads the
 * list. A successful pay-status event opens a bottom sheet where the user picks one of two payment
 * methods before payment starts.
 */
package com.up366.mobile.me.balanceorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.CancelUserOrder;
import com.up366.mobile.common.event.CloseBalanceActivityEvent;
import com.up366.mobile.common.event.DeleteUserOrder;
import com.up366.mobile.common.event.HandleOrder;
import com.up366.mobile.common.event.LoadUserOrder;
import com.up366.mobile.common.event.PayStatus;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.BuyGood;
import com.up366.mobile.common.logic.model.UserOrder;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.databinding.MeOrderActivityLayoutBinding;
import com.up366.mobile.me.market.MarketActivity;
import com.up366.pay.eventbus.BuyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeOrderActivity extends BaseActivity {
    private MeOrderActivityLayoutBinding binding;
    private MeOrderActivityAdapter adapter;
    /**
     * Created with this activity when the field is initialised, but configured only later in
     * initController, which must run after initView so that the adapter it receives is not null.
     */
    private USV5ListViewDataController<MeOrderItemData> controller = new USV5ListViewDataController<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.me_order_activity_layout);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only while the activity exists.
        EventBusUtilsUp.register(this);
        // initView must come before initController because it creates the adapter that
        // initController passes to the controller.
        initView();
        initController();
        new AppBarRefreshLayoutHelper().binding(binding.appBar, binding.refreshLayout, binding.recycleView);
        // Runs last so that the pull-down listener, the adapter and both loaders are all in place
        // when the first load starts.
        binding.refreshLayout.doRefresh();
    }

    private void initController() {
        controller.setWebLoader(() -> Auth.cur().account().fetchMyOrderFromWeb());
        // Builds the rows for a non-empty list: first one holder of view type -9994, then one
        // type-1 holder per order, which is the type the adapter renders as an order item.
        controller.setDataView((list, datas) -> {
            datas.add(new BaseRecyclerAdapter.DataHolder(-9994, 1));
            // Sorts the given list in place by creation time, newest first, because o2 is compared
            // to o1; orders created at 100 and 200 come out as 200, then 100.
            Collections.sort(list, (o1, o2) -> Long.compare(o2.getUserOrder().getCreateTime(), o1.getUserOrder().getCreateTime()));
            for (MeOrderItemData netData : list) {
                datas.add(new BaseRecyclerAdapter.DataHolder(1, netData));
            }
        });
        // Used when there are no orders: a single no-data holder whose button posts
        // CloseBalanceActivityEvent, opens the market page and closes this page.
        controller.setNoDataView((datas) -> {
            EmptyViewModel model = new EmptyViewModel.Builder()
                    .setTipMessage("什么都没有哎，快去学习资源看看吧")
                    .setTipImage(R.drawable.bg_empty_state3)
                    .setRightBtn("前往学习资源")
                    .setRightBtnListener((v) -> {
                        EventBusUtilsUp.post(new CloseBalanceActivityEvent());
                        v.getContext().startActivity(new Intent(v.getContext(), MarketActivity.class));
                        finish();
                    }).build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        controller.setLocalLoader(() -> Auth.cur().account().loadUserOrder());
        controller.setAdapter(adapter);
        // Ends the refresh spinner whenever the controller finishes a load.
        controller.setOnCompleteCallback(binding.refreshLayout::complete);
        controller.setEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    private void initView(){
        // A pull-down calls loadWebData on the controller, whose web loader is
        // fetchMyOrderFromWeb.
        binding.refreshLayout.setOnPullDownListener(() -> controller.loadWebData());
        adapter = new MeOrderActivityAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(adapter);
    }

    /**
     * Wraps each UserOrder in a MeOrderItemData and keeps their order; a null input gives an empty
     * list, so the controller always receives a list.
     */
    private List<MeOrderItemData> covertToDataHolder(List<UserOrder> orders) {
        List<MeOrderItemData> itemDataList = new ArrayList<>();
        if (orders == null) {
            return itemDataList;
        }
        for (UserOrder userOrder : orders) {
            itemDataList.add(new MeOrderItemData(userOrder));
        }
        return itemDataList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteUserOrder event) {
        // On failure the toast includes the server's info and the shown list stays as it was; on
        // success the order list carried by the event replaces the shown data as local data.
        if (event.resp.isError()) {
            ToastPopupUtil.showError(this, "删除失败，失败原因：" + event.resp.getInfo());
            return;
        }
        ToastPopupUtil.showSuccess(this, "删除成功");
        controller.onLoadLocalData(covertToDataHolder(event.orderList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CancelUserOrder event) {
        // Same flow as delete: on failure an error toast and no change to the list, otherwise the
        // event's order list is shown.
        if (event.resp.isError()) {
            ToastPopupUtil.showError(this, "取消失败，失败原因：" + event.resp.getInfo());
            return;
        }
        ToastPopupUtil.showSuccess(this, "取消成功");
        controller.onLoadLocalData(covertToDataHolder(event.orderList));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadUserOrder event) {
        // Stops the refresh spinner whatever the outcome. A non-null resp marks a web result and
        // goes to onLoadWebData with the orders; a null resp means the orders came from the local
        // loader.
        binding.refreshLayout.complete();
        if (event.resp != null) {
            controller.onLoadWebData(event.resp, covertToDataHolder(event.orderList));
            return;
        }
        controller.onLoadLocalData(covertToDataHolder(event.orderList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HandleOrder event) {
        // Type 0 pays, 1 cancels and 2 deletes the order by its number, each after showing a
        // loading toast; 3 opens the confirm-buy page with a BuyGood built from the order; any
        // other value does nothing.
        switch (event.type) {
            case 0:{
                ToastPopupUtil.showLoading(this, "处理中");
                Auth.cur().account().payOrder(event.itemData.getOrderNum());
                break;
            }
            case 1:{
                ToastPopupUtil.showLoading(this, "取消中");
                Auth.cur().account().cancelOrder(event.itemData.getOrderNum());
                break;
            }
            case 2:{
                ToastPopupUtil.showLoading(this, "删除中");
                Auth.cur().account().deleteOrder(event.itemData.getOrderNum());
                break;
            }
            case 3:{
                Intent intent = new Intent(this, MeConfirmBuyActivity.class);
                intent.putExtra("good", new BuyGood(event.itemData.getUserOrder()));
                startActivity(intent);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayStatus event) {
        // Dismisses any loading toast before the result is reported.
        ToastPopupUtil.dismiss(this);
        // A non-zero code stops here and shows the server's info.
        if (event.resp.getCode() != 0) {
            ToastPopupUtil.showError(this, "操作失败,失败原因：\n" + event.resp.getInfo());
            return;
        }
        // Only a moneyType equal to "024" goes on to the payment sheet; any other value shows an
        // error and stops.
        if (!"024".equals(event.moneyType)) {
            ToastPopupUtil.showError(this, "苹果手机购买的产品，请用苹果手机去支付！");
            return;
        }
        // Two payment options whose data values are 1 and 2; option 1 starts selected.
        List<BottomSheetModel> models = new ArrayList<>();
        BottomSheetModel<Integer> model = new BottomSheetModel<>();
        model.setDrawableId(R.drawable.icon_wechat_pay);
        model.setContent("微信");
        model.setData(1);
        model.setSelected(true);
        models.add(model);
        model = new BottomSheetModel<>();
        model.setDrawableId(R.drawable.icon_alipay);
        model.setContent("支付宝");
        model.setData(2);
        model.setSelected(false);
        models.add(model);
        BottomSheetHelper helper = new BottomSheetHelper(this);
        // Clicking an item does not close the sheet, so the choice can still change; the footer
        // button acts on the chosen model.
        helper.setTitle("请选择支付方式")
                .setContents(models)
                .setBottomBtn("去支付")
                .setItemDisSelectedVisible(true)
                .setItemClickDismiss(false)
                .setFooterListener((dialog, data) -> {
                    // When PlatformUtils.isNeedClose() is true, payment is blocked: the sheet
                    // closes and an info tip is shown instead.
                    if (PlatformUtils.isNeedClose()) {
                        helper.getBottomSheet().dismiss();
                        ToastPopupUtil.showInfo(this, getString(R.string.pay_close_tip));
                        return;
                    }
                    // Data 2 goes to aliPay; any other value, including 1, goes to wxPay, which
                    // runs only if PackageUtils.isWXInstalled() is true and otherwise shows an
                    // error.
                    if (((Integer) data.getData()) == 2) {
                        Auth.cur().account().aliPay(event.recId, this);
                    } else {
                        if(!PackageUtils.isWXInstalled()) {
                            ToastPopupUtil.showError(this, getString(R.string.buy_tip_no_wxapp));
                        } else {
                            Auth.cur().account().wxPay(event.recId, this);
                        }
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyResult e) {
        // After a purchase result the orders are fetched again from the web, with the same call
        // the controller's web loader makes.
        Auth.cur().account().fetchMyOrderFromWeb();
    }

    /**
     * Opens this page from any Context.
     */
    public static void openPage(Context context) {
        context.startActivity(new Intent(context, MeOrderActivity.class));
    }
}
