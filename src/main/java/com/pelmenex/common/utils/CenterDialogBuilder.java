/*
 * Builds centered two-button dialogs from one layout. createCenterDialog inflates the layout,
 * sizes the window and fills the title and button texts. It wires both buttons to close the dialog
 * and call back a DialogClickListener. The three named factories only choose string resources and
 * always pass isBack as true.
 */
package com.pelmenex.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelmenex.R;

/**
 * 居中dialog的封装
 *
 */
public class CenterDialogBuilder {

	/**
	 * 用来构造消息对话框
	 */
	public static Dialog createCenterDialog(Context context, boolean isBack, String titleText, String cancelText, String confirmText,final DialogClickListener listener) {
		// Button texts that are null or empty keep the labels set in the layout, while the title
		// is always set. A null listener just closes the dialog on either button.
		final Dialog dialog = new Dialog(context, R.style.tipDialogTheme);
		dialog.setContentView(R.layout.layout_center_dialog);
		// set the dialog propertys
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Requests 304 by 175 dp, converted to pixels for the current display density.
		params.width = SHVRPixelUtil.dip2px(context, 304);
		params.height = SHVRPixelUtil.dip2px(context, 175);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		Button mCancel = (Button) dialog.findViewById(R.id.btn_left);
		Button mConfirm = (Button) dialog.findViewById(R.id.btn_right);
		if (!TextUtils.isEmpty(cancelText))
			mCancel.setText(cancelText);
		if (!TextUtils.isEmpty(confirmText))
			mConfirm.setText(confirmText);
		tvTitle.setText(titleText);
		//取消监听
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Left button: the listener runs first, then cancel(), which also fires any
				// OnCancelListener set on the dialog.
				if (listener != null) {
					listener.onLeftClick();
					dialog.cancel();
				} else {
					dialog.cancel();
				}
			}
		});
		//确定监听
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Right button: the dialog closes with dismiss() before the listener runs, so no
				// cancel callback fires.
				if (null != dialog)
					dialog.dismiss();
				if (listener != null)
					listener.onRightClick();
			}

		});
		// The flag is inverted, so isBack true stops the back key and outside touches from closing
		// the dialog, leaving the buttons as the only way out.
		setCancleable(dialog, !isBack);
		return dialog;
	}


	/**
	 * 移动网提醒
	 */
	public static Dialog create3GWifiAlertDialog(Context context, DialogClickListener listener) {
		// Mobile-network warning: the left button carries the pause text and the right button the
		// resume text.
		return createCenterDialog(context, true, context.getResources().getString(R.string.mobile_net_tips), context.getResources().getString(R.string.common_play_pause), context.getResources().getString(R.string.common_play_resume),listener);
	}

	/**
	 * logout弹出框
	 */
	public static Dialog createLogoutDialog(Context context, DialogClickListener listener) {
		return createCenterDialog(context, true, context.getResources().getString(R.string.logout_default), context.getResources().getString(R.string.logout_cancel), context.getResources().getString(R.string.logout_confirm),listener);
	}

	/**
	 * 语音框
	 */
	public static Dialog createVoiceDialog(Context context, DialogClickListener listener) {
		return createCenterDialog(context, true, context.getResources().getString(R.string.toast_voice_msg), context.getResources().getString(R.string.logout_cancel), context.getResources().getString(R.string.logout_confirm),listener);
	}


	/**
	 * 是否可以取消对话框
	 */
	private static void setCancleable(Dialog dialog, boolean isCancleable) {
		// Applies the same flag to both the back key and touches outside the window.
		dialog.setCancelable(isCancleable);
		dialog.setCanceledOnTouchOutside(isCancleable);
	}

	/**
	 * 监听器
	 */
	public interface DialogClickListener {
		/**
		 * Left button click callback.
		 */
		void onLeftClick();

		/**
		 * Right button click callback.
		 */
		void onRightClick();
	}
}
