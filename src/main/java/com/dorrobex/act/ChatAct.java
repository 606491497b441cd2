/*
 * Chat screen for a single contact. onCreate resolves the contact and loads its stored mails into
 * ChatMessageAdapter. It registers a MailDao listener that onDestroy removes again. sendMessage
 * shows each outgoing text in the list at once, then posts it with SendMailReq, whose callback
 * receives the same MailItem. When a user without membership 2 types contact details outside a
 * system chat, the message is dropped. The showUpgradePrompt flag then makes updateInputViews swap
 * the input and send controls for the upgrade button.
 */
package com.dorrobex.act;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.model.Contact;
import com.dorrobex.model.ContactDao;
import com.dorrobex.model.MailChangeListener;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;
import com.dorrobex.request.SendMailReq;
import com.common.util.CommonUtils;
import com.common.util.StringUtils;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class ChatAct extends BaseAct implements OnScrollListener {

	/**
	 * Exceptions of these two types from the normal dispatch are swallowed, and the event is then
	 * reported as not handled (false).
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			flag = super.dispatchTouchEvent(ev);
		} catch (NullPointerException ignored) {
		} catch (IllegalArgumentException ignored) {
		}

		return flag;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so that the back-slide transition replaces the default exit
		// animation.
		overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
	}

	BackClickListener backClickListener = new BackClickListener(this);

	@Override
	public void onBackPressed() {
		// Back first closes the "more" panel if it is open; only a second press leaves the screen,
		// and an IllegalStateException from leaving is ignored.
		if (panel.isShown()) {
			panel.setVisibility(View.GONE);
		} else {
			try {
				super.onBackPressed();
			} catch (IllegalStateException ignored) {

			}
		}
	}

	@Override
	public void onClick(View sender) {

		switch (sender.getId()) {
		case R.id.btn_title_option:
			backClickListener.onClick(sender);
			break;
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.btn_more:
			// The panel is only ever shown here; onBackPressed is what hides it again.
			findViewById(R.id.chat_more_panel).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_upgrade_vip: {
			showConfirmDialog("提示",
					"升级会员，您就能随心所欲的聊天了",
					"升级会员",
					"继续单身",
					new WantNumPackListener(this), new WantNumSingleListener(
							this));
		}
			break;
		default:
			super.onClick(sender);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		handler = new ChatHandler(this);

		Intent intent = getIntent();
		if (intent != null) {
			// The uid extra is used only when no user_info parcel is present; without the extra it
			// falls back to -99999999 for the ContactDao lookup.
			int uid = intent.getIntExtra("uid", -99999999);
			BriefEntity brief = intent.getParcelableExtra("user_info");
			fromOtherInfo = intent.getBooleanExtra("from_otherinfo", false);
			if (brief == null) {
				chatUser = ContactDao.getContact(this, UserSession.uid, uid);
			} else {
				// A contact built from the parcel is stored at once with refreshTime set to now,
				// so later lookups by contactId find it.
				this.chatUser = new Contact();
				this.chatUser.myId = UserSession.uid;
				this.chatUser.contactId = brief.uid;
				this.chatUser.nickname = brief.nickName;
				this.chatUser.age = brief.age;
				this.chatUser.height = brief.height;
				this.chatUser.avatar = brief.avatar;
				this.chatUser.province = brief.province;
				this.chatUser.membership = brief.membership;
				this.chatUser.membership2 = brief.membership2;
				this.chatUser.refreshTime = CommonUtils.getNow();
				ContactDao.saveContact(this, UserSession.uid, chatUser.contactId, chatUser);
			}

		}

		this.inputMethodManager = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);

		NotificationManager notificationManager = (NotificationManager) getSystemService(
				NOTIFICATION_SERVICE);
		// Clears any notification posted with this contact's id as its notification id.
		notificationManager.cancel(this.chatUser.contactId);

		// Ids below 2000 count as system chats, for example 1000, the id FeedbackAct mails to.
		// Such chats hide the option button and skip the contact-info check in sendMessage.
		this.isSystemChat = (this.chatUser.contactId < 2000);
		findViewById(R.id.btn_title_option).setVisibility(
				this.isSystemChat ? View.GONE : View.VISIBLE);

		String nickName = this.chatUser.nickname;

		TextView titleView = (TextView) findViewById(R.id.txt_title);
		if (titleView != null) {
			titleView.setText(nickName);
		}
		View view = findViewById(R.id.btn_title_back);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_title_option);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_send);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_more);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_upgrade_vip);
		if (view != null) {
			view.setOnClickListener(this);
		}
		this.upgradeButton = ((Button) findViewById(R.id.btn_upgrade_vip));
		this.messageInput = ((EditText) findViewById(R.id.input_message));
		this.sendButton = ((ImageButton) findViewById(R.id.btn_send));
		this.moreButton = ((ImageButton) findViewById(R.id.btn_more));
		this.panel = findViewById(R.id.chat_more_panel);
		this.panel.setVisibility(View.GONE);
		this.messageInput.setOnKeyListener(new MessageKeyListener(this));
		if (UserSession.user != null) {
			// membership 2 is the VIP value here and in sendMessage.
			isVip = (UserSession.user.membership == 2);
		}
		// showUpgradePrompt is still false here, so the screen opens with the input and send
		// button visible.
		updateInputViews();
		this.messages = MailDao.getMails(this, UserSession.uid, this.chatUser.contactId);

		this.adapter = new ChatMessageAdapter(this, this, this.messages);
		this.listView = ((ListView) findViewById(R.id.list_message));
		this.listView.setOnScrollListener(this);
		this.listView.setAdapter(this.adapter);
		// Posted rather than run directly so the scroll happens after the list has laid out the
		// loaded messages.
		this.listView.post(new ScrollToBottomTask((ChatHandler) handler));

		ChatPagerAdapter pagerAdapter = new ChatPagerAdapter(this,
				getSupportFragmentManager());
		this.pager = ((ViewPager) findViewById(R.id.chat_more_icon_pager));
		this.pager.setAdapter(pagerAdapter);

		this.pageIndicator = ((IconPageIndicator) findViewById(R.id.chat_more_icon_pager_tabs));
		this.pageIndicator.setViewPager(this.pager);

		// Paired with removeListener in onDestroy; without that removal MailDao would keep
		// referring to this finished activity.
		MailDao.addListener(this.messageListener);

		setSwipeBackEnable(true);

		swipeBackLayout = getSwipeBackLayout();
		// A swipe that starts within the left third of the screen width closes the chat.
		swipeBackLayout.setEdgeSize(AppConfig.screenWidth / 3);
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void onDestroy() {
		MailDao.removeListener(this.messageListener);
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any drag or fling of the list hides an open soft keyboard; reaching the idle state does
		// nothing.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

		} else if (this.inputMethodManager
				.isActive(this.messageInput)) {
			this.inputMethodManager.hideSoftInputFromWindow(
					this.messageInput.getWindowToken(), 0);
		}
	}

	/**
	 * Only these three views switch. With showUpgradePrompt true the upgrade button replaces the
	 * input and send button; the more button stays as it is.
	 */
	final void updateInputViews() {
		this.upgradeButton.setVisibility(showUpgradePrompt ? View.VISIBLE
				: View.GONE);
		this.messageInput.setVisibility(showUpgradePrompt ? View.GONE
				: View.VISIBLE);
		this.sendButton.setVisibility(showUpgradePrompt ? View.GONE
				: View.VISIBLE);
	}

	/** 打开聊天对象的资料页，不允许从资料页再发消息 */
	static void openOtherInfo(ChatAct act, Contact contact) {
		if (contact != null && UserSession.user != null) {
			BriefEntity entity = new BriefEntity();
			entity.uid = contact.contactId;
			entity.nickName = contact.nickname;
			entity.avatar = contact.avatar;
			entity.age = contact.age;
			entity.height = contact.height;
			entity.province = contact.province;
			// The profile is shown with the opposite sex of the current user: sex 1 gives 0, and
			// any other value gives 1.
			entity.sex = UserSession.user.sex == 1 ? 0 : 1;
			entity.membership = contact.membership;
			entity.membership2 = contact.membership2;
			Intent intent = new Intent(act, OtherInfoAct.class);
			intent.putExtra("user_info", entity);
			intent.putExtra("disable_msg", true);
			act.startActivity(intent);
		}
	}

	final void sendMessage() {
		// Blank or whitespace-only input returns before the field is cleared, so it stays in the
		// box.
		String message = messageInput.getText().toString().trim();
		if (TextUtils.isEmpty(message)) {
			return;
		}
		this.messageInput.setText("");
		// Users with membership 2 skip the check. Everyone else, including a null user, is checked
		// unless this is a system chat. Example: membership 1, text with a phone number, contactId
		// 5000 gives true.
		boolean containsContactInfo = UserSession.user != null && UserSession.user.membership == 2 ? false
				: StringUtils.containsContactInfo(message) && !isSystemChat;
		if (containsContactInfo) {
			// The text is already cleared and is not sent. Nothing in this class sets the flag
			// back to false, so the input stays hidden afterwards.
			showUpgradePrompt = true;
			updateInputViews();
			showConfirmDialog("提示", "会员才能发送联系方式或其他特殊信息。", "升级会员",
					"继续单身", new SendNumPackListener(this),
					new SendNumSingleListener(this));
			return;
		}
		MailItem item = new MailItem();
		item.myId = UserSession.uid;
		// Casting the millisecond clock to int keeps only its low 32 bits, so this local id can be
		// negative.
		item.msgId = (int) System.currentTimeMillis();
		item.contactId = chatUser.contactId;
		item.sender = 1;
		item.read = 1;
		item.lock = 0;
		item.type = 1;
		item.content = message;
		item.date = CommonUtils.getNow();
		item.visible = 2;
		// The item appears in the list before the request is sent; MessageSendCallback gets this
		// same object to update once the result is known.
		adapter.add(item);
		adapter.notifyDataSetChanged();

		// Each send keeps its own request, so a quick second send leaves the first one running.
		this.sendTask = new SendMailReq(this);
		this.sendTask.setMail(this.chatUser.contactId, message, 1);
		this.sendTask.setListener(new MessageSendCallback(this, item));
		this.sendTask.send();

	}

	/**
	 * Sets the flag without refreshing the views; updateInputViews must be called afterwards for
	 * the change to show. Always returns true.
	 */
	static boolean enableUpgradePrompt(ChatAct act) {
		act.showUpgradePrompt = true;
		return true;
	}

	/** Starts its intent when the link text of a system message is tapped. */
	static class IntentSpan extends ClickableSpan {
		private final Intent intent;

		IntentSpan(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void onClick(View widget) {
			// Taps whose intent has no matching activity are silently ignored.
			try {
				widget.getContext().startActivity(intent);
			} catch (ActivityNotFoundException ignored) {
			}
		}
	}

	/**
	 * Set in onCreate and dereferenced in onCreate and sendMessage, so both depend on a contact
	 * being resolved.
	 */
	Contact chatUser;
	private SendMailReq sendTask;
	ArrayList messages;
	ChatMessageAdapter adapter;
	ListView listView;
	private ViewPager pager;
	private IconPageIndicator pageIndicator;
	/**
	 * Read only by updateInputViews; true means the upgrade button replaces the text input.
	 */
	boolean showUpgradePrompt = false;
	boolean isVip = false;
	private InputMethodManager inputMethodManager;
	private EditText messageInput;
	private ImageButton sendButton;
	private ImageButton moreButton;
	private Button upgradeButton;
	private View panel;

	boolean isSystemChat = false;
	/**
	 * onCreate overwrites this with the intent extra, which defaults to false, whenever an intent
	 * is present.
	 */
	boolean fromOtherInfo = true;
	private MailChangeListener messageListener = new ChatMailListener(this);
	private SwipeBackLayout swipeBackLayout;

}
