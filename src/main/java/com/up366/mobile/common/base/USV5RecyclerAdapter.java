/*
 * Creates and binds views for built-in row types that adapters share. These are spacers, dividers,
 * shadows, a height-driven space row, and the empty-state and footer types defined in the base
 * adapter. The first `defaultHandler` overload maps a view type to a holder, mostly by inflating a
 * fixed layout. The second overload binds data only to the row types whose `DataHolder` carries a
 * payload.
 */
package com.up366.mobile.common.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.views.EmptyStateView;
import com.up366.mobile.common.views.RecyclerSpaceItemView;
import com.up366.mobile.common.views.RefreshUpView;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;

public abstract class USV5RecyclerAdapter extends BaseRecyclerAdapter {
    //Adapter内置项
    public static final int TYPE_NO_DATA_SMALL = -9997;
    /**
     * The built-in types use negative values between -9999 and -9989, so any new built-in type or
     * subclass type must avoid these values to keep `viewType` lookups unambiguous.
     */
    public static final int TYPE_NO_DATA_SMALL_MATCH = -9996;
    public static final int TYPE_SPACE_12DP = -9999;
    public static final int TYPE_SPACE_6DP = -9998;
    public static final int TYPE_SPACE_16DP = -9994;
    public static final int TYPE_DIVIDER_LINE = -9993;
    public static final int TYPE_DIVIDER_LINE_37DP = -9989;
    public static final int TYPE_TITLE_ITEM = -9995;
    public static final int TYPE_COMMON_TOP_SHADOW = -9991;
    public static final int TYPE_COMMON_BOTTOM_SHADOW = -9992;
    public static final int TYPE_SPACE_WIDTH_12DP = -9990;
    public static final int TYPE_SPACE_BY_HEIGHT = -9988;

    /**
     * Empty-state, footer and height-space rows are views built in code from the parent's context;
     * every other case inflates a fixed layout.
     */
    protected RecyclerView.ViewHolder defaultHandler(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DIVIDER_LINE:
                return new BaseViewHolder(inflate(R.layout.adapter_snippets_line_padding));
            case TYPE_DIVIDER_LINE_37DP:
                return new BaseViewHolder(inflate(R.layout.adapter_snippets_line_padding_37dp));
            case TYPE_SPACE_12DP:
                return new BaseViewHolder(inflate(R.layout.adapter_snippets_space_12dp));
            case TYPE_SPACE_6DP:
                return new BaseViewHolder(inflate(R.layout.adapter_snippets_space_6dp));
            case TYPE_SPACE_16DP:
                return new BaseViewHolder(inflate(R.layout.adapter_snippets_space_16dp));
            // empty-state items (loading, error and the like)
            case TYPE_NODATA:
            // Loading, error and no-data rows share one `EmptyStateView` class; what they show
            // comes entirely from the `EmptyViewModel` bound later.
            case TYPE_LOADING:
            case TYPE_ERROR:
                return new BaseViewHolder(new EmptyStateView(parent.getContext()));
            // footer
            case TYPE_FOOTER_REFRESH:
                return new BaseViewHolder(new RefreshUpView(parent.getContext()));
            case TYPE_COMMON_BOTTOM_SHADOW:
                return new BaseViewHolder(inflate(R.layout.adapter_snippets_bottom_shadow));
            case TYPE_COMMON_TOP_SHADOW:
                return new BaseViewHolder(inflate(R.layout.adapter_snippets_top_shadow));
            case TYPE_SPACE_WIDTH_12DP:
                return new BaseViewHolder(inflate(R.layout.adapter_snippets_space_width_12dp));
            case TYPE_SPACE_BY_HEIGHT:
                return new BaseViewHolder(new RecyclerSpaceItemView(parent.getContext()));
        }
        // A view type with no case here, including `TYPE_TITLE_ITEM` and the two
        // `TYPE_NO_DATA_SMALL` constants, gets the padded divider layout rather than an exception.
        return new BaseViewHolder(inflate(R.layout.adapter_snippets_line_padding));
    }

    /**
     * Static layouts (spacers, dividers, shadows) need no binding, so only three groups are
     * handled. Each cast assumes the payload matches the view type: `EmptyViewModel` for
     * empty-state rows, `RefreshUpView.Data` for the footer, and `Integer` for the height space. A
     * mismatched payload throws `ClassCastException`.
     */
    protected void defaultHandler(RecyclerView.ViewHolder holder, int position) {
        final DataHolder dataHolder = datas.get(position);
        switch (dataHolder.viewType) {
            case TYPE_NODATA:
            case TYPE_LOADING:
            case TYPE_ERROR:
                ((EmptyStateView) holder.itemView).setData((EmptyViewModel) dataHolder.o);
                break;
            case TYPE_FOOTER_REFRESH:
                ((RefreshUpView) holder.itemView).setData((RefreshUpView.Data) dataHolder.o);
                break;
            // The `Integer` payload is passed to `setSpaceHeight` as is, e.g. 24 gives a height of
            // 24; a null payload throws on `intValue()`.
            case TYPE_SPACE_BY_HEIGHT:
                ((RecyclerSpaceItemView) holder.itemView).setSpaceHeight(((Integer) dataHolder.o).intValue());
        }
    }
}
