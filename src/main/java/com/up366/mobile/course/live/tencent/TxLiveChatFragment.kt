/*
 * Shows the chat panel of a live session. Messages from an activity-scoped view model become list
 * rows, each with an optional time header, in a RecyclerView, and pulling down prepends older
 * history. Typing happens in a popup with its own edit text, placed just above the soft keyboard.
 * When the keyboard opens, text and cursor are copied into the popup from the inline field, and
 * when it closes they are copied back. A lazily built emoji popup inserts GIF spans into the
 * inline field, and the view model's speech flag turns all input listeners on or off.
 */
package com.up366.mobile.course.live.tencent

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrenor.x.spedit.createGifDrawableSpan
import com.welrenor.x.spedit.insertSpannableString
import com.welrenor.x.spedit.view.SpXEditText
import com.tencent.imsdk.v2.V2TIMMessage
import com.up366.common.task.Task
import com.up366.common.task.TaskUtils
import com.up366.mobile.R
import com.up366.mobile.common.base.BaseFragment
import com.up366.mobile.common.base.BaseRecyclerAdapter
import com.up366.mobile.course.live.tencent.emoji.EmojiManager
import com.up366.mobile.course.live.tencent.view.EmojiconMenu
import com.up366.mobile.databinding.FragmentTxLiveChatBinding
import com.up366.qmui.util.QMUIDisplayHelper
import com.up366.qmui.util.QMUIKeyboardHelper
import com.ylw.pullrefreshlibrary.PullRefreshLayout

class TxLiveChatFragment : BaseFragment() {
    private lateinit var binding: FragmentTxLiveChatBinding
    private lateinit var viewModel: TxLive1v1ViewModel
    /**
     * Row types used here: -9899 for own messages, -9900 for others, and -1 for a load-error row
     * at the top. For message rows, o holds the V2TIMMessage and o2 says whether a time header is
     * shown.
     */
    private val adapter = TxChatMsgAdapter()

