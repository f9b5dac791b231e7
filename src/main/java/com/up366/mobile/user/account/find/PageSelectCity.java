/*
 * Shows the city picker of the account-finding flow: a pull-to-refresh list of cities grouped
 * under letter headers, a current-location row, and an A–Z side bar that jumps to a group. The
 * constructor inflates the layout, wires the list, then configures the data controller and starts
 * a refresh. The controller's web loader fetches the city list, and setDataView flattens it into
 * adapter rows. A separate location fetch stores currentCityInfo and refreshes the controller so
 * the location row is rebound. Tapping a city writes cityId and cityName into the activity's
 * intent before opening the school-search page, which is how the choice reaches later pages.
 */
package com.up366.mobile.user.account.find;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCode;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AccountCityInfo;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.AccountCityItemTitleView;
import com.up366.mobile.common.views.AccountCityItemView;
import com.up366.mobile.common.views.AccountLocationItemView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountFindActivitySelectCityLayoutBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageSelectCity {
    private final Activity activity;
    private final AccountFindActivitySelectCityLayoutBinding selectCityBinding;
    private Adapter adapter;
    private List<AccountCityInfo> cityInfos = new ArrayList<>();
    private AccountCityInfo currentCityInfo;
    private USV5ListViewDataController<AccountCityInfo> controller;

    /**
     * initView must run before initController because the controller is handed the adapter that
     * initView creates; doRefresh comes last so loading starts only after every listener is
     * attached.
     */
    public PageSelectCity(Activity activity, FrameLayout content, CollapsingToolbarLayout collapsingToolbarLayout, AppBarLayout appBar) {
        this.activity = activity;
        controller = new USV5ListViewDataController<>(activity);
        collapsingToolbarLayout.setTitle("请选择你所在的城市");
        this.selectCityBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_find_activity_select_city_layout, content, true);
        this.initView(activity, appBar);
        this.initController();
        this.selectCityBinding.refreshLayout.doRefresh();
    }

    private void initView(Activity activity, AppBarLayout appBar) {
        adapter = new Adapter(activity);
        // Links the app bar to the refresh layout and the list so collapsing and pull-to-refresh
        // work together.
        new AppBarRefreshLayoutHelper().binding(appBar, selectCityBinding.refreshLayout, selectCityBinding.recycleView);
        selectCityBinding.recycleView.setLayoutManager(new LinearLayoutManager(activity));
        selectCityBinding.recycleView.setAdapter(adapter);
        selectCityBinding.recycleView.addItemDecoration(new SelectCityFloatTitleItemDecoration());
        // The refresh layout's complete listener just calls its own complete(), and the
        // controller's completion callback calls the same method once data is rendered.
        selectCityBinding.refreshLayout.setOnCompleteListener(selectCityBinding.refreshLayout::complete);
        // A pull-down triggers the controller's web loader set in initController, which
        // re-requests the city dictionary.
        selectCityBinding.refreshLayout.setOnPullDownListener(() -> controller.loadWebData());
        selectCityBinding.letterSelect.setLetters(Arrays.asList("A B C D E F G H I J K L M N O P Q R S T U V W X Y Z".split(" ")));
        // The big letter bubble starts fully transparent; getOnLetterSelectListener reads this
        // alpha to decide whether a scroll is needed.
        selectCityBinding.select.setAlpha(0.f);
        selectCityBinding.letterSelect.setOnSelectListener(this::getOnLetterSelectListener);
    }

    /**
     * The location request starts here, in parallel with the list load; whichever finishes later,
     * the controller refresh it triggers rebinds the location row with both cityInfos and
     * currentCityInfo.
     */
    private void initController() {
        fetchCurrentLocation();
        controller.setWebLoader(() -> {
            Auth.mgr().fetchAccountDictList((resp, result) -> {
                Logger.info("TAG - PageSelectCity - onResult - isError : " + resp.isError());
                // The raw response and result are passed to the controller, which decides between
                // rendering and error handling.
                controller.onLoadWebData(resp, result);
            });
        });
        // The letter bar is hidden before each render and shown again only by setDataView, so it
        // stays hidden when no city list is rendered.
        controller.setBeforeRender(datas -> {
            selectCityBinding.letterSelect.setVisibility(View.INVISIBLE);
        });
        // Builds rows as a "定位城市" header, the location row, then for each city an optional letter
        // header followed by the city row. A header is added whenever the first letter differs
        // from the previous city's; otherwise a -9993 row carrying the index goes in its place.
        // For first letters A, A, B the rows are header, location, header "A", city 0, -9993 row
        // (1), city 1, header "B", city 2.
        controller.setDataView((list, datas) -> {
            // Kept so the location row can be bound with the full city list.
            cityInfos = list;
            selectCityBinding.letterSelect.setVisibility(View.VISIBLE);
            datas.add(new BaseRecyclerAdapter.DataHolder(-9995, "定位城市"));
            datas.add(new BaseRecyclerAdapter.DataHolder(Adapter.TYPE_LOCATION));
            // Starts at 0 so the first city always gets a header.
            char lastLetter = 0;
            for (int i = 0; i < list.size(); ++i) {
                AccountCityInfo info = list.get(i);
                char letter = info.getFirstLetter();
                if (lastLetter != letter) {
                    lastLetter = letter;
                    datas.add(new BaseRecyclerAdapter.DataHolder(-9995, String.valueOf(letter)));
                } else {
                    datas.add(new BaseRecyclerAdapter.DataHolder(-9993, i));
                }
                datas.add(new BaseRecyclerAdapter.DataHolder(Adapter.TYPE_CONTENT_CITY, info));
            }
        });
        controller.setAdapter(adapter);
        controller.setOnCompleteCallback(() -> selectCityBinding.refreshLayout.complete());
        this.controller.setEnable(true);
    }

    /**
     * Handles the side bar: a non-empty letter scrolls the list to a header and shows the letter
     * in the bubble; null starts the fade-out animation.
     */
    private void getOnLetterSelectListener(String letter) {
        if (!StringUtils.isEmptyOrNull(letter)) {
            // Skips the scroll when the bubble is already fully visible with the same letter, so
            // repeated events for one letter don't keep re-scrolling.
            if (selectCityBinding.select.getAlpha() < 1.0f || !selectCityBinding.select.getText().equals(letter)) {
                int position = 0;
                char selLetter = letter.charAt(0);
                List<BaseRecyclerAdapter.DataHolder> datas = adapter.getDatas();
                for (int i = 0; i < datas.size(); i++) {
                    BaseRecyclerAdapter.DataHolder data = datas.get(i);
                    // Only -9995 rows carry a String header; all other rows are skipped.
                    if (data.viewType != -9995) {
                        continue;
                    }
                    String charData = (String) data.o;
                    char targetLetter = charData.charAt(0);
                    // Picks the first header whose letter is at or after the chosen one and not
                    // above 'Z'; the "定位城市" header's first character is above 'Z', so it is never
                    // chosen. With headers A, B, D, choosing C scrolls to D; if no header
                    // qualifies, position stays 0 and the list goes to the top.
                    if (targetLetter <= 'Z' && selLetter <= targetLetter) {
                        position = i;
                        break;
                    }
                }
                LinearLayoutManager lm = (LinearLayoutManager) selectCityBinding.recycleView.getLayoutManager();
                if (lm != null) {
                    // Offset 0 puts the header at the very top of the list instead of merely
                    // bringing it on screen.
                    lm.scrollToPositionWithOffset(position, 0);
                }
            }
        }
        if (letter == null) {
            // Over 5 seconds the bubble fades out, spins by random amounts up to 720 degrees on
            // each axis, shrinks to a tenth of its size and drops by one and a half times its
            // height.
            selectCityBinding.select.animate()
                    .alpha(0.f)
                    .setDuration(5000)
                    .rotationBy((float) (Math.random() * 720))
                    .rotationXBy((float) (Math.random() * 720))
                    .rotationYBy((float) (Math.random() * 720))
                    .scaleX(0.1f)
                    .scaleY(0.1f)
                    .translationYBy(selectCityBinding.select.getHeight() * 1.5f)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            selectCityBinding.select.setText(letter);
            // Cancelling the running fade-out and resetting every transform restores the bubble to
            // full size and opacity before it shows the new letter.
            selectCityBinding.select.animate().cancel();
            selectCityBinding.select.setAlpha(1.0f);
            selectCityBinding.select.setScaleX(1.0f);
            selectCityBinding.select.setScaleY(1.0f);
            selectCityBinding.select.setTranslationY(0f);
            selectCityBinding.select.setRotation(0f);
            selectCityBinding.select.setRotationX(0f);
            selectCityBinding.select.setRotationY(0f);
            selectCityBinding.select.setText(letter);
        }
    }

    private void fetchCurrentLocation() {
        // The result is stored even when the response is an error, and the controller is refreshed
        // in both cases so the location row is rebound. On success the popup is dismissed after
        // one second.
        Auth.mgr().fetchCurrentCityInfo((resp, result) -> {
            if (resp.isError()) {
                ToastPopupUtil.showInfo(activity, resp);
            } else {
                TaskUtils.postMainTaskDelay(1000, () -> ToastPopupUtil.dismiss(activity));
            }
            currentCityInfo = result;
            controller.refresh();
        });
    }

    /**
     * Builds title, city and location rows, and hands any other view type to the base class's
     * defaultHandler.
     */
    private class Adapter extends USV5RecyclerAdapter {
        private Activity activity;
        public Adapter(Activity activity) {
            this.activity = activity;
        }
        /**
         * Writes the chosen city into the activity's intent before opening the school-search page,
         * so later pages can read cityId and cityName from it.
         */
        private ICallbackCodeInfoObj<AccountCityInfo> cityClickListener = (code, info, cityInfo) -> {
            activity.getIntent().putExtra("cityId", cityInfo.getCityId());
            activity.getIntent().putExtra("cityName", cityInfo.getCityName());
            AccountFindActivity.openPage(activity, AccountFindActivity.PAGE_SEARCH_SCHOOL);
        };
        public static final int TYPE_LOCATION = 5;
        public static final int TYPE_CONTENT_CITY = 1;
        /**
         * Lets the location row trigger a new location fetch, which ends in another controller
         * refresh.
         */
        private ICallbackCode reLocationListener = code -> fetchCurrentLocation();
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case -9995:
                    return new BaseRecyclerAdapter.BaseViewHolder(new AccountCityItemTitleView(parent.getContext()));
                case Adapter.TYPE_CONTENT_CITY:
                    return new BaseRecyclerAdapter.BaseViewHolder(new AccountCityItemView(parent.getContext()));
                case TYPE_LOCATION:
                    return new BaseRecyclerAdapter.BaseViewHolder(new AccountLocationItemView(parent.getContext()));
            }
            return defaultHandler(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseRecyclerAdapter.DataHolder data = datas.get(position);
            int viewType = data.viewType;
            switch (viewType) {
                case -9995:
                    ((AccountCityItemTitleView) holder.itemView).setData((String) data.o);
                    break;
                case TYPE_LOCATION:
                    ((AccountLocationItemView) holder.itemView).setData(cityInfos, currentCityInfo, cityClickListener, reLocationListener);
                    break;
                case TYPE_CONTENT_CITY:
                    ((AccountCityItemView) holder.itemView).setData((AccountCityInfo) data.o, cityClickListener);
                    break;
                default:
                    defaultHandler(holder, position);
                    break;
            }
        }
    }
}
