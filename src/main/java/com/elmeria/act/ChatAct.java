/*
 * Chat screen for one contact. onCreate gets the contact either from a parcelled BriefEntity,
 * which is also saved to MailCache, or from MailCache by uid. It then loads stored messages from
 * MailStore into a ChatAdapter and registers a store listener, which stays registered until
 * onDestroy. sendMessage shows a local MailEvent at once and starts a MessageTask whose listener
 * holds that event. Non-members who type contact details are blocked and shown an upgrade button
 * through updateInputVisibility. Touches pass through a GestureDetector before normal dispatch,
 * and scrolling hides the keyboard.
 */
package com.elmeria.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.AppPaths;
import com.elmeria.AppState;
import com.elmeria.R;
import com.elmeria.entity.BriefEntity;
import com.elmeria.mail.MailCache;
import com.elmeria.mail.MailContact;
import com.elmeria.mail.MailEvent;
import com.elmeria.mail.MailStore;
import com.elmeria.mail.PrefsListener;
import com.elmeria.task.MessageTask;
import com.elmeria.util.HashUtil;
import com.elmeria.util.ImageCache;
import com.elmeria.util.TextChecker;
import com.elmeria.util.image.ImageLoader;

import java.util.ArrayList;

public class ChatAct extends BaseAct implements AbsListView.OnScrollListener {
	ChatAdapter adapter;
	ImageLoader peerAvatar;

	/**
	 * 是否是从，对方信息页面进来的
	 */
	boolean fromOtherInfo = true;
	MailContact contact;
	EditText inputEdit;
	InputMethodManager inputMethodManager;
	ListView listView;
	/**
	 * Loaded once in onCreate and passed to the adapter.
	 */
	ArrayList messages;
	private Button sendButton;
	private MessageTask sendTask;
	ImageLoader selfAvatar;
	private Button switchButton;

	/**
	 * 升级会员提示已经提示过了
	 */
	boolean upgradePrompted = false;

	/**
	 * Set in onCreate from memberType 2; sendMessage checks memberType directly rather than this
	 * flag.
	 */
	boolean isVip = false;

	/**
	 * uid 小于 2000 的系统账号
	 */
	boolean isSystemUser = false;

	/**
	 * 消息数据改变监听器
	 */
	private PrefsListener chatListener = new ChatMailListener(this);

	private GestureDetector gestureDetector;

	final void updateInputVisibility() {
		// Once upgradePrompted is set, the text box and send button give way to the switch button;
		// the flag starts false, so input shows first.
		switchButton.setVisibility(upgradePrompted ? View.VISIBLE : View.GONE);
		inputEdit.setVisibility(upgradePrompted ? View.GONE : View.VISIBLE);
		sendButton.setVisibility(!upgradePrompted ? View.VISIBLE : View.GONE);
	}

	/**
	 * 打开对方资料页
	 */
	final void openOtherInfo(MailContact target) {
		if (target != null && AppState.user != null) {
			BriefEntity entity = new BriefEntity();
			entity.uid = target.peerUid;
			entity.nickname = target.nickname;
			entity.avatar = target.avatar;
			entity.age = target.age;
			entity.city = target.city;
			entity.signature = target.signature;
			// The peer is given the opposite gender to the user: 1 gives 0, and any other value
			// gives 1.
			entity.gender = AppState.user.gender == 1 ? 0 : 1;
			entity.level = target.level;
			Intent intent = new Intent(this, OtherInfoAct.class);
			intent.putExtra("user_info", entity);
			intent.putExtra("disable_msg", true);
			startActivity(intent);
		}
	}

	final void hideSoftInput() {
		// Hides the keyboard only when the editor is the active input target.
		if (inputMethodManager.isActive(inputEdit)) {
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		}
	}

