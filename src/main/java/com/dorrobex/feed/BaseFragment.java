/*
 * Base fragment that keeps its own reference to the host activity from onAttach until onDetach, so
 * the toast and dialog helpers can fall back to it when getActivity() returns null. Each helper
 * builds its toast or dialog first, stores it in a field, and only then shows it, and only if the
 * resolved host exists, is not finishing and the fragment is visible. Otherwise the built object
 * stays in its field unshown. The handler field is left for subclasses to assign, and
 * onDestroyView drops anything still queued on it.
 */
package com.dorrobex.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

public class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Null here until a subclass assigns it; anything queued on it is cleared in onDestroyView.
	 */
	protected Handler handler;
	/**
	 * Set in onAttach and cleared in onDetach; every helper uses it when getActivity() is null.
	 */
	protected Activity hostActivity;

	protected Dialog alertDialog;
	protected Toast toast;
	protected MessageDialogFragment messageDialog;

	/**
	 * 当前Activity未结束且fragment当前可见时，显示Toast。
	 * @param text 消息内容文本
	 */
	protected final void showToast(CharSequence text) {
		// 如果activity已关闭，那么使用之前保存的hostActivity。
		Activity host = getActivity() != null ? getActivity() : hostActivity;
		toast = Toast.makeText(host, text, Toast.LENGTH_LONG);
		// The host is resolved again after the toast is built, and showing is skipped if the host
		// is gone or finishing.
		host = getActivity() != null ? getActivity() : hostActivity;
		if (host != null && !host.isFinishing() && isVisible() && toast != null) {
			toast.show();
		}
	}
	
	/**
	 * 当前Activity未结束且fragment当前可见时，使用FragmentManager显示带按钮的MessageDialog。
	 * <br>按键点击后，收起对话框，但不关闭Activity。
	 * @param title 对话框标题栏内容
	 * @param message 消息内容文本
	 * @param posBtnTxt 按钮上的文字
	 */
	protected final void showMessageDialog(CharSequence title, CharSequence message, CharSequence posBtnTxt) {
		Bundle args = new Bundle();
		args.putCharSequence("title", title);
		args.putCharSequence("message", message);
		args.putCharSequence("btnText", posBtnTxt);
		args.putBoolean("needFinish", false);
		// The dialog is built and stored even when the checks below keep it from being shown.
		messageDialog = MessageDialogFragment.newInstance(args);
		Activity host = getActivity() != null ? getActivity() : hostActivity;
		if (host != null && !host.isFinishing() && isVisible()) {
			messageDialog.show(getFragmentManager(), "msg_dialog");
		}
	}
	
	/**
	 * 当前Activity未结束且fragment当前可见时，使用Fragment对应的Activity显示带按钮的对话框。
	 */
	protected final void showAlertDialog(CharSequence title, CharSequence message,
			CharSequence positiveBtnTxt, CharSequence negativeBtnTxt,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		// 如果activity已关闭，那么使用之前保存的hostActivity。
		Activity host = getActivity() != null ? getActivity() : hostActivity;
		alertDialog = new AlertDialog.Builder(host)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(positiveBtnTxt,  positiveListener)
			.setNegativeButton(negativeBtnTxt, negativeListener)
			.create();
		host = getActivity() != null ? getActivity() : hostActivity;
		if (host != null && !host.isFinishing() && isVisible()) {
			alertDialog.show();
		}
	}

	/**
	 * 获取onAttach和onDetach保持的activity。
	 */
	protected final Activity getHostActivity() {
		return getActivity() != null ? getActivity() : hostActivity;
	}

	/**
	 * 当前Activity是否结束。
	 * @return 返回true如果为null。否则返回当前Activity的isFinishing()值。
	 */
	protected final boolean isHostFinished() {
		Activity host = getActivity() != null ? getActivity() : hostActivity;
		// Having no host at all counts as finished, so callers treat a detached fragment as gone.
		return host != null ? host.isFinishing() : true;
	}

	@Override
	public void onAttach(Activity activity) {
		hostActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroyView() {
		// A null token removes every pending callback and message, so nothing posted earlier runs
		// against a destroyed view.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		hostActivity = null;
		super.onDetach();
	}


}
