/*
 * Lists the user's stored messages, opens a message's detail screen on tap, and lets the user
 * select and delete messages in an edit mode. On create, a named DbTask refreshes the message
 * count and loads up to PAGESIZE local messages off the main thread, then fills MessageAdapter.
 * onDestroy cancels that task by its name. The Edit button toggles the adapter's edit mode: taps
 * then flip each message's checked flag, Select All checks every row, and Delete asks for
 * confirmation before calling IMessageMgr.deleteMessages and removing the rows from the adapter.
 * When the screen is opened with openMethod "NotificationBar", the first loaded message is opened
 * at once.
 */
package com.up366.mobile.ui.mine.user.message;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.mobile.R;
import com.up366.mobile.db.model.mine.Messages;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.messages.IMessageMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.ui.MainVKActivity;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.widget.MessageNotificationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息管理
 */
@ContentView(R.layout.message_main)
public class MessageActivity extends BaseActivity {

	@ViewInject(R.id.real_title_back)
	private View backButton;
	// 编辑和取消切换
	@ViewInject(R.id.message_title_edit)
	private TextView editButton;
	// 全选
	@ViewInject(R.id.message_title_select)
	private TextView selectButton;
	// 删除
	@ViewInject(R.id.btn_message_clear)
	private Button btn_message_clear;
	// list控件
	@ViewInject(R.id.message_listView)
	private ListView listView;
	// 状态提示
	@ViewInject(R.id.image_no_record)
	private TextView noRecordTip;

	/** adapter */
	private MessageAdapter messageAdapter;
	/** IMessageMgr */
	IMessageMgr messageMgr = ContextMgr.getService(IMessageMgr.class);
	/** 消息数据 */
	private List<Messages> messageList;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		UMeng.newEvent("user_message_page");
		// Select All and Delete stay hidden until edit mode is entered.
		selectButton.setVisibility(View.INVISIBLE);
		btn_message_clear.setVisibility(View.GONE);
		// Shows the loading dialog, which reloadMessagesList dismisses once the load finishes.
		initProgressDialog();
		buildMessageUI();

