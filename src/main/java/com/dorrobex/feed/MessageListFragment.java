/*
 * Shows the signed-in user's conversation list: a visitors entry first, one swipeable row per
 * stored contact, and a home entry when the list is short. loadContacts reads contact ids from
 * MailDao and syncs ContactDao with them. It requests stale contacts through GetUserInfoListReq,
 * with ChatSyncListener storing the replies, and rebuilds the messages list that refreshList
 * copies into the adapter. Listeners on MailDao, ContactDao and UserSession, plus a visitor-count
 * broadcast receiver, are registered in onActivityCreated and removed in onDestroyView. Their
 * callbacks go through the handler instead of touching views directly. selectedPosition tracks the
 * single contact row swiped open, with -1 meaning none.
 */
package com.dorrobex.feed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorrobex.AppConfig;
import com.dorrobex.ConfigListener;
import com.dorrobex.R;
import com.dorrobex.TimeoutReceiver;
import com.dorrobex.UserSession;
import com.dorrobex.act.ChatAct;
import com.dorrobex.act.HomeAct;
import com.dorrobex.act.Membership2Act;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.act.VisitorAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.model.ContactChangeListener;
import com.dorrobex.model.ContactDao;
import com.dorrobex.model.Contact;
import com.dorrobex.model.MailChangeListener;
import com.dorrobex.model.MailDao;
import com.dorrobex.request.DelContactRequest;
import com.dorrobex.request.GetUserInfoListReq;
import com.common.util.CommonUtils;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseListFragment implements AdapterView.OnItemClickListener{
	
	// list item view types
	static final int ITEM_CONTACT = 0;
	static final int ITEM_VISITOR = 1;
	static final int ITEM_HOME = 2;
	
	// handler messages
	static final int MSG_LIST_UPDATE = 100;
	static final int MSG_LIST_CHANGED = 101;
	static final int UPDATE_UNREAD_COUNT = 104;
	
	// uid of the customer service account
	static final int SERVICE_UID = 1000;
	
	Button refreshButton;
	SwipeListView listView;
	ProgressBar progressBar;
	ContactAdapter adapter;
	
	/**
	 * Read by updateRefreshButton to decide whether the refresh button is enabled.
	 */
	boolean loading = false;


	/**
	 * ListItems for the contacts, rebuilt by loadContacts as a new list each time; it is set to
	 * null when the user has no mail, which refreshList treats as empty.
	 */
	ArrayList messages = new ArrayList(2);
	/**
	 * Kept so that each new delete can cancel the previous request.
	 */
	DelContactRequest deleteContactRequest;
	/**
	 * Kept so that a new load can cancel a user-info request that is still pending.
	 */
	GetUserInfoListReq userInfoRequest;
	/**
	 * Time in milliseconds of the last accepted visitor-count load, used by onLoadStart to
	 * throttle.
	 */
	private long lastRefreshTime;
	
	 int selectedPosition = -1;


	public MessageListFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_msg_list_main, null);
	}
	
	final void openHomeTab(){
		MobclickAgent.onEvent(getHostActivity(), "messListBottom");
		Intent intent = new Intent(getHostActivity(), HomeAct.class);
		intent.putExtra("tab_idx", 0);
		startActivity(intent);
	}

	/**
	 * Opens chat only when a local contact row exists for uid; a database error is swallowed and
	 * treated as no contact. After the chat starts, that conversation's mail is marked read, and
	 * any failure there is ignored.
	 */
	private void openChat(int uid){
		
		Contact contact = null;
		try{
			contact = ContactDao.getContact(getHostActivity(), UserSession.uid, uid);
		}catch(SQLiteException e){
		}
		
		if(contact!=null){
			
			// chat			
			Intent intent = new Intent(getHostActivity(), ChatAct.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			getHostActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			
			try {
				MailDao.markRead(getHostActivity(), UserSession.uid, uid);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * The service account goes straight to chat. For any other uid, a BriefEntity is built from
	 * the stored contact and the profile opens with messaging disabled. Nothing opens if no user
	 * is loaded or no contact row exists.
	 */
	void openProfile(int uid){
		if(uid==SERVICE_UID){
			openChat(uid);
		}else if(UserSession.user!=null){
			Contact contact = null;
			try{
				contact = ContactDao.getContact(getHostActivity(), UserSession.uid, uid);
			}catch(SQLiteException e){
			}
			
			if(contact!=null){
				BriefEntity entity = new BriefEntity();
				entity.uid = contact.contactId;
				entity.nickName = contact.nickname;
				entity.age = contact.age;
				entity.avatar = contact.avatar;
				entity.province = contact.province;
				entity.height = contact.height;
				// the contact has the opposite gender of the current user
				entity.sex = UserSession.user.sex == 1 ? 0 : 1;
				entity.membership = contact.membership;
				entity.membership2 = contact.membership2;
				
				Intent intent = new Intent(getHostActivity(), OtherInfoAct.class);
				intent.putExtra("user_info", entity);
				intent.putExtra("disable_msg", true);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Passes the host's new-visitor count to the visitor screen and then clears it, so the host
	 * must be a HomeAct. The anchor row's tip dot is hidden 400 ms later.
	 */
	private void openVisitors(final View anchorView){
		Intent intent = new Intent(getHostActivity(), VisitorAct.class);
		intent.putExtra("new_count", ((HomeAct)getHostActivity()).newVisitorCount);
		this.startActivity(intent);
		getHostActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		
		
		((HomeAct)getHostActivity()).newVisitorCount = 0;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				View dot = anchorView.findViewById(R.id.main_frame_tip_dot);
				if(dot!=null){
					if(dot.getVisibility()==View.VISIBLE)
						dot.setVisibility(View.INVISIBLE);
				}
			}
		}, 400);
	}
	
	
	@Override
	public final void onLoadStart(){
		super.onLoadStart();
		
		long now = System.currentTimeMillis();
		if(now - lastRefreshTime < 5*60*1000){
			return;
		}
		lastRefreshTime = now;		
		((HomeAct)getHostActivity()).loadVisitorCount();
	}
	
	@Override
	public final void onLoadFinish(){
		// Cancels the pending timeout and hides the progress bar. Because loading is cleared just
		// before the check, the refresh button ends up enabled.
		super.onLoadFinish();
		
		handler.removeCallbacks(hideProgressTask);
		progressBar.setVisibility(View.GONE);
		loading = false;
		if(loading){
			refreshButton.setEnabled(false);
		}else{
			refreshButton.setEnabled(true);
		}
	}

	
	@Override
	public void onActivityCreated(
			android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The handler must exist before any listener below can fire and before the first
		// MSG_LIST_UPDATE is sent.
		handler = new MainHandler(this);
		progressBar = (ProgressBar) getView().findViewById(R.id.home_msg_progress_bar);
		refreshButton = (Button) getView().findViewById(R.id.home_msg_main_refresh);
		
		View view = getView().findViewById(R.id.home_msg_main_refresh);
		if(view!=null)
			view.setOnClickListener(this);
		
		listView = (SwipeListView) getView().findViewById(R.id.home_msg_list_view);
		
		
		// Leaves 100 dp of an opened row visible. For example, a 1080 px screen at density 3 gives
		// 1080 - (int)(300.5) = 780 px of offset.
		listView.setOffsetLeft((float)(AppConfig.screenWidth-(int)(AppConfig.density * 100 +0.5f)));  
		
		listView.setOnItemClickListener(this);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener(){
			
			
			
	        // Tapping the back view of a contact row closes and dismisses it, and other row types
	        // ignore the tap. selectedPosition is cleared first when it pointed at this row.
	        public void onClickBackView(int position) {  
	        	super.onClickBackView(position);
	        	ListItem panel = (ListItem)listView.getAdapter().getItem(position);
	        	if(panel.viewType==ITEM_CONTACT){
	        		
	        		if(position==selectedPosition){
	        			selectedPosition = -1;
	        		}
	        		
	        		listView.closeAnimate(position);
	        		listView.dismiss(position);
	        	}
	        }  
	  
	        // keeps only one contact item open at a time
	        @Override
	        public void onOpened(int position, boolean toRight) {  
	        	super.onOpened(position, toRight);
	        	// Skips positions past the end of the adapter. Visitor and home rows are closed at
	        	// once, so only contact rows can stay open and be tracked.
	        	if(listView.getAdapter().getCount() > position){
	        		ListItem panel = (ListItem)listView.getAdapter().getItem(position);
	        		if(panel.viewType!=ITEM_HOME && panel.viewType!=ITEM_VISITOR){
	        			if(selectedPosition>=0)
	        				listView.closeAnimate(selectedPosition);
	        			selectedPosition = position;
	        		}else{
	        			listView.closeAnimate(position);
	        		}
	        	}
	        }  
	  
	        // For each dismissed contact row, this cancels its notification (whose id is the
	        // contact uid), deletes its local mail and sends a DelContactRequest. Each new request
	        // cancels the one kept before it.
	        public void onDismiss(int[] reverseSortedPositions){  
	        	super.onDismiss(reverseSortedPositions);
	        	  
	        	if(reverseSortedPositions!=null){
		        	for(int i = 0; i < reverseSortedPositions.length; i++){
		        		
		        		ListItem panel = (ListItem)listView.getAdapter().getItem(reverseSortedPositions[i]);
			        	if(panel.viewType==ITEM_CONTACT){
			        		int uid = panel.contact.contactId;
			        		NotificationManager notifyMgr = (NotificationManager) getHostActivity().getSystemService(getHostActivity().NOTIFICATION_SERVICE);
			        		notifyMgr.cancel(uid);
			        		
			        		MailDao.deleteByContact(getHostActivity(), UserSession.uid, uid);
			        		
			        		if(deleteContactRequest!=null)
			        			deleteContactRequest.cancel();
			        		deleteContactRequest = new DelContactRequest(getHostActivity());
			        		deleteContactRequest.setContactUid(uid);
			        		deleteContactRequest.send();
			        	}
		
		        	}
	        	}
	        }  
	  
			@Override
	        public void onClickFrontView(int position) {  
	        	super.onClickFrontView(position);
	        	ListItem panel = (ListItem)listView.getAdapter().getItem(position);
	        	if(panel.viewType==ITEM_HOME){
	        		openHomeTab();
	        	}else if(panel.viewType==ITEM_VISITOR){
	        		openVisitors(listView.findViewWithTag(position));
	        	}else{
	        		openChat(panel.contact.contactId);
	        	}
	        } 
	        
			@Override
	        public void onClosed(int position, boolean fromRight) {  
	        	// Clears the open-row marker only when the closed row is the tracked one.
	        	super.onClosed(position, fromRight);
	        	if(position==selectedPosition)  
	        		selectedPosition = -1;
	        } 
	        
	        
	        
	    });  
		
		
		adapter = new ContactAdapter(this, getHostActivity(), messages);
		listView.setAdapter(adapter);
		
		
		// Banner visibility depends on the current user, so it is set before any listener can
		// change it.
		updateBanner();
		
		
		// Each listener getter returns a cached instance, so onDestroyView removes the same
		// objects registered here.
		MailDao.addListener(listUpdateCallback());
		ContactDao.addListener(unreadChangeListener());
		UserSession.addListener(stateListener());
		
		// Starts the first list load through the handler.
		handler.sendEmptyMessage(MSG_LIST_UPDATE);


		IntentFilter filter = new IntentFilter("dorrobex.action.REFRESH_VISITOR_COUNT");
		getHostActivity().registerReceiver(refreshReceiver(), filter);

		
	}
	
	
	// hides the refresh progress when no result arrived in time
	Runnable hideProgressTask = new Runnable(){
		@Override
		public void run() {
			// Runs 5000 ms after a manual refresh unless onLoadFinish removes it first, and it
			// restores the same state that onLoadFinish does.
			handler.removeCallbacks(hideProgressTask);
			progressBar.setVisibility(View.GONE);
			loading = false;
			if(loading){
				refreshButton.setEnabled(false);
			}else{
				refreshButton.setEnabled(true);
			}
		}
		
	};
	
	@Override
	public void onClick(View v) {
		// The refresh button disables itself, shows progress and starts the service through
		// TimeoutReceiver, and hideProgressTask re-enables it after 5 s if no finish arrives. The
		// banner opens the membership screen, and all other ids go to the base class.
		switch (v.getId()) {
		case R.id.home_msg_main_refresh:
			refreshButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			
			TimeoutReceiver.tryStartService(getHostActivity());
			handler.postDelayed(hideProgressTask, 5000);
			break;
			
		case R.id.home_msg_banner:
			MobclickAgent.onEvent(getHostActivity(), "bannerMessTop");
			Intent intent = new Intent(getHostActivity(), Membership2Act.class);
			startActivity(intent);
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		UserSession.removeListener(stateListener());
		MailDao.removeListener(listUpdateCallback());
		ContactDao.removeListener(unreadChangeListener());
		// Unregistering needs the same receiver instance that was registered, which the cached
		// getter supplies.
		getHostActivity().unregisterReceiver(refreshReceiver());
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Removing queued MSG_LIST_UPDATE messages before sending one leaves a single pending
			// reload when the fragment is shown again.
			handler.removeMessages(MSG_LIST_UPDATE);
			handler.sendEmptyMessage(MSG_LIST_UPDATE);
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();

		// Skipped when the list view has not been set up. Otherwise any opened row is closed and
		// forgotten 400 ms after the pause.
		if(listView!=null){
			handler.postDelayed(new Runnable() {
				public void run() {
					selectedPosition = -1;  
					listView.closeOpenedItems();
				}
			}, 400);
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		// Dispatches on the adapter's view type. A tap on a contact row only closes its swipe,
		// while chat is opened from onClickFrontView.
		switch(parent.getAdapter().getItemViewType(position)){
		case ITEM_CONTACT:
			listView.closeAnimate(position);
			if(position==selectedPosition)  
				selectedPosition = -1;
			break;
			
		case ITEM_VISITOR:
			openVisitors(view);
			break;
			
		case ITEM_HOME:
			openHomeTab();
			break;
		}
		
	}
	
	private BroadcastReceiver refreshReceiver;
	/**
	 * Created on first use, so registration and unregistration share one instance.
	 */
	BroadcastReceiver refreshReceiver(){
		if(refreshReceiver==null){
			refreshReceiver = new VisitorCountReceiver(this);
		}
		return refreshReceiver;
	}
	
	final void updateBanner(){
		View banner = getView().findViewById(R.id.home_msg_banner);
		
		
		// The banner shows when no user is loaded or when membership2 (message pack) is 1.
		if(UserSession.user!=null && 1 != UserSession.user.membership2){
			banner.setVisibility(View.GONE);
		}else{
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) banner.getLayoutParams();
			if(params==null){
				// Height is a sixth of the screen width, so a 1080 px screen gives 180 px.
				// Existing params are reused so that their other settings are kept.
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.screenWidth/6);
			}else{
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.height = AppConfig.screenWidth/6;
			}

			banner.setLayoutParams(params);
			banner.setVisibility(View.VISIBLE);
			banner.setOnClickListener(this);
			
		}
	}
	
	/**
	 * Rebuilds the adapter with the visitor entry, then the current messages, then possibly the
	 * home entry. The count includes the visitor row, so 16 contacts give 17 and home is added,
	 * while 17 contacts give 18 and home is left out. The open-row marker is reset because
	 * positions change.
	 */
	void refreshList(){
		if(adapter!=null){
			adapter.clear();
			adapter.add(new ListItem(ITEM_VISITOR));
			if(messages!=null && messages.size()>0){
				for(Object item : messages){
					adapter.add((ListItem)item);
				}
			}
			// short lists end with the home entry
			if(adapter.getCount() < 18){
				adapter.add(new ListItem(ITEM_HOME));
			}
			selectedPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}
	
	void updateRefreshButton(){
		if(loading){
			refreshButton.setEnabled(false);
		}else{
			refreshButton.setEnabled(true);
		}
	}
	
	void loadContacts(){
		// With no mail at all, every stored contact is deleted and messages becomes null before
		// the list-changed message is sent.
		int[] uids = MailDao.getContactIds(getHostActivity(), UserSession.uid);
		if(uids!=null && uids.length!=0){
			int[] unreadUids = MailDao.getUnreadContactIds(getHostActivity(), UserSession.uid);
			try{
				// Syncs stored contacts against the mail contact ids and their unread state, and a
				// database error here is ignored.
				ContactDao.syncContacts(getHostActivity(), UserSession.uid, uids, unreadUids);
			}catch(SQLiteException e){
			}
			
			int[] pendingUids = null;
			try{
				// If this query fails, pendingUids stays null and no server fetch is sent.
				pendingUids = ContactDao.getStaleContactIds(getHostActivity(), UserSession.uid);
			}catch(SQLiteException e){
			}
			
			if(pendingUids!=null && pendingUids.length!=0){
				boolean hasService = false;
				for(int i = 0; i < pendingUids.length; i++){
					if(pendingUids[i]==SERVICE_UID){
						hasService = true;
						break;
					}
				}
				
				// the customer service account is filled in locally
				if(hasService){
					// The service contact is written locally before the request goes out. Its uid
					// stays in pendingUids, so it is also requested from the server.
					ArrayList<Contact> contacts = new ArrayList<Contact>();
					Contact contact = new Contact();
					contact.myId = UserSession.uid;
					contact.contactId = SERVICE_UID;
					contact.nickname = "\u5ba2\u670d\u5c0f\u59b9";
					contact.avatar = AppConfig.serverUrl + "/p/kefu.jpg";
					contact.province = 1100000;
					contact.age = 24;
					contact.height = 170;
					contact.membership = 1;
					contact.refreshTime = CommonUtils.getNow();
					contacts.add(contact);
					ContactDao.saveContacts(getHostActivity(), UserSession.uid, contacts);
				}
				
				// Only one user-info request is kept, and a previous one still pending is
				// cancelled.
				if(userInfoRequest!=null){
					userInfoRequest.cancel();
				}
				userInfoRequest = new GetUserInfoListReq(getHostActivity());
				userInfoRequest.setUids(pendingUids);
				userInfoRequest.setListener(new ChatSyncListener(this));
				userInfoRequest.send();
			}
			
			// On a database error the previous list is restored, so the screen keeps its old rows
			// instead of going empty.
			ArrayList oldMessages = messages;
			messages = new ArrayList(32);
			try{
				List contacts = ContactDao.getContacts(getHostActivity(), UserSession.uid);
				if(contacts!=null){
					for(Object contact : contacts){
						messages.add(new ListItem((Contact)contact));
					}
				}
			}catch(SQLiteException e){
				messages = oldMessages;
			}
			handler.sendEmptyMessage(MSG_LIST_CHANGED);
		}else{
			ContactDao.deleteContacts(getHostActivity(), UserSession.uid);
			messages = null;
			handler.sendEmptyMessage(MSG_LIST_CHANGED);
		}
	}
	

	private ConfigListener stateListener;
	private ConfigListener stateListener(){
		if(stateListener==null){
			stateListener = new ConfigListener(){
				@Override
				public void onConfigChanged(boolean isUserUpdate) {
					// The banner update is posted to the handler instead of running inside the
					// callback.
					handler.post(new Runnable(){
						@Override
						public void run() {
							updateBanner();
						}
					});
					
				}
				
			};
		}
		return stateListener;
	}
	
	
	private MailChangeListener listUpdateCallback;
	private MailChangeListener listUpdateCallback(){
		if(listUpdateCallback==null){
			listUpdateCallback = new MailChangeListener(){
				@Override
				public void onChanged() {
					// A mail change both reloads the list and refreshes the unread count.
					handler.sendEmptyMessage(MSG_LIST_UPDATE);
					handler.sendEmptyMessage(UPDATE_UNREAD_COUNT);
				}
				
			};
		}
		return listUpdateCallback;
	}
	
	private ContactChangeListener unreadCallback;
	private ContactChangeListener unreadChangeListener(){
		if(unreadCallback==null){
			unreadCallback = new ContactChangeListener(){
				@Override
				public void onChanged() {
					// A contact change only signals MSG_LIST_CHANGED, without reloading from mail.
					handler.sendEmptyMessage(MSG_LIST_CHANGED);
				}
			};
		}
		return unreadCallback;
	}

}