    private lateinit var inputWindow: PopupWindow
    /**
     * Stays null until showEmojiWindow first runs; emojiMenu is assigned at the same moment.
     */
    private var emojiWindow: PopupWindow? = null
    var emojiMenu: EmojiconMenu? = null
    /**
     * The edit text inside inputWindow, which the user actually types into while the keyboard is
     * up.
     */
    private lateinit var realEditText: SpXEditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tx_live_chat,container,false)
        // Scoped to the activity, so other fragments of the same activity get the same view model
        // instance.
        this.viewModel = ViewModelProvider(requireActivity(),ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(TxLive1v1ViewModel::class.java)
        // Must run before initSoftKey and before any speech update, since it creates the lateinit
        // inputWindow and realEditText that they use.
        initView()
        initDataObserver()
        initSoftKey()
        return this.binding.root
    }

    private fun initSoftKey() {
        QMUIKeyboardHelper.setVisibilityEventListener(requireActivity(), object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean, heightDiff: Int): Boolean {
                if (isOpen) {
                    //键盘出现
                    realEditText.setText(EmojiManager.getSpannableByPattern(requireContext(),binding.etInputMsg.text.toString()))
                    realEditText.setSelection(binding.etInputMsg.selectionStart)
                    // Gives the y offset that puts the popup's bottom edge on the keyboard's top.
                    // For example, a 2000 px screen, heightDiff 800 and a 120 px popup give y =
                    // 1080.
                    val height = Resources.getSystem().displayMetrics.heightPixels - heightDiff - inputWindow.height
                    inputWindow.showAtLocation(binding.llInputSend, Gravity.TOP, 0, height)
                    realEditText.requestFocus()
                } else {
                    //键盘收起
                    binding.etInputMsg.setText(EmojiManager.getSpannableByPattern(requireContext(),realEditText.text.toString()))
                    // Carries the cursor back so editing resumes at the same place in the inline
                    // field.
                    binding.etInputMsg.setSelection(realEditText.selectionStart)
                    binding.etInputMsg.requestFocus()
                    inputWindow.dismiss()
                }
                return false
            }
        })
    }

    private fun initView() {
        initInputWindow()
        binding.rvMessage.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMessage.adapter = adapter
        // A zero change duration makes rows changed by notifyDataSetChanged redraw without the
        // change animation.
        binding.rvMessage.itemAnimator?.changeDuration=0
        studentSpeech(true)
        binding.liveChatPullRefreshLayout.setOnPullDownListener(object :PullRefreshLayout.OnPullDownListener{
            override fun onRefresh() {
                // There are three cases. An empty list fetches with a null anchor, an error row on
                // top is removed and the next row's message is used, and otherwise the oldest
                // shown message is the anchor.
                val first = adapter.datas.firstOrNull()
                if (first == null){
                    viewModel.fetchOldGroupMessage(null)
                }else if (first.viewType == -1){
                    removeAdapterFirstErrorView()
                    var oldest :V2TIMMessage?=null
                    // The error row may have been the only row, in which case null is passed as
                    // for an empty list.
                    if (adapter.datas.firstOrNull()!=null){
                        oldest = adapter.datas.first().o as V2TIMMessage
                    }
                    viewModel.fetchOldGroupMessage(oldest)
                }else{
                    viewModel.fetchOldGroupMessage(first.o as V2TIMMessage)
                }
            }
        })
    }

    private  fun studentSpeech(allow: Boolean) {
        if (allow) {
            binding.ibMsgSend.setOnClickListener {
                // Text is read before the field is cleared; an empty message is not sent, but both
                // popups are still dismissed.
                val msg = binding.etInputMsg.text.toString()
                binding.etInputMsg.setText("")
                if (msg.isNotEmpty()) {
                    viewModel.sendMessage("CHAT",msg)
                }
                emojiWindow?.dismiss()
                inputWindow.dismiss()
            }
            binding.etInputMsg.setText("")
            binding.etInputMsg.hint = ""
            // A tap does not edit the inline field. It focuses the hidden etTemp and raises the
            // keyboard, which makes the visibility listener show inputWindow.
            binding.etInputMsg.setOnClickListener {
                if (!inputWindow.isShowing) {
                    binding.etTemp.requestFocus()
                    QMUIKeyboardHelper.showKeyboard(binding.etTemp,0)
                }
            }
            binding.ibFaceMsg.setOnClickListener {
                inputWindow.dismiss()
                showEmojiWindow()
            }
        } else {
            binding.ibMsgSend.setOnClickListener(null)
            binding.etInputMsg.setOnClickListener(null)
            binding.ibFaceMsg.setOnClickListener(null)
            binding.etInputMsg.setText("")
            // While muted, all three listeners are cleared, any draft is dropped, and the hint
            // shows the muted-room notice.
            binding.etInputMsg.hint = "房间禁言中"
            inputWindow.dismiss()
            emojiWindow?.dismiss()
        }
    }

    private fun initInputWindow() {
        val rootView = LayoutInflater.from(requireContext()).inflate(R.layout.popup_window_live_chat_input, null, false)
        // 40 dp is converted with the system density; at density 3.0 this is 120 px.
        val inputViewHeight = (40 * Resources.getSystem().displayMetrics.density).toInt()
        inputWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,inputViewHeight)
        inputWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        inputWindow.isOutsideTouchable = true
        // It is focusable so its edit text can receive keyboard input, and outside touches dismiss
        // it.
        inputWindow.isFocusable = true
        realEditText = inputWindow.contentView.findViewById(R.id.et_input_msg)
        val btSendMsg = inputWindow.contentView.findViewById<ImageButton>(R.id.ib_msg_send)
        val ibEmojiOpen = inputWindow.contentView.findViewById<ImageButton>(R.id.ib_face_msg)
        ibEmojiOpen.setOnClickListener {
            inputWindow.dismiss()
            showEmojiWindow()
        }
        btSendMsg.setOnClickListener {
            val msg = realEditText.text.toString()
            realEditText.setText("")
            if (msg.isNotEmpty()) {
                viewModel.sendMessage("CHAT",msg)
            }
            inputWindow.dismiss()
        }
        // On every dismiss, focus moves to etTemp and the keyboard is hidden, which fires the
        // keyboard-closed branch that copies the text back.
        inputWindow.setOnDismissListener {
            binding.etTemp.requestFocus()
            val imm = binding.etTemp.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.etTemp.windowToken, 0)
        }
    }

    private fun showEmojiWindow() {
        binding.ibFaceMsg.setImageResource(R.drawable.live_face_keyboard_open)
        if (emojiWindow==null){
            initEmojiWindow()
        }
        // After initEmojiWindow both fields are set, so the non-null assertions hold; the menu
        // always opens on page 0.
        emojiMenu!!.showIndexPager(0)
        emojiWindow!!.showAsDropDown(binding.flInput)
    }

    private fun initEmojiWindow() {
        val rootView = LayoutInflater.from(requireContext()).inflate(R.layout.live_emoji_input_view, null, false)
        // The width is read from clRoot's current measured width, so the layout must already be
        // laid out; the height is fixed at 214 dp.
        emojiWindow = PopupWindow(rootView, binding.clRoot.width,
            QMUIDisplayHelper.dpToPx(214))
        emojiWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        emojiWindow?.isOutsideTouchable = true
        emojiWindow?.isFocusable = true
        val ibEmojiClose = emojiWindow?.contentView?.findViewById<ImageButton>(R.id.ib_close_emoji)
        emojiMenu = emojiWindow?.contentView?.findViewById<EmojiconMenu>(R.id.emoji_menu)
        val ibFaceDelete = emojiWindow?.contentView?.findViewById<ImageButton>(R.id.ib_face_delete)
        ibFaceDelete?.setOnClickListener {
            // Sends a synthetic DEL key-down to the inline field so it deletes before the cursor
            // as a keyboard would; nothing happens when the field is empty.
            if (binding.etInputMsg.text!=null && binding.etInputMsg.text!!.length>0){
                    val event = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE)
                binding.etInputMsg.dispatchKeyEvent(event)}

        }
        ibEmojiClose?.setOnClickListener {
            emojiWindow?.dismiss()
        }
        // The context is taken here on the main thread, because the background task must not call
        // requireContext after the fragment may have detached.
        val ctx = requireContext()
        TaskUtils.postGlobleTask(object : Task {
            override fun run() {
                EmojiManager.init(ctx){
                    // Emoji groups are added on the UI thread once loading finishes; the
                    // activity?. call skips this if the fragment has lost its activity.
                    activity?.runOnUiThread {
                        emojiMenu?.addEmojiconGroup(it)
                    }
                }
            }
        })
        emojiMenu?.setListener {
            // The picked emoji becomes a GIF span carrying its emojiText, so the text read at send
            // time contains the emoji's text form.
            val gifDrawable = EmojiManager.getDrawableByEmoji(requireContext(), it)
            val spannable = gifDrawable.createGifDrawableSpan(it.emojiText)
            binding.etInputMsg.text!!.insertSpannableString(spannable)
        }
        emojiWindow?.setOnDismissListener {
            binding.ibFaceMsg.setImageResource(R.drawable.live_face_keyboard_close)
        }
    }

    private fun initDataObserver() {
        viewModel.msgDataLiveData.observe(viewLifecycleOwner,Observer{
            if (it.isEmpty()) return@Observer
            // Scans from the end for the latest row that showed a time header and uses its
            // timestamp. With no such row it stays 0, so the first new message always gets a
            // header.
            var before = 0L
            //找出上条消息时间
            if (adapter.datas.isNotEmpty()){
                for (i in adapter.datas.size-1 downTo 0){
                    val holder = adapter.datas[i]
                    if (holder.viewType == -9899||holder.viewType== -9900){
                        if (holder.o2 as Boolean){
                            before = (holder.o as V2TIMMessage).timestamp
                            break
                        }
                    }
                }
            }
            val msgs = handleAdapterData(before, it)

            if (msgs.isNotEmpty()) {
                // New messages are appended and the list jumps to the last row.
                adapter.datas.addAll(msgs)
                adapter.notifyDataSetChanged()
                binding.rvMessage.scrollToPosition(adapter.datas.size-1)
            }
        })

        viewModel.msgHistoryLiveData.observe(viewLifecycleOwner,Observer<List<V2TIMMessage>>{
            binding.liveChatPullRefreshLayout.complete()
            if (it.isEmpty()) return@Observer
            // History uses a baseline of 0, so the first history message always shows a time, and
            // spacing against the rows already shown is not checked.
            val msgs = handleAdapterData(0, it)
            if (msgs.isNotEmpty()) {
                adapter.datas.addAll(0, msgs)
                adapter.notifyDataSetChanged()
                //当前列表总数大于新加载列表
                if (adapter.datas.size > msgs.size) {
                    binding.rvMessage.scrollToPosition(msgs.size)
                    (binding.rvMessage.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        msgs.size,
                        0
                    )
                } else {
                    // Reached only when the list holds nothing but the new history rows.
                    binding.rvMessage.scrollToPosition(msgs.size - 1)
                }
            }
        })
        viewModel.studentSpeech.observe(viewLifecycleOwner,Observer{
            studentSpeech(it)
        })
        viewModel.errorMsg.observe(viewLifecycleOwner,Observer{
            when(it.code){
                -5 ->{
                    binding.liveChatPullRefreshLayout.complete()
                    adapter.datas.add(0,BaseRecyclerAdapter.DataHolder(-1,null))
                    adapter.notifyDataSetChanged()
                    binding.rvMessage.scrollToPosition(0)
                }
            }
        })
    }
    private fun removeAdapterFirstErrorView(){
        // Does nothing unless the top row is the error row.
        if (adapter.datas.firstOrNull()?.viewType== -1) {
            adapter.datas.removeAt(0)
            adapter.notifyItemRemoved(0)
        }
    }

    /**
     * A header is shown when a message is more than 5*60 after the last header. For example, with
     * before = 1000 and messages at 1200, 1400 and 1700, only 1400 gets one: 200 is too small, 400
     * passes and resets before, and 300 is not greater than 300.
     */
    private fun handleAdapterData(before:Long,msgs: List<V2TIMMessage>): List<BaseRecyclerAdapter.DataHolder<Any>> {
        if (msgs.isEmpty()) return ArrayList()
        var before = before
        val adapterData = ArrayList<BaseRecyclerAdapter.DataHolder<Any>>()
        msgs.forEach {
            var showTIme = false
            if (it.timestamp-before>5*60){
                before = it.timestamp
                showTIme = true
            }
            if (it.isSelf){
                // Own messages get type -9899, and all others fall through to -9900.
                adapterData.add(BaseRecyclerAdapter.DataHolder(-9899, it,showTIme))
                return@forEach
            }
            adapterData.add(BaseRecyclerAdapter.DataHolder(-9900, it,showTIme))
        }
        return adapterData
    }
}
