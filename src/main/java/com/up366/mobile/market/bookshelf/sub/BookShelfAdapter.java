/*
 * Renders a mixed bookshelf list in a RecyclerView, where each BookInfo's own view type picks the
 * row: 0 is a header with a picture area and a login/register prompt, 3 and 4 are section titles,
 * 5 is the empty-shelf placeholder, and any other value is a book row. onCreateViewHolder inflates
 * the layout for the type and passes it to getViewHolder, which wraps every non-book type in
 * HeadViewHolder; viewBindData then fills the holder from the item. Each book row shows one
 * download-status widget, chosen by initDownState. Download events from the bus update the
 * matching item and rebind only that row, so the adapter has to be registered on the event bus to
 * follow progress.
 */
package com.up366.mobile.market.bookshelf.sub;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.mobile.R;
import com.up366.mobile.market.views.LoadProgressView;
import com.up366.mobile.mine.login.LoginActivity;
import com.up366.mobile.mine.register.RegisterActivity;

public class BookShelfAdapter extends RecyclerCommonAdpter<BookInfo> {

    /**
     * Item view types besides 0 (header) and the book rows. The value stored on each BookInfo is
     * what getItemViewType returns, so these must not collide with 0 or with the book type.
     */
    public static final int TYPE_RECOMMON_VIEW = 3;
    public static final int TYPE_HAS_BUY_VIEW = 4;
    public static final int TYPE_NOBOOK_VIEW = 5;

    private BitmapDisplayConfig displayConfig;
    /**
     * Width-to-height ratio of the header picture area. HeadViewHolder sets the area's height to
     * the screen width divided by this value.
     */
    private float w_h = 2.2857144F;
    private final BookShelfFragment bookShelfFragment;

    public BookShelfAdapter(Context context, BookShelfFragment bookShelfFragment) {
        super(context, R.layout.is_market_bookself_fragment_item);
        this.bookShelfFragment = bookShelfFragment;
        headerLayoutId = R.layout.is_market_head_layout;

        // One shared config shows the default picture both while a cover loads and when loading
        // fails.
        displayConfig = new BitmapDisplayConfig();
        Drawable drawble = BitmapMgr.getDrawable(R.drawable.default_picture);
        displayConfig.setLoadingDrawable(drawble);
        displayConfig.setLoadFailedDrawable(drawble);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both section-title types share one layout. Only the title text set in viewBindData
        // differs.
        switch (viewType) {
            case TYPE_RECOMMON_VIEW:
            case TYPE_HAS_BUY_VIEW:
                view = inflater.inflate(R.layout.is_market_recommon_layout, parent, false);
                break;
            case TYPE_NOBOOK_VIEW:
                view = inflater.inflate(R.layout.is_market_no_book_layout, parent, false);
                break;
            // The header view is also kept in mHeaderView.
            case 0:
                view = inflater.inflate(headerLayoutId, parent, false);
                mHeaderView = view;
                break;
            default:
                view = inflater.inflate(layoutId, parent, false);
                break;
        }
        return getViewHolder(view, viewType);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new HeadViewHolder(view);
                break;
            // HeadViewHolder is reused for the section titles and the placeholder. Its constructor
            // sets up the picture area only when that container is found in the layout.
            case TYPE_RECOMMON_VIEW:
            case TYPE_HAS_BUY_VIEW:
            case TYPE_NOBOOK_VIEW:
                holder = new HeadViewHolder(view);
                break;
            default:
                holder = new ViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the item's own view type. This matches the holder's type because
     * getItemViewType reads the same field; a mismatch would make the casts below throw
     * ClassCastException.
     */
    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, BookInfo bookInfo, int position) {
        switch (bookInfo.getViewType()) {
            case 0:
                HeadViewHolder holder1 = (HeadViewHolder) viewHolder;
                // The login/register prompt is hidden once the user is authenticated and shown
                // otherwise. It is re-evaluated on every bind, so a rebind after login hides it.
                if (AuthInfo.isAuth()) {
                    ViewUtil.gone(holder1.loginLayout);
                } else {
                    ViewUtil.visible(holder1.loginLayout);
                }
                break;
            // Any type other than 0, 3, 4 and 5 is treated as a book row. The bound item is also
            // stored on the holder.
            default:
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.bookInfo = bookInfo;
                BitmapMgr.display(holder.ivPic, bookInfo.getImgUrl() , displayConfig);

                holder.tvName.setText(bookInfo.getMainName());
                holder.tvLeve.setText(bookInfo.getSubName());

                initDownState(holder, bookInfo);
                break;
            // Section-title rows only change their title text. The placeholder row needs no
            // binding.
            case TYPE_RECOMMON_VIEW: {
                HeadViewHolder holder2 = (HeadViewHolder) viewHolder;
                holder2.tipTitle.setText("推荐");
                break;
            }
            case TYPE_HAS_BUY_VIEW: {
                HeadViewHolder holder2 = (HeadViewHolder) viewHolder;
                holder2.tipTitle.setText("已购");
                break;
            }
            case TYPE_NOBOOK_VIEW:
                break;
        }
    }

    /**
     * The view type comes from the data item itself, so the order of the list built by the
     * fragment decides which row appears at each position.
     */
    @Override
    public int getItemViewType(int position) {
        BookInfo info =  datas.get(position);
        return info.getViewType();
    }