	/**
	 * 发送消息
	 */
	final void sendMessage() {
		String text = inputEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			// The box is cleared before the check, so blocked text is discarded as well.
			inputEdit.setText("");
			// Members (memberType 2) are never blocked; anyone else is blocked when TextChecker
			// finds contact details and the peer is not a system account. For example, a
			// non-member sending contact details to uid 5000 is blocked, while sending them to uid
			// 1500 goes through.
			boolean vipPrompt = (AppState.user != null && AppState.user.memberType == 2) ? false : (TextChecker.containsContactInfo(text) && !isSystemUser);

			if (vipPrompt) {
				showToast("升级为会员可以发送联系方式");
				upgradePrompted = true;
				updateInputVisibility();
				handler.sendEmptyMessage(106);
			} else {
				MailEvent msg = new MailEvent();
				msg.ownerUid = AppState.uid;
				// The int cast keeps only the low 32 bits of the millisecond clock, so the id can
				// be negative and repeats every 2^32 ms, about 49.7 days.
				msg.id = (int) System.currentTimeMillis();
				msg.peerUid = contact.peerUid;
				msg.direction = 1;
				msg.contentType = 1;
				msg.readFlag = 0;
				msg.category = 1;
				msg.content = text;
				msg.time = HashUtil.now();
				msg.status = 2;
				// The event is shown in the list before the network send starts, and the same
				// object is handed to ChatSendListener.
				adapter.add(msg);
				adapter.notifyDataSetChanged();
				// A send still in progress is cancelled before the new one starts.
				if (sendTask != null) {
					sendTask.cancel();
				}
				sendTask = new MessageTask(this);
				sendTask.setMessage(contact.peerUid, text, 1);
				sendTask.setListener(new ChatSendListener(this, msg));
				sendTask.start();
			}
		}
	}

	/**
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector first, even when the views then consume it;
		// NullPointerException and IllegalArgumentException from normal dispatch are swallowed and
		// reported as unhandled.
		this.gestureDetector.onTouchEvent(ev);
		boolean result = false;
		try {
			result = super.dispatchTouchEvent(ev);
		} catch (NullPointerException e) {
		} catch (IllegalArgumentException e) {
		}
		return result;
	}

	/**
	 * Created with the instance, so it exists before onCreate runs.
	 */
	View.OnClickListener clickListener = new ChatInfoClickListener(this);

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chat_infobtn:
			clickListener.onClick(view);
			break;
		case R.id.chat_sendbtn:
			sendMessage();
			break;
		case R.id.chat_switchbtn:
			handler.sendEmptyMessage(102);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_chat);

		handler = new ChatHandler(this);
		Intent intent = getIntent();
		if (intent != null) {
			// The default is negative, so a missing uid extra takes the parcel branch like any
			// negative uid.
			int uid = intent.getIntExtra("uid", -99999999);
			this.fromOtherInfo = intent.getBooleanExtra("from_otherinfo", false);
			if (uid < 0) {
				// This branch needs a user_info parcel; its fields become a new contact stamped
				// with the current time.
				BriefEntity peerInfo = intent.getParcelableExtra("user_info");
				// Read again with default true here, so a parcel launch without the flag counts as
				// coming from the info page.
				this.fromOtherInfo = intent.getBooleanExtra("from_otherinfo", true);
				this.contact = new MailContact();
				this.contact.ownerUid = AppState.uid;
				this.contact.peerUid = peerInfo.uid;
				this.contact.nickname = peerInfo.nickname;
				this.contact.age = peerInfo.age;
				this.contact.city = peerInfo.city;
				this.contact.avatar = peerInfo.avatar;
				this.contact.signature = peerInfo.signature;
				this.contact.level = peerInfo.level;
				this.contact.time = HashUtil.now();
				// Saving it lets later launches by uid find this contact in MailCache.
				MailCache.saveContact(this, AppState.uid, this.contact.peerUid, this.contact);
			} else {
				this.contact = MailCache.getContact(this, AppState.uid, uid);
			}
		}

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		gestureDetector = new GestureDetector(this, new ChatGestureListener(this));
		// Peers below uid 2000 count as system accounts: they get no info button and no
		// contact-detail blocking.
		isSystemUser = (contact.peerUid < 2000 ? true : false);

		findViewById(R.id.chat_infobtn).setVisibility(isSystemUser ? View.GONE : View.VISIBLE);

		String title = this.contact.nickname;
		TextView nameText = (TextView) findViewById(R.id.header_title);
		if (nameText != null) {
			nameText.setText(title);
		}

		View backBtn = findViewById(R.id.header_backbtn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

		View infobtn = findViewById(R.id.chat_infobtn);
		if (infobtn != null) {
			infobtn.setOnClickListener(this);
		}

		View sendBtn = findViewById(R.id.chat_sendbtn);
		if (sendBtn != null) {
			sendBtn.setOnClickListener(this);
		}

		View switchBtn = findViewById(R.id.chat_switchbtn);
		if (switchBtn != null) {
			switchBtn.setOnClickListener(this);
		}

		inputEdit = (EditText) findViewById(R.id.chat_editor);
		switchButton = (Button) findViewById(R.id.chat_switchbtn);
		sendButton = (Button) findViewById(R.id.chat_sendbtn);
		inputEdit.setOnKeyListener(new ChatKeyListener(this));
		selfAvatar = ImageCache.get(AppPaths.selfAvatarPath);
		peerAvatar = ImageCache.get(AppPaths.peerAvatarPath);
		if (AppState.user != null) {
			isVip = (AppState.user.memberType == 2);
		}
		// Needs the three input views found above, so it must stay after them.
		updateInputVisibility();

		messages = MailStore.loadMessages(this, AppState.uid, contact.peerUid);

		adapter = new ChatAdapter(this, this, messages);

		listView = (ListView) findViewById(R.id.chat_listview);
		listView.setOnScrollListener(this);
		listView.setAdapter(adapter);
		// Posted so it runs after the list has been laid out with the adapter's data.
		listView.post(new ChatListRunnable(this));

		// Registered last, once the adapter exists; onDestroy removes it before anything else.
		MailStore.addListener(chatListener);
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		MailStore.removeListener(chatListener);
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget
	 * .AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android
	 * .widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll movement, touch or fling, hides the keyboard; settling to idle does nothing.
		if (scrollState != SCROLL_STATE_IDLE && inputMethodManager.isActive(inputEdit)) {
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		}
	}
}
