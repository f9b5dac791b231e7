/*
 * Sends text chat messages over HTTP POST, either to one session or to every session in the
 * current room, and keeps the chats received. A send happens only when UserManager reports a login
 * and the message is not null. The request body is a ChatBlock built from the current session id
 * in ConnectManager and the user's identity fields in UserManager. Incoming chats arrive through
 * chatRecv, which converts the block to a Chat and appends it to the shared list. It then notifies
 * every listener of the message and afterwards of the list change.
 */
package tv.buka.sdk.manager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.block.ChatBlock;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.utils.HttpUtils;

@NBSInstrumented
public class ChatManager extends Manager<ChatListener> implements NetWorkListener {
	
    /**
     * Tag values passed with each request, so the network callbacks can tell a broadcast reply
     * from a unicast reply.
     */
    private final int 						TAG_REQUEST_BROADCAST = 1;
    private final int 						TAG_REQUEST_UNICAST = 2;
    
    /**
     * Received chats in arrival order; getChatArr returns this same list, so callers see later
     * additions and clears.
     */
    private ArrayList<Chat> 				chatArrValue = new ArrayList<Chat>();
    
	public ChatManager(){
		
	}
	
	/**
	 * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
	 * initialisation makes that happen once.
	 */
	private static class LazyHolder {
		private static final ChatManager INSTANCE = new ChatManager();
	}

	public static final ChatManager getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	/**
	 * 
	 * <p>功能描述: 单播发送文字聊天消息</p>
	 * @param toSessionId
	 * @param msg
	 * @return
	 */
	public boolean sendChatMsg(String toSessionId, String msg){
		boolean isSuccess = false;
		// Returns false without sending if not logged in or msg is null; toSessionId is not
		// checked. A true result only means the request was started.
		if((UserManager.getInstance().isLogin() == true) && (msg != null)){
			String url = Url.getInstance().chatUnicast(toSessionId);
	        // The current session id is passed twice, once as the block's session and once as the
	        // sender; the target session comes last.
	        ChatBlock chatBlock = new ChatBlock(ConnectManager.getInstance().getSessionId(), UserManager.getInstance().getUserId(), UserManager.getInstance().getLoginId(), UserManager.getInstance().getRole(), UserManager.getInstance().getUserNickname(), UserManager.getInstance().getPrivilege(), ConnectManager.getInstance().getSessionId(), toSessionId, msg);
	        JSONObject parameter = chatBlock.json();
	        HttpUtils.startPostAsyncRequest(url, parameter.toString(), TAG_REQUEST_UNICAST, this);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * 
	 * <p>功能描述: 广播发送文字聊天消息</p>
	 * @param msg
	 * @return
	 */
	public boolean sendChatMsg(String msg){
		boolean isSuccess = false;
		if((UserManager.getInstance().isLogin() == true) && (msg != null)){
			String url = Url.getInstance().chatBroadcast(ConnectManager.getInstance().getRoomId());
	        // Same block as the unicast form but with a null target, and the URL is built from the
	        // room id, so the whole room is addressed.
	        ChatBlock chatBlock = new ChatBlock(ConnectManager.getInstance().getSessionId(), UserManager.getInstance().getUserId(), UserManager.getInstance().getLoginId(), UserManager.getInstance().getRole(), UserManager.getInstance().getUserNickname(), UserManager.getInstance().getPrivilege(), ConnectManager.getInstance().getSessionId(), null, msg);
	        JSONObject parameter = chatBlock.json();
	        HttpUtils.startPostAsyncRequest(url, parameter.toString(), TAG_REQUEST_BROADCAST, this);
			isSuccess = true;
		}		
		return isSuccess;
	}

	@Override
	public void requestDidFailed(int tag) {
		
	}

	@Override
	public void requestDidSuccess(String res, int tag) {
		
	}
	
	
	/**
	 * 
	 * <p>功能描述: 收到聊天消息处理</p>
	 * @param chatBlock
	 */
	public void chatRecv(ChatBlock chatBlock){
		Chat chat = chatBlock.bean();
		// addChat always returns true, so both notifications fire for every received chat,
		// onChatRecv before onChatChanged.
		if(addChat(chat) == true) {
			onChatRecv(chat);
			onChatChanged();
		}
	}
	
	/**
	 * Listeners are not notified of a clear.
	 */
	public void clearChatArr(){
		chatArrValue.clear();
	}
	
	public List<Chat> getChatArr(){
		return chatArrValue;
	}
	
	/**
	 * 
	 * <p>功能描述: 添加聊天实体消息</p>
	 * @param chatBean
	 * @return
	 */
	public boolean addChat(Chat chatBean){
		chatArrValue.add(chatBean);
		return true;
	}
	
	/**
	 * 
	 * <p>功能描述: 收到聊天消息</p>
	 * @param chatBean
	 */
	public void onChatRecv(Chat chatBean) {
		for(int s=0; s<listenerArr.size(); s++){
			listenerArr.get(s).onChatRecv(chatBean);
		}	
	}
	
	/**
	 * 
	 * <p>功能描述:聊天消息变化</p>
	 */
	public void onChatChanged() {
		for(int s=0; s<listenerArr.size();s++){
			listenerArr.get(s).onChatChanged();
		}
	}

}
