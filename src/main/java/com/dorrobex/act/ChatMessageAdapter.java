/*
 * Builds the chat list rows for a ChatAct conversation, inflating one layout for received messages
 * and another for sent ones according to each item's sender value. Received rows show the chat
 * partner's avatar and one of three things: the text, a tappable link, or a lock banner that hides
 * the text from non-members. Sent rows show the user's avatar and a status line driven by the
 * item's visible field. The three shared click listeners hold this adapter and reach the activity
 * through its chatAct field, which getView also reads for isVip, isSystemChat and chatUser.
 */
package com.dorrobex.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.model.MailItem;
import com.common.util.ImageConfig;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.common.util.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ChatMessageAdapter extends ArrayAdapter<MailItem> {
  final ChatAct chatAct;
  /**
   * One listener of each kind is shared by all rows; the link listener finds its target intent in
   * the clicked view's tag rather than in its own state.
   */
  private View.OnClickListener linkClickListener = new LinkClickListener(this);
  private View.OnClickListener lockClickListener = new ReceiveLockClickListener(this);
  private View.OnClickListener contactClickListener = new ContactClickListener(this);

  public ChatMessageAdapter(final ChatAct chatAct, final Context context, final List<MailItem> objects) {
    super(context, 0, objects);
    this.chatAct = chatAct;
  }

  /**
   * The view type is the raw sender value, so it must be 0 or 1 to stay below getViewTypeCount;
   * this keeps a recycled received row from being handed to a sent item, or the reverse.
   */
  @Override
  public final int getItemViewType(final int position) {
    final MailItem item = getItem(position);
    return item.sender;
  }

  @Override
  public final int getViewTypeCount() {
    return 2;
  }

  @Override
  public final View getView(final int position, final View rowView, final ViewGroup parent) {
    final MailItem item = getItem(position);

    View view;
    // Sender 0 is a received message; any other value takes the sent layout below.
    if (item.sender == 0) {
      view = rowView;
      if (view == null) {
        final LayoutInflater inflater = chatAct.getLayoutInflater();//得到一个LayoutInfalter对象用来导入布局
        view = inflater.inflate(R.layout.item_received_message, null);
      }

      final ImageView receivedAvatarView = (ImageView) view.findViewById(R.id.sender_avatar);
      final TextView textMessageView = (TextView) view.findViewById(R.id.messageText);
      final LinearLayout messageLockView = (LinearLayout) view.findViewById(R.id.message_blocked);
      final TextView messageDateView = (TextView) view.findViewById(R.id.date);
      final TextView messageLockExView = (TextView) view.findViewById(R.id.message_blocked_ex);
      messageDateView.setText(item.date);
      // Tapping the partner's avatar runs the activity's backClickListener.
      receivedAvatarView.setOnClickListener(chatAct.backClickListener);

      // 头像
      ImageConfig.getAvatarLoader().displayImage(chatAct.chatUser.avatar, receivedAvatarView, ImageConfig.avatarOptions().imageScaleType(ImageScaleType.EXACTLY).build());

      // 消息冻结和联系方式处理
      final boolean lock = (item.lock == 1);
      // Contact details are never treated as blocked inside a system chat.
      final boolean contact = StringUtils.containsContactInfo(item.content) && !(chatAct.isSystemChat);
      // For non-members, a locked message or one with contact details shows as a lock banner. Each
      // such row turns on the upgrade prompt and refreshes the input views every time it is drawn.
      if (!chatAct.isVip && lock) {
        // 非会员，且是锁定私信，激活拦截显示
        ChatAct.enableUpgradePrompt(chatAct);
        chatAct.updateInputViews();

        final String lockContent = "糟糕，私信被锁住了，去看看被锁原因。";
        messageLockExView.setText(lockContent);
        messageLockView.setVisibility(View.VISIBLE);
        textMessageView.setVisibility(View.GONE);
        // Both the banner and the whole row get the listener, so a tap anywhere on the row opens
        // the upgrade dialog.
        messageLockView.setOnClickListener(lockClickListener);
        view.setOnClickListener(lockClickListener);
      } else if (!chatAct.isVip && !lock && contact) {
        // 非会员，且含有联系方式，激活拦截显示
        ChatAct.enableUpgradePrompt(chatAct);
        chatAct.updateInputViews();

        final String lockContent = "糟糕，私信被锁住了，去看看被锁原因。";
        messageLockExView.setText(lockContent);
        messageLockView.setVisibility(View.VISIBLE);
        textMessageView.setVisibility(View.GONE);
        // Same banner as the locked case, but taps open the contact-info dialog from
        // ContactClickListener instead.
        messageLockView.setOnClickListener(contactClickListener);
        view.setOnClickListener(contactClickListener);
      } else {
        // Rows are recycled, so visibility has to be reset here after the row may have shown a
        // lock banner for another message.
        messageLockView.setVisibility(View.GONE);
        textMessageView.setVisibility(View.VISIBLE);

        // Type 4 messages may hold one link written inside square brackets, which is shown without
        // the brackets and made clickable.
        if (item.type == 4) {
          final String replyMessage = item.content;
          final Pattern p = Pattern.compile("\\[.*\\]");
          final Matcher m = p.matcher(replyMessage);
          final int linkIndexFrom = replyMessage.indexOf("[");
          int linkIndexTo = replyMessage.indexOf("]");
          // A bracket at index 0, or a message with no closing bracket, falls through to plain
          // text.
          if (linkIndexFrom > 0 && linkIndexTo > 0 && m.find()) {
            linkIndexTo = linkIndexTo - 1;
            final String linkOrigin = m.group(0);
            String linkString = linkOrigin.substring(1, linkOrigin.length() - 1);
            if (!linkString.contains("http://") && !linkString.contains("https://")) {
              // 加上http前缀
              linkString = "http://" + linkString;
              linkIndexTo = linkIndexTo + 7;
            }
            final String displayString = replyMessage.replaceFirst("\\[.*\\]", linkString);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            final Uri uri = Uri.parse(linkString);
            intent.setData(uri);
            // The tag carries the intent for LinkClickListener when the text view itself is
            // clicked, alongside the span that LinkMovementMethod handles.
            textMessageView.setTag(intent);// 设置链接地址
            final SpannableString mSpannableString = new SpannableString(displayString);
            mSpannableString.setSpan(new ChatAct.IntentSpan(intent), linkIndexFrom, linkIndexTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textMessageView.setText(mSpannableString);
            textMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            textMessageView.setOnClickListener(linkClickListener);
          } else {
            textMessageView.setText(item.content);
            // Clearing the movement method and the listener removes link handling that a recycled
            // row may still carry.
            textMessageView.setMovementMethod(null);
            textMessageView.setOnClickListener(null);
          }
        } else {
          textMessageView.setText(item.content);
          textMessageView.setMovementMethod(null);
          textMessageView.setOnClickListener(null);
        }
      }
    } else {
      view = rowView;
      if (view == null) {
        final LayoutInflater inflater = chatAct.getLayoutInflater();//得到一个LayoutInfalter对象用来导入布局
        view = inflater.inflate(R.layout.item_sent_message, null);
      }

      final ImageView avatarView = (ImageView) view.findViewById(R.id.sender_avatar);
      final TextView textMessageView = (TextView) view.findViewById(R.id.messageText);
      final TextView sendMessageView = (TextView) view.findViewById(R.id.date);
      textMessageView.setText(item.content);
      // Without a logged-in user, the sent avatar falls back to AppConfig.altThemeResId.
      if (UserSession.user != null) {
        ImageConfig.getAvatarLoader().displayImage(UserSession.user.avatar, avatarView, ImageConfig.defaultOptions().imageScaleType(ImageScaleType.EXACTLY).build());
      } else {
        avatarView.setImageResource(AppConfig.altThemeResId);
      }

      // The visible value 2 shows a sending notice in translucent dark grey. The value 3, which
      // MessageSendCallback sets on failure, shows a failure notice in red. Anything else, such as
      // 1 after a stored send, shows the date in black.
      switch (item.visible) {
        case 2:
          sendMessageView.setText("发送中......");
          sendMessageView.setTextColor(Color.parseColor("#cc444444"));
          break;
        case 3:
          sendMessageView.setText("发送失败");
          sendMessageView.setTextColor(Color.RED);
          break;
        default:
          sendMessageView.setText(item.date);
          sendMessageView.setTextColor(Color.BLACK);
      }
    }

    return view;
  }
}
