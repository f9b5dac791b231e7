/*
 * Lists online users from an activity-scoped view model, with the first role-1 user pinned to the
 * top. onCreateView inflates the layout, sets up the RecyclerView and adapter, and assigns the
 * view model. Only then does it start observing, because viewModel is lateinit. The observer is
 * bound to viewLifecycleOwner, so updates stop once the view is destroyed.
 */
package com.up366.mobile.course.live.tencent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.up366.mobile.R
import com.up366.mobile.common.base.BaseFragment
import com.up366.mobile.common.base.BaseRecyclerAdapter

class TxLiveOnlineUsersFragment : BaseFragment() {
    /**
     * Created once per fragment instance and reused when the view is recreated.
     */
    private val adapter = OnlineUsersAdapter()
    private lateinit var viewModel: TxLive1v1ViewModel
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tx_live_online_users, container, false)

        // 获取RecyclerView引用
        recyclerView = view.findViewById(R.id.rv_online_users)

        // 初始化RecyclerView布局管理器
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // 初始化ViewModel，使用Activity范围的实例
        viewModel =
            ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(
                TxLive1v1ViewModel::class.java
            )

        // 设置Adapter
        recyclerView.adapter = adapter

        // 初始化在线用户数据观察者
        initDataObserver()

        return view
    }

    /**
     * 初始化数据观察器
     */
    private fun initDataObserver() {
        // 观察在线用户数据变化
        viewModel.onlineUsersLiveData.observe(viewLifecycleOwner) { onlineUsers ->
            onlineUsers?.let {
                // 将老师置顶
                val sortedUsers = it
                // Only the first role-1 user moves. Example: [A, T, B] becomes [T, A, B]. With no
                // match the order is kept.
                val teacher = sortedUsers.find { user -> user.role == 1 }
                if (teacher != null) {
                    // sortedUsers is the same list object as it, so the list held by the LiveData
                    // is reordered in place.
                    sortedUsers.remove(teacher)
                    sortedUsers.add(0, teacher)
                }

                // 转换为DataHolder列表
                val dataHolders = sortedUsers.map { user ->
                    BaseRecyclerAdapter.DataHolder(1, user)
                }

                // 更新Adapter数据
                adapter.setDatas(dataHolders)
            }
        }
    }
}