		// 根据进入页面的方式显示不同的页面
		String openMethod = this.getIntent().getStringExtra("openMethod");
		// The flag is read when the load finishes, which then auto-opens the newest message.
		if ("NotificationBar".equals(openMethod)) {
			this.firstAndFromNotificationAccess = true;
		} else {
			this.firstAndFromNotificationAccess = false;
		}
	}

	private void buildMessageUI() {
		messageAdapter = new MessageAdapter(this);
		listView.setAdapter(messageAdapter);
		final IMessageMgr mgr = ContextMgr.getService(IMessageMgr.class);
		// The task is named DB_LOAD_MESSAGE_LIST so onDestroy can cancel it by that name.
		DbTask.handle(new DbTask.DBNoParamHandler<List<Messages>>(DB_LOAD_MESSAGE_LIST) {
			@Override
			protected List<Messages> doInBackground(Void... params) {
				mgr.refreshMessagesCount();
				// Loads from offset 0, so only the first PAGESIZE (200) local messages are listed.
				return mgr.getLocalMyMessageList(0, PAGESIZE);
			}

			@Override
			protected void onPostExecute(List<Messages> result) {
				super.onPostExecute(result);
				messageList = result;
				reloadMessagesList(result);
				if (firstAndFromNotificationAccess) {
					// The flag is cleared before use, so the auto-open happens only for this first
					// load.
					firstAndFromNotificationAccess = false;
					if (null != messageList && messageList.size() > 0) {
						onClickMessage(messageList.get(0));
					}
				}
			}
		});
		// After 3 s the empty-list tip switches to its "no messages" text. Whether the tip is
		// visible is decided separately by makeViewVisable.
		TaskUtils.postMainTaskDelay(new Task() {
			@Override
			public void run() throws Exception {
				noRecordTip.setText("暂无消息...");
			}
		}, 3000L);
	}

	private void reloadMessagesList(List<Messages> messagesList) {
		updateProgressDialog(false, "");
		// A null or empty result leaves the adapter's list as it was. The visibility check below
		// then looks at the adapter's list.
		if (messagesList != null && messageAdapter != null && messagesList.size() > 0) {
			messageAdapter.setMessagesList(messagesList);
		}
		updateShowingView();
	}

	private void updateShowingView() {
		// Edit is offered only when the adapter has rows; otherwise the no-record tip is shown.
		if (messageAdapter.getMessagesList() != null && messageAdapter.getMessagesList().size() > 0) {
			makeViewVisable(true);
		} else {
			makeViewVisable(false);
		}
	}

	private void makeViewVisable(boolean visable) {
		if (visable) {
			editButton.setVisibility(View.VISIBLE);
			noRecordTip.setVisibility(View.GONE);
		} else {
			editButton.setVisibility(View.INVISIBLE);
			noRecordTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// A loading or deleting dialog that is still showing is closed when the screen leaves the
		// foreground.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_MESSGE_CLOSE, "");
		// Cancels the pending load by the name it was started under.
		DbTask.cancleDBHandleByName(DB_LOAD_MESSAGE_LIST);
	}

	private ProgressDialog progressDialog;
	private final int PAGESIZE = 200;
	private final String DB_LOAD_MESSAGE_LIST = "loadmessagelist";
	private boolean firstAndFromNotificationAccess = false;

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		updateProgressDialog(true, getString(R.string.pref_message_load));
	}

	private void updateProgressDialog(boolean isShow, String message) {
		if (isShow) {
			progressDialog.setMessage(message);
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	/**
	 * 监听点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.real_title_back, R.id.message_title_edit, R.id.message_title_select, R.id.btn_message_clear })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_title_back:
			// When the main screen is not running, it is started first so that closing this screen
			// lands the user there.
			if(!MainVKActivity.isAlive){ 
				Intent intent = new Intent(this, MainVKActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.message_title_select:
			// Checks every row in the adapter's list, then redraws.
			for (Messages mes : messageAdapter.getMessagesList()) {
				mes.setChecked(true);
			}
			messageAdapter.notifyDataSetChanged();
			break;
		case R.id.message_title_edit:
			// Entering edit mode shows Select All and Delete and hides back. Leaving goes through
			// changeEditMode, which also clears every check.
			messageAdapter.setEditMode(!messageAdapter.isEditMode());
			if (messageAdapter.isEditMode()) {
				editButton.setText("取消");
				selectButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.INVISIBLE);
				btn_message_clear.setVisibility(View.VISIBLE);
			} else {
				changeEditMode();
			}
			messageAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_message_clear:
			// Collects the checked rows. An empty selection is handled in showDialog with a toast.
			final ArrayList<Messages> messageList = new ArrayList<Messages>();
			for (Messages msg : messageAdapter.getMessagesList()) {
				if (msg.isChecked()) {
					messageList.add(msg);
				}
			}
			showDialog(messageList, R.string.pref_message_deleteselectall_confirm);
			break;
		default:
			break;
		}
	}

	private void changeEditMode() {
		editButton.setText("编辑");
		selectButton.setVisibility(View.INVISIBLE);
		btn_message_clear.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		// Unchecking every row means the next edit session starts with nothing selected.
		for (Messages msg : messageAdapter.getMessagesList()) {
			msg.setChecked(false);
		}
	}

	private void showDialog(final ArrayList<Messages> messageList, int resid) {
		if (null == messageList || messageList.size() < 1) {
			showToastMessage("没有选中的消息");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(resid));
		builder.setPositiveButton(getString(R.string.pref_system_dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The deleting dialog appears only for two or more messages. The delete callback
				// dismisses the dialog either way.
				if (messageList != null && messageList.size() > 0) {
					if (messageList.size() > 1) {
						updateProgressDialog(true, getString(R.string.pref_message_deleting));
					}
					deleteMessagesFromList(messageList);
				}
				// Edit mode ends as soon as the user confirms, before the delete callback returns.
				messageAdapter.setEditMode(false);
				changeEditMode();
			}
		});
		// Cancel only closes the dialog; edit mode and the current selection stay.
		builder.setNegativeButton(getString(R.string.pref_system_dialog_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	private void deleteMessagesFromList(final ArrayList<Messages> messageList) {
		// The callback ignores the result code, so the rows are removed from the adapter on any
		// result.
		messageMgr.deleteMessages(messageList, new CommonCallBack<String>() {
			@Override
			public void onResult(int code, String info) {
				updateProgressDialog(false, "");
				deleteMessageList(messageList);
			}
		});
	}

	private void deleteMessageList(ArrayList<Messages> messageList) {
		if (messageList != null && messageAdapter != null) {
			messageAdapter.deleteMessagesFromList(messageList);
			IMessageMgr messageMgr = ContextMgr.getService(IMessageMgr.class);
			// The message count is refreshed after the rows are removed.
			messageMgr.refreshMessagesCount();
		}
		updateShowingView();
	}

	/**
	 * ListView 点击事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 */
	@OnItemClick(R.id.message_listView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is used as an index into messageList, the list stored from the load.
		Messages message = messageList.get(position);
		// 编辑模式
		if (messageAdapter.isEditMode()) {
			// In edit mode a tap toggles the row's check instead of opening the message.
			message.setChecked(!message.isChecked());
			messageAdapter.notifyDataSetChanged();
		} else {
			onClickMessage(message);
		}
	}
	
	private void onClickMessage(Messages message){		
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("主题", message.getSubject());
		// The analytics event differs for a first read and a re-read, and carries the subject
		// under the key "主题".
		if (message.getReadflag() == Messages.NO_READ) {
			UMeng.newEvent("user_message_first_read",map);
		} else {
			UMeng.newEvent("user_message_re_read",map);
		}
		jumpMessageDetailActivity(message);
	}

	private void jumpMessageDetailActivity(Messages message) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("message", message);
		JumperUtils.JumpTo(this, MessageDetailActivity.class, bundle);
		// Once the detail screen is launched, the message is marked read locally, the list is
		// redrawn to show the change, and its notification is cleared.
		message.setReadflag(Messages.HAS_READ);
		messageAdapter.notifyDataSetChanged();
		MessageNotificationUtil.clearNotification(message);
	}
}
