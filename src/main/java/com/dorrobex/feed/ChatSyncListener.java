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

/**
 * Turns fetched user infos into Contact rows and stores them under the current session uid.
 */
final class ChatSyncListener implements RequestListener{
	MessageListFragment owner;
	ChatSyncListener(MessageListFragment owner){
		this.owner = owner;
	}
	@Override
	public void onStart(Request r) {
		GetUserInfoListResp resp = (GetUserInfoListResp)r.createResponse();
		ArrayList<UserInfo> users = resp.getItems();
		// A null or empty response writes nothing.
		if(users!=null && users.size()>0){
			
			ArrayList<Contact> contacts = new ArrayList<Contact>();
			Contact contact = null;
			UserInfo user = null;
			for(int i = 0; i < users.size(); i++){
				user = users.get(i);
				contact = new Contact();
				contact.ownerUid = UserSession.uid;

				contact.uid = user.uid;
				contact.nickname = user.nickname;
				contact.avatarUrl = user.avatarUrl;
				contact.locationCode = user.locationCode;
				contact.age = CommonUtils.formatDate(user.birthday);
				contact.height = user.height;
				contact.memberState = user.memberState;
				contact.status = user.status;
				
				// Every saved row is stamped with the current time.
				contact.updateTime = CommonUtils.getNow();
				contacts.add(contact);
			}
			
			ContactDao.saveContacts(owner.getHostActivity(), UserSession.uid, contacts);

		}
		
	}
	
	@Override
	public void onFinish(Request r) {
		
	}
}