    /**
     * Hides all five status views first, so a recycled holder never shows a leftover indicator. It
     * then reveals exactly one of them, or none for an unknown state.
     */
    private void initDownState(final ViewHolder holder, BookInfo info){
        final int downState = info.getDownState();

        ViewUtil.gone(holder.pvDownStatus, holder.ivLoaded, holder.tvDown, holder.update, holder.tvWait);
        switch (downState) {
            // States -1 and 0 both show the download button, so a download that ended in state -1
            // can be started again from the same row.
            case -1:
            case 0:
                holder.tvDown.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.tvWait.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.pvDownStatus.setVisibility(View.VISIBLE);
                holder.pvDownStatus.setProgress(info.getDownPercent());
                break;
            case 3:
                holder.pvDownStatus.setVisibility(View.VISIBLE);
                // Unzip progress is offset by 100, so one progress view covers the download and
                // then the unzip. For example, an unzip at 40 percent shows as 140.
                holder.pvDownStatus.setProgress(info.getUnzipPercent() + 100);
                // Reaching the unzip stage clears the update flag, so the finished row in state 4
                // shows the loaded icon rather than the update icon.
                info.setNeedUpdate(false);
                break;
            case 4:
                if (info.isNeedUpdate()) {
                    ViewUtil.visible(holder.update);
                } else {
                    holder.ivLoaded.setVisibility(View.VISIBLE);
                }
                break;
            default:
                Logger.warn("unkonw download state...");
                break;
        }
    }

    /**
     * Called by the event bus on the main thread for each download event. Only downtype 1 is
     * handled.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DownloadEvent e){
        if(e.getDownloadInfo().getDowntype() == 1){
            // A state of -1 shows a failure toast with the download name. The state is still
            // copied into the item below, so the row then shows the download button again.
            if(e.getDownloadInfo().getState() == -1)
                ToastUtils.showToastMessage(e.getDownloadInfo().getName() +  "下载失败...");

            DownloadInfo downInfo = e.getDownloadInfo();

            // Matches the download key against book ids. Only the first match is updated and
            // rebound, and events for books not in the list change nothing.
            for(int i= 0; i < datas.size(); i++){
                BookInfo info = datas.get(i);
                if(downInfo.getKey().equals(info.getBookId())){
                    info.setDownState(downInfo.getState());
                    info.setDownPercent(downInfo.getDownPercent());
                    info.setUnzipPercent(downInfo.getCompressPercent());

                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    public class ViewHolder extends BaseViewHolder<BookInfo> {

        @ViewInject(R.id.is_market_bookself_item_iv_pic)
        ImageView ivPic;
        @ViewInject(R.id.is_market_bookself_item_tv_name)
        TextView tvName;

        @ViewInject(R.id.is_market_bookself_item_tv_leve)
        TextView tvLeve;

        @ViewInject(R.id.is_market_bookself_item_tv_down)
        ImageView tvDown;

        @ViewInject(R.id.is_market_bookself_item_pv_download)
        LoadProgressView pvDownStatus;

        @ViewInject(R.id.is_market_bookself_item_iv_loaded)
        ImageView ivLoaded;

        @ViewInject(R.id.is_market_bookself_item_tv_update)
        ImageView update;

        @ViewInject(R.id.is_market_bookself_item_tv_wait)
        TextView tvWait;

        /**
         * The item last bound to this row, set in viewBindData.
         */
        public BookInfo bookInfo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared holder for the header, the section titles and the empty placeholder.
     */
    @NBSInstrumented
    public class HeadViewHolder extends BaseViewHolder<Void> {

        @ViewInject(R.id.ismm_flow_pic)
        FrameLayout picLayout;

        @ViewInject(R.id.tip_title)
        TextView tipTitle;

        @ViewInject(R.id.ismm_login_register_layout)
        View loginLayout;

        public HeadViewHolder(final View itemView) {
            super(itemView);

            // Only a layout that contains the picture container gets the sized area and the
            // picture fragment.
            if(picLayout != null) {
                Point p = DeviceUtils.getScreenSize(bookShelfFragment.getActivity());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picLayout.getLayoutParams();
                // For a 1080-pixel-wide screen, 1080 / 2.2857144 gives a height of 472 after
                // truncation.
                params.height = (int) (p.x / w_h);
                picLayout.requestLayout();

                // The picture fragment goes into the container through the shelf fragment's child
                // fragment manager. A new one is added each time a holder with the container is
                // created.
                FragmentTransaction ft = bookShelfFragment.getChildFragmentManager().beginTransaction();
                ft.add(R.id.ismm_flow_pic, new FlowPictureFragment().setType(0));
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Committing while allowing state loss avoids an exception if the holder is
                // created after the fragment's state was saved.
                ft.commitAllowingStateLoss();
            }
        }

        @SuppressWarnings("unused")
		@OnClick({R.id.ismm_login, R.id.ismm_register})
        public void onClick(View view) {
            // The enter and exit trace calls bracket the click handling for the monitoring agent.
            // Any new branch must stay between them.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()){
                case R.id.ismm_login:
                    JumperUtils.JumpTo(bookShelfFragment.getActivity(), LoginActivity.class);
                    break;
                case R.id.ismm_register:
                    JumperUtils.JumpTo(bookShelfFragment.getActivity(), RegisterActivity.class);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
