/*
 * Shows a two-party chat screen whose identities, names and avatar file names all come from intent
 * extras. A background thread is started on create, and each message delivered to the handler
 * calls loadMessages. The first call pulls recent history and later calls pull unread messages,
 * each turned into a ChatItem that the adapter renders. Sending echoes the text into the list at
 * once, then saves it through BmobHelper and records it in ChatHistory. The stopped flag and a
 * thread interrupt end the background work when the screen closes.
 */
package com.lorrolix.common.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.LatelyChat;
import com.elnevex.data.chat.ChatHistory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat screen between the sender and the receiver named in the launching intent. A MessagePoller
 * thread is started in onCreate and is stopped by the close button or when the activity is
 * destroyed.
 */
public class ChatActivity extends Activity implements OnClickListener{
	/**
	 * Shared 24-hour pattern used to timestamp locally sent messages and the list items made from
	 * them.
	 */
	private static DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static String currentTime(){
		return dateFormat.format(new Date());
	}
	private TextView titleView;
	ListView listView;
	private Button sendButton;
	private Button  closeButton;
	private EditText messageInput;
	private ImageView avatarView;
	ChatAdapter adapter;
	List<ChatItem> chatItems=new ArrayList<ChatItem>();
	String cacheDir;
	int loadState;
	String sendObjectId;
	String sendName;
	String sendHeadName;
	private String sendHeadUrl;
	
	String receiverObjectId;
	String receiverName;
	String receiverHeadName;
	private String receiverHeadUrl;
	
