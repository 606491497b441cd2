/*
 * Turns a user-info list response into Contact rows owned by the signed-in user and stores them
 * through ContactDao, filling in details for the contacts that MessageListFragment.loadContacts
 * found stale. All the work happens in onStart, which casts the request's response to
 * GetUserInfoListResp; onFinish does nothing.
 */
package com.dorrobex.feed;

import com.dorrobex.UserSession;
import com.dorrobex.entity.UserInfo;
import com.dorrobex.model.Contact;
import com.dorrobex.model.ContactDao;
import com.dorrobex.request.GetUserInfoListResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.common.util.CommonUtils;

import java.util.ArrayList;

final class ChatSyncListener implements RequestListener{
	MessageListFragment owner;
	ChatSyncListener(MessageListFragment owner){
		this.owner = owner;
	}
	@Override
	public void onStart(Request request) {
		GetUserInfoListResp resp = (GetUserInfoListResp)request.createResponse();
		ArrayList<UserInfo> users = resp.getItems();
		// A null or empty item list saves nothing, so existing contact rows are left untouched.
		if(users!=null && users.size()>0){
			
			ArrayList<Contact> contacts = new ArrayList<Contact>();
			Contact contact = null;
			UserInfo user = null;
			for(int i = 0; i < users.size(); i++){
				user = users.get(i);
				contact = new Contact();
				contact.myId = UserSession.uid;

				contact.contactId = user.uid;
				contact.nickname = user.nickName;
				contact.avatar = user.avatar;
				contact.province = user.province;
				// Age is computed from the birthday instead of being copied, and refreshTime
				// records when this copy of the contact was fetched.
				contact.age = CommonUtils.getAge(user.birthday);
				contact.height = user.height;
				contact.membership = user.membership;
				contact.membership2 = user.membership2;
				
				contact.refreshTime = CommonUtils.getNow();
				contacts.add(contact);
			}
			
			// The whole batch is saved in one call, keyed by the current session uid.
			ContactDao.saveContacts(owner.getHostActivity(), UserSession.uid, contacts);

		}
		
	}
	
	@Override
	public void onFinish(Request request) {
		
	}
}
