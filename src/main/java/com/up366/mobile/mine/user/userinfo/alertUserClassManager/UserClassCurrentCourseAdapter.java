/*
 * Shows one row per course with its name and lecturer. Each row's quit button sends taps, with the
 * row position, to the ButtonInterface registered through buttonSetOnclick.
 */
package com.up366.mobile.mine.user.userinfo.alertUserClassManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.mine.logic.clsManager.model.ClsManagerData;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class UserClassCurrentCourseAdapter extends RecyclerCommonAdpter<ClsManagerData> {
    //1.知道是item中什么控件扩展点击事件
    //2.创建接口
    //3.创建接口对象

    private ButtonInterface buttonInterface;

    public UserClassCurrentCourseAdapter(Context context) {
        super(context, R.layout.mine_cls_manager_list_item);

    }

    @Override
    public void setDatas(List<ClsManagerData> datas) {
        List<ClsManagerData> clsData = new ArrayList<ClsManagerData>();
        clsData.addAll(datas);
        super.setDatas(clsData);

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return new ViewNomalHoldel(view);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder holder_, ClsManagerData data, int position) {
        ViewNomalHoldel nomalHoldel = (ViewNomalHoldel) holder_;
            nomalHoldel.className.setText(data.getCourseName());
            nomalHoldel.teacherName.setText("主讲老师：" + data.getTeacherName());


        }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, final int position) {
            //自定义前台操作
            ViewNomalHoldel holdel = (ViewNomalHoldel) holder_;
            // A new listener is set on every bind so that it carries that bind's position; a row
            // that moves without being rebound still reports its old position.
            holdel.quitCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Taps made before buttonSetOnclick is called do nothing.
                    if(buttonInterface!=null){

                    buttonInterface.onClick(v,position);//点击后执行外部设置的回调
                    // Rebinds every row as soon as the callback returns, so each quit button gets
                    // a fresh listener with its current position.
                    notifyDataSetChanged();
                }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            super.onBindViewHolder(holder_,position);

    }

    public  interface  ButtonInterface{//创建接口


        void onClick(View v ,int position);
    }

    //然后通过下面的方法把点击事件传进去，此 buttonInterface对象已经不是null了，在onBindViewHolder中，此时就相当于执行了它所调用的方法
    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.buttonInterface = buttonInterface;
    }




    class ViewNomalHoldel extends
            RecyclerCommonAdpter.BaseViewHolder<ClsManagerData> {
        @ViewInject(R.id.mine_manager_classname)
        TextView className;
        @ViewInject(R.id.mine_manager_quitCourse)
        View quitCourse;
        @ViewInject(R.id.mine_manager_teachername)
        TextView teacherName;

        public ViewNomalHoldel(View itemView) {
            super(itemView);


        }

    }

}
