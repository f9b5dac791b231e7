/*
 * Shows the user's messages in a list, lets them open one in MessageDetailActivity, and lets them
 * select several in an edit mode and delete them. onCreate wires up the title bar, shows a loading
 * dialog and asks IMessageMgr for the locally stored list. The callback fills MessageAdapter and
 * switches between the list and the empty-state image. Edit mode is kept in the adapter, and the
 * selection lives in the checked flag of each shared Messages object. Deletion runs in order: the
 * clear button collects checked messages, a confirm dialog appears, then
 * IMessageMgr.deleteMessages runs, and only a result of 0 removes the rows and refreshes the
 * message count.
 */
package com.up366.mobile.activity.message;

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

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.menu.MainVKActivity;
import com.up366.common.StringUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.message.IMessageMgr;
import com.up366.mobile.logic.message.Messages;
import com.up366.mobile.logic.statistic.StatisticMgr;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * onActivityResult reloads the list only when a returning activity reports this result code,
     * taking the new list from its "messageList" extra.
     */
    private final int RESULT_CODE = 20;

    /**
     * Passed together with 0 to getLocalMyMessageList when the screen first loads.
     */
    private final int PAGESIZE = 200;

    private ListView listView;

    private MessageAdapter messageAdapter;

    private ProgressDialog progressDialog;

    private TextView selectButton;
    private  Button btn_message_clear;
    private TextView editButton;
    private View backButton;

    /**
     * Looked up once when the activity is constructed and used for deletions; deleteMessageList
     * looks the service up again for the count refresh.
     */
    IMessageMgr messageMgr = ServiceMgr.getService(IMessageMgr.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_MESSGE_OPEN, "");
        UMeng.newEvent("user_message_page");
        setContentView(R.layout.message_main);
        initTitle();
        initProgressDialog();
        buildMessageUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // A loading or deleting dialog still on screen is closed when the activity pauses; the
        // pending callback later calls dismiss again through updateProgressDialog.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes are ignored, so the list on screen stays as it was.
        if(resultCode == RESULT_CODE) {
            ArrayList<Messages> messageList = data.getParcelableArrayListExtra("messageList");
            reloadMessagesList(messageList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_MESSGE_CLOSE, "");
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog opens immediately with the loading text and stays up until reloadMessagesList
        // dismisses it, since touching outside does not cancel it.
        updateProgressDialog(true, getString(R.string.pref_message_load));
    }

    private void initTitle() {
        selectButton = (TextView) findViewById(R.id.message_title_select);
        btn_message_clear = (Button) findViewById(R.id.btn_message_clear);
        editButton = (TextView) findViewById(R.id.message_title_edit);
        backButton = findViewById(R.id.real_title_back);
        selectButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Select-all stays INVISIBLE, keeping its space, and the clear button is GONE, taking no
        // space; both appear only while edit mode is on.
        selectButton.setVisibility(View.INVISIBLE);
        btn_message_clear.setVisibility(View.GONE);
    }

    private void buildMessageUI() {
        listView = (ListView) findViewById(R.id.message_listView);
        if(listView != null) {
            messageAdapter = new MessageAdapter(this);
            listView.setAdapter(messageAdapter);
            IMessageMgr mgr = ServiceMgr.getService(IMessageMgr.class);
            // The local query answers through a callback, and reloadMessagesList both fills the
            // adapter and closes the loading dialog opened in initProgressDialog.
            mgr.getLocalMyMessageList(0,PAGESIZE, new IMessageMgr.MessagesListResult() {
                @Override
                public void onResult(ArrayList<Messages> messagesList) {
                    reloadMessagesList(messagesList);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Messages message = (Messages) parent.getItemAtPosition(position);

                    // In edit mode a tap only flips the row's checked flag; the adapter then
                    // redraws the check image instead of opening the message.
                    if(messageAdapter.isEditMode()) {

                        message.setChecked(!message.isChecked());
                        messageAdapter.notifyDataSetChanged();
                    } else {

                        //打开消息详情
                        Intent intent=new Intent(MessageActivity.this, MessageDetailActivity.class);
                        intent.putExtra("message", message);
                        startActivity(intent);

                        //记录友盟的统计
                        HashMap<String,String> map=new HashMap<String,String>();
                        map.put("主题", message.getSubject());
                        if(message.getReadflag() == 0) {
                            UMeng.newEvent("user_message_first_read",map);
                        } else {
                            UMeng.newEvent("user_message_re_read",map);
                        }

                        //修改读取的标记
                        message.setReadflag(1);
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        btn_message_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the checked messages into a new list; if none are checked, showDialog
                // shows a toast instead of the confirm dialog.
                ArrayList<Messages> messageList = new ArrayList<Messages>();

                for(Messages msg:messageAdapter.getMessagesList()) {
                    if(msg.isChecked()) {
                        messageList.add(msg);
                    }
                }
                showDialog(messageList,R.string.pref_message_deleteselectall_confirm);
            }
        });
    }

    private void showDialog(final ArrayList<Messages> messageList,int resid) {
        if(messageList != null && messageList.size() >= 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(resid));
            builder.setPositiveButton(getString(R.string.pref_system_dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A progress dialog appears only for more than one message: deleting 3 shows
                    // it, deleting 1 does not. deleteMessagesFromList dismisses it in its callback
                    // either way.
                    if(messageList != null && messageList.size() > 0) {
                        if(messageList.size() > 1) {
                            updateProgressDialog(true, getString(R.string.pref_message_deleting));
                        }
                        deleteMessagesFromList(messageList);
                    }
                    // Edit mode is left as soon as the request is sent, without waiting for its
                    // result. changeEditMode clears every checked flag, but the selection was
                    // already copied into messageList, so the deletion is unaffected.
                    messageAdapter.setEditMode(false);
                    changeEditMode();
                    messageAdapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton(getString(R.string.pref_system_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            showToastMessage("没有选中的消息");
        }
    }

    private void updateProgressDialog(boolean isShow, String message) {
        if(isShow) {
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is dismissed first. A null or empty list leaves the adapter's current rows in
     * place, so if a returning activity sends an empty list the old rows stay. The empty-state
     * check then uses whatever list the adapter holds.
     */
    private void reloadMessagesList(ArrayList<Messages> messagesList) {
    	updateProgressDialog(false, "");
        if(messagesList != null && messageAdapter != null && messagesList.size() > 0) {
            messageAdapter.setMessagesList(messagesList);
        }
        updateShowingView();
    }

    private void updateShowingView() {
        if(messageAdapter.getMessagesList() != null && messageAdapter.getMessagesList().size() > 0) {
           makeViewVisable(true);
        } else {
            makeViewVisable(false);
        }
    }

    /**
     * When the list has rows, the edit button shows and the no-record image is hidden. When it is
     * empty, edit is made INVISIBLE, which keeps its layout space, and the image is shown.
     */
    private void makeViewVisable(boolean visable) {
        if(visable) {
            editButton.setVisibility(View.VISIBLE);
            findViewById(R.id.image_no_record).setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.INVISIBLE);
            findViewById(R.id.image_no_record).setVisibility(View.VISIBLE);
        }
    }

    private void deleteMessagesFromList(final ArrayList<Messages> messageList) {
        // On result 0 the messages are removed from the adapter. The codes -3, -2, -1 and -8 each
        // map to their own string resource, and any other code maps to the unknown-failure text. A
        // non-empty error is shown as a toast, and on failure the rows stay on screen.
        messageMgr.deleteMessages(messageList, new IMessageMgr.ErrorMessageResult() {
            @Override
            public void onResult(int result, String info) {
            	updateProgressDialog(false,"");
                String error = "";
                switch(result) {
	                case -3:
	                    error = getString(R.string.pref_fail_no_user);
	                    break;
	                case -2:
	                    error = getString(R.string.pref_fail_param_sync);
	                    break;
	                case -1:
	                    error = getString(R.string.pref_fail_call_sync);
	                    break;
	                case -8:
	                    error = getString(R.string.pref_fail_network);
	                    break;
	                case 0:
	                	deleteMessageList(messageList);
	                	break;
	                default:
	                    error = getString(R.string.pref_fail_unknown);
	                    break;
                }
                if(!StringUtils.isEmptyOrNull(error)){
                	showToastMessage(error);
                }
            }
        });
    }

    /**
     * Removes the same objects from the adapter, asks IMessageMgr to refresh the message count,
     * then rechecks the empty state, so deleting the last message shows the no-record image.
     */
    private void deleteMessageList(ArrayList<Messages> messageList) {
        if(messageList != null && messageAdapter != null) {
            messageAdapter.deleteMessagesFromList(messageList);
            IMessageMgr messageMgr = ServiceMgr.getService(IMessageMgr.class);
            messageMgr.refreshMessagesCount();
        }
        updateShowingView();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.real_title_back:
                Intent intent = new Intent(this,MainVKActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.message_title_select:
                // Select-all checks every message in the adapter's list; the button is visible
                // only in edit mode.
                for(Messages mes:messageAdapter.getMessagesList()) {
                    mes.setChecked(true);
                }
                messageAdapter.notifyDataSetChanged();
                break;
            case R.id.message_title_edit:
                // Flips edit mode. Entering it hides back and shows select-all and clear; leaving
                // it goes through changeEditMode, which also drops the selection.
                messageAdapter.setEditMode(messageAdapter.isEditMode()?false:true);
                if(messageAdapter.isEditMode()) {
                    editButton.setText("取消");
                    selectButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.INVISIBLE);
                    btn_message_clear.setVisibility(View.VISIBLE);
                } else {
                   changeEditMode();
                }
                messageAdapter.notifyDataSetChanged();
                break;
            default:break;
        }
    }

    /**
     * Restores the non-edit title bar and unchecks every message, so each new edit session starts
     * with nothing selected. It does not touch the adapter's editMode, so callers set that
     * themselves.
     */
    private void changeEditMode() {
        editButton.setText("编辑");
        selectButton.setVisibility(View.INVISIBLE);
        btn_message_clear.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        for(Messages msg:messageAdapter.getMessagesList()) {
            msg.setChecked(false);
        }
    }
}
