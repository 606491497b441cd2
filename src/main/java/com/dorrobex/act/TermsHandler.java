/*
 * Handler for MyTermsAct: 100 shows loaded search terms carried in msg.obj, 101 and 102 select the
 * max age and max height spinners at index arg1, 103 closes after a save, and 104 and 105 show
 * load and save failures.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.entity.SearchTerms;

/**
 * 主线程消息处理器
 * 
 */
final class TermsHandler extends Handler {
	
	final MyTermsAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	TermsHandler(MyTermsAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Dropped once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		
		switch (msg.what) {
		// 加载搜索条件成功
		case 100:
			MyTermsAct.showTerms(activity, (SearchTerms) msg.obj);
			break;
		// 选择参数配置Spinner条目
		case 101:
			activity.maxAgeSpinner.setSelection(msg.arg1);
			break;
		case 102:
			activity.maxHeightSpinner.setSelection(msg.arg1);
			break;
			
		// 保存成功
		case 103:
			activity.finish();
			break;
		// 加载搜索条件失败
		case 104:
			activity.showDialogWithFlag("提示", "网络不给力，请稍后再试", "确定", true);
			break;
		// 保存失败
		case 105:
			activity.showMessageDialog("提示", "保存失败，请重试", "知道了");
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
