/*
 * Lists the user's courses of one data type with pull-to-refresh and lets the user quit a course
 * after confirming. The list is fetched from the class-manager service in onCreate, again on every
 * onResume and again on each pull, and each success replaces the adapter's data. The adapter is
 * built in onCreateView, so a fetch result must arrive after the view exists. Quitting sends the
 * row's course id to the service, removes the row on success and fetches the list again.
 */
package com.up366.mobile.mine.user.userinfo.alertUserClassManager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.clsManager.IclsManagerMgr;
import com.up366.logic.mine.logic.clsManager.model.ClsManagerData;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.common.utils.CuDialog;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.List;

public class AlertUserClassCurrentCourseFragment extends BaseFragment {

    @ViewInject(R.id.mine_class_manager_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.mine_cls_manager_pull_layout)
    private PullRefreshLayout pullRefreshLayout;
    private UserClassCurrentCourseAdapter adapter;
    private List<ClsManagerData> clsList;
    private IclsManagerMgr IclsMgr;
    /**
     * Selects which course list the service returns. It defaults to 1 and is read when each fetch
     * starts, so setDataType must run before onCreate to affect the first load.
     */
    private int dataType;
    private View view = null;

    public AlertUserClassCurrentCourseFragment() {
        this.dataType = 1;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects into the host activity rather than this fragment; the fragment's own fields are
        // injected in onCreateView.
        ViewUtils.inject(getActivity());



        initData();


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so returning to the screen reloads the list; together with
        // initData, the first display sends two requests.
        refreshDataFromWeb();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_cls_manager_list, container,false);
        ViewUtils.inject(this, view);

        initView();
        return view;
    }

    private void initData(){
        // Only the success path touches the adapter, through initViewData, which needs the adapter
        // that initView creates. A failure code shows the service's message instead.
        ContextMgr.getService(IclsManagerMgr.class).getStudentCourseListForClassManager(dataType, new CommonCallBack<List<ClsManagerData>>() {
            @Override
            public void onResult(int code, String info, List<ClsManagerData> result) {
                RefreshViewUtil.complete(pullRefreshLayout);
                if (code == 0) {
                    clsList = result;
                    initViewData();
                } else {
                    showToastMessage(info);
                }
                super.onResult(code, info, result);
            }
        });


    }

    private void initViewData(){

        adapter.setDatas(clsList);





    }

    private void initView(){
        //RecyclerView
        adapter = new UserClassCurrentCourseAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The same label is passed to updateRefreshTimeByLabelName after each successful fetch.
        RefreshViewUtil.initRefreshViewAndCallBack("AlertUserClassCurrentCourseFragment", pullRefreshLayout, null,
                new RefreshViewUtil.OnRefresh() {
                    @Override
                    public void onRefresh(String labelId) {
                        refreshDataFromWeb();
                    }
                });
        adapter.buttonSetOnclick(new UserClassCurrentCourseAdapter.ButtonInterface() {
            //接口实现，这样子就完成自己想要的功能了，下面的就是自定义创建被点击是执行的事件
            @Override
            public void onClick(View view, final int position) {//被点击条目的位置
                // position is the one captured when the row was last bound, and it is used both to
                // read the course id and to remove the row.
                CuDialog.showDialog(getActivity(), "确定退出课程？", new CommonCallBack<String>() {
                    @Override
                    public void onResult(int code) {
                        showProgressDialog();
                        // The course id is parsed with Integer.parseInt, so an id that is not
                        // numeric throws NumberFormatException before any request is sent.
                        ContextMgr.getService(IclsManagerMgr.class).quitCourse(Integer
                                        .parseInt(adapter.getDatas().get(position).getCourseId()),
                                new CommonCallBack<String>() {
                                    @Override
                                    public void onResult(int code, String result) {

                                        if (code == 0) {
                                            // The row disappears at once, and the fetch that
                                            // follows then replaces the whole list.
                                            adapter.getDatas().remove(position);
                                            adapter.notifyDataSetChanged();

                                            RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);//更新
                                            refreshDataFromWeb();

                                        }
                                        // The progress dialog closes on both success and failure;
                                        // a failure leaves the row in place and shows no message.
                                        dismissProgressDialog();
                                        super.onResult(code, result);
                                    }
                                });

                    }
                });


            }
        });
    }

    /**
     * Differs from initData in also recording the refresh time under this fragment's label.
     */
    public  void refreshDataFromWeb()  {

        ContextMgr.getService(IclsManagerMgr.class).getStudentCourseListForClassManager(dataType, new
                CommonCallBack<List<ClsManagerData>>() {
                    @Override
                    public void onResult(int code, String info, List<ClsManagerData> result) {
                        RefreshViewUtil.complete(pullRefreshLayout);
                        if (code == 0) {
                            clsList = result;
                            adapter.setDatas(clsList);
                            RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
                            RefreshViewUtil.updateRefreshTimeByLabelName("AlertUserClassCurrentCourseFragment");
                        } else {
                            showToastMessage(info);
                        }
                        super.onResult(code, info, result);
                    }
                });
    }

    public void setDataType(int dataType){
        this.dataType = dataType;

    }



}
