/*
 * Backs a list of WirteData rows, each showing its key next to a delete button. The adapter keeps
 * its own list, filled by copying in setDatas. A delete click removes that row's item, hands the
 * remaining list to the owning ManageWirteListActivity to save, and then redraws. Because of that
 * call, the adapter can only be built with that activity as its context.
 */
package com.up366.mobile.huawei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ManageListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<WirteData> datas;
    private final ManageWirteListActivity context;

    /**
     * The context is cast to ManageWirteListActivity, so any other context throws
     * ClassCastException here.
     */
    public ManageListAdapter(Context context) {
        this.datas = new ArrayList<WirteData>();
        this.inflater = LayoutInflater.from(context);
        this.context = (ManageWirteListActivity) context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated without a parent, so root layout parameters from the item XML are not
            // applied.
            view = inflater.inflate(R.layout.huawei_manage_list_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.h_title);
            holder.deleteBtn = (Button) view.findViewById(R.id.h_list_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WirteData data = datas.get(pos);
        // The row's item is stored on the button, so the listener removes the item currently bound
        // to a recycled view, not the one from when the listener was made.
        holder.deleteBtn.setTag(data);
        holder.textView.setText(data.getKey());
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                WirteData data = (WirteData) view.getTag();
                // Removal uses equals on WirteData and drops only the first matching element.
                datas.remove(data);
                // The shortened list is saved before the redraw, so storage and screen match after
                // each delete.
                context.saveWriteDatas(datas);
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Copies the given items into the adapter's own list, so later deletions do not change the
     * caller's list.
     */
    public void setDatas(List<WirteData> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView textView;
        Button deleteBtn;
    }
}