	List<ChatMessage> messages;
	/**
	 * volatile so that a write made on the UI thread is seen by other threads that read the flag.
	 */
	volatile boolean stopped;
	Thread thread;
	/**
	 * Copies sender, receiver, content and creation time into a LatelyChat for ChatHistory, so
	 * incoming and outgoing messages feed the same recent-chat record.
	 */
	static void logChat(ChatMessage msg){
		LatelyChat c=new LatelyChat();
		c.setSender(msg.getSender());
		c.setReceiver(msg.getReceiver());
		c.setContent(msg.getContent());
		c.setCreatedAt(msg.getCreatedAt());
		ChatHistory.record(c);
		System.out.println("logChat() - msg="+msg);
	}
	/**
	 * Messages sent by receiverObjectId get self=true and the receiver's name and avatar. Any
	 * other sender, including this user's own history, gets self=false and the sender fields,
	 * matching how onClick echoes outgoing text.
	 */
	private void addMessage(ChatMessage msg){
		ChatItem item=new ChatItem();
		item.setTime(msg.getCreatedAt());
		if(msg.getSender().equals(receiverObjectId)){
			item.setSelf(true);
			item.setName(receiverName);
			item.setHeadPath(cacheDir+"/"+receiverHeadName);
			// unread messages from the other side are marked as read and logged
			if(msg.getState().intValue()==0){
				// The read flag is updated on the server asynchronously; a failure is only
				// printed, and the message is logged to history either way.
				BmobHelper.markMessageReaded(msg.getObjectId(), new UpdateListener(){
					@Override
					public void done(BmobException bmobException) {
						if(bmobException!=null){
							bmobException.printStackTrace();
						}
					}
				});
				logChat(msg);
			}
		}else{
			item.setSelf(false);
			item.setName(sendName);
			item.setHeadPath(cacheDir+"/"+sendHeadName);
		}
		item.setContent(msg.getContent());
		chatItems.add(item);
	}
	// first call loads the recent history, later calls fetch unread messages once the history has arrived
	private void loadMessages(){
		// loadState 0 means nothing requested, 1 means the history request is in flight, and 2
		// means it has returned. While it is 1, calls do nothing, so an unread fetch never runs
		// alongside the history fetch.
		if(loadState==0){
			loadState=1;
			BmobHelper.getLatelyMessages(sendObjectId, receiverObjectId, 50, new FindListener<ChatMessage>(){
				@Override
				public void done(List<ChatMessage> list, BmobException bmobException) {
					if(bmobException==null && list!=null){
						for(ChatMessage msg:list){
							addMessage(msg);
						}
						adapter.notifyDataSetChanged();
						// Scrolls to the newest item after the batch is appended.
						listView.setSelection(listView.getCount()-1);
					}
					// Runs on error or null results too, so a failed history fetch still lets
					// unread fetching start.
					markLoaded();
				}
			});
		}else if(loadState!=1){
			// Passes receiverObjectId first and sendObjectId second, the reverse order of the
			// history query.
			BmobHelper.getLatelyUnreadMessages(receiverObjectId, sendObjectId, new FindListener<ChatMessage>(){
				@Override
				public void done(List<ChatMessage> list, BmobException bmobException) {
					if(bmobException==null && list!=null){
						for(ChatMessage msg:list){
							addMessage(msg);
						}
						adapter.notifyDataSetChanged();
						listView.setSelection(listView.getCount()-1);
					}
				}
			});
		}
	}
	private void markLoaded(){
		loadState=2;
	}
	/**
	 * Bound to the looper of the thread that constructs the activity, so loadMessages runs there
	 * whichever thread sends the message.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			loadMessages();
		};	
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		titleView = (TextView) this.findViewById(R.id.title);
		listView = (ListView)this.findViewById(R.id.listView);
		sendButton = (Button) this.findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		closeButton = (Button) this.findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		messageInput =(EditText) this.findViewById(R.id.messageInput);
		avatarView = (ImageView) this.findViewById(R.id.avatar);
		this.stopped=false;
		this.loadState=0;
		this.messages=new ArrayList<ChatMessage>();
		//设置聊天Item数据
		sendObjectId=this.getIntent().getStringExtra("sendObjectId");
		sendName=this.getIntent().getStringExtra("sendName");
		sendHeadName=this.getIntent().getStringExtra("sendHeadName");
		sendHeadUrl=this.getIntent().getStringExtra("sendHeadUrl");
		receiverObjectId=this.getIntent().getStringExtra("receiverObjectId");
		receiverName=this.getIntent().getStringExtra("receiverName");
		receiverHeadName=this.getIntent().getStringExtra("receiverHeadName");
		receiverHeadUrl=this.getIntent().getStringExtra("receiverHeadUrl");
		titleView.setText(receiverName);
		adapter=new ChatAdapter(this, chatItems);
		listView.setAdapter(adapter);
		//加载消息
		cacheDir=this.getFilesDir().getAbsolutePath();
		thread=new Thread(new MessagePoller(this));
		thread.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopped=true;
		// The interrupt, beyond the flag, also breaks the thread out of a sleep, wait or join it
		// is blocked in.
		this.thread.interrupt();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close:
			this.stopped=true;
			try{
				this.thread.interrupt();
			}catch(Exception e){
				
			}
			this.finish();
			break;
		case R.id.send:
			
			String message=messageInput.getText().toString();
			if(message.length()>0){
				// name avatar self content time
				ChatItem item=new ChatItem();
				item.setTime(currentTime());
				item.setName(sendName);
				item.setSelf(false);
				item.setContent(message);
				item.setHeadPath(cacheDir+"/"+sendHeadName);
				// The item is shown before the save finishes and stays in the list even if saving
				// fails.
				chatItems.add(item);
				adapter.notifyDataSetChanged();
				listView.setSelection(listView.getCount()-1);
				messageInput.setText("");
				
				ChatMessage msg=new ChatMessage();
				msg.setContent(message);
				msg.setSender(sendObjectId);
				msg.setReceiver(receiverObjectId);
				msg.setType(0);
				msg.setState(0);
				BmobHelper.saveChatMessage(msg, new SaveListener(){
					@Override
					public void done(Object obj, BmobException bmobException) {
						if(bmobException!=null){
							bmobException.printStackTrace();
						}
					}
				});
				// createdAt is filled from the local clock so the history entry has a time; the
				// server's timestamp is not read back.
				msg.setCreatedAt(currentTime());
				ChatActivity.logChat(msg);
			}
			break;
		}
	}
}
