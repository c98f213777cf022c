/*
 * Base activity for the pen-connected screens. It extends RobotPenActivity with empty pen
 * callbacks and supplies shared dialog helpers to subclasses. Message dialogs are built through
 * DialogUtil with listeners that simply close them. A single progress dialog is kept in mDialog
 * between showRequestDialog and closeDialog. A network check offers to open the system wireless
 * settings when no connection is reported.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.robotpen.pen.callback.RobotPenActivity;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.NetworkHelper;

/**
 * @Description 基类Activity
 */
public class Base_Rts_Activity extends RobotPenActivity {

	private Dialog mDialog = null;

	/**
	 * Pen state and service error callbacks have empty bodies here, so these events are ignored
	 * unless a subclass overrides them.
	 */
	@Override
	public void onStateChanged(int address, String state) {
	}

	@Override
	public void onPenServiceError(String action) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
	}

	/**
	 * 默认双按钮弹出窗
	 * 
	 * @param message
	 */

	public void alertDialog(String message) {
		// An exception thrown while building or showing the dialog is printed and swallowed, so it
		// does not reach the caller.
		try {
			DialogUtil mDialogUtil = new DialogUtil(this);
			mDialogUtil.setMessage(message);
			mDialogUtil.setPositiveButton("确定");
			mDialogUtil.setCancelButton("取消");
			mDialogUtil.setDialogListener(new DialogListener() {

				@Override
				public void positive(Dialog dialog) {
					dialog.cancel();
				}

				@Override
				public void cancel(Dialog dialog) {
					dialog.cancel();
				}
			});
			mDialogUtil.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 默认单按钮弹出窗
	 * 
	 * @param message
	 */

	public void alertDialog_One_Button(String message) {
		try {
			DialogUtil mDialogUtil = new DialogUtil(this);
			mDialogUtil.setMessage(message);
			mDialogUtil.setPositiveButton("确定");
			mDialogUtil.setDialogListener(new DialogListener() {

				@Override
				public void positive(Dialog dialog) {
					dialog.cancel();
				}

				@Override
				public void cancel(Dialog dialog) {
					dialog.cancel();
				}
			});
			mDialogUtil.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示菊花
	public void showRequestDialog(String msg) {
		try {
			// Any previous progress dialog is dismissed first so that only one is held at a time,
			// and closeDialog then acts on this latest one.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			mDialog = DialogFactory.creatRequestDialog(this, msg);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭菊花
	public void closeDialog() {
		// Dismisses only when a dialog exists and is still showing. The reference is kept until
		// the next showRequestDialog replaces it.
		try {
			// 验证mDialog不为空
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络异常时提示设置网络
	 */
	public void iSNetWork() {
		// The settings prompt appears only when NetworkHelper reports no available network;
		// otherwise nothing happens.
		if (!NetworkHelper.isNetworkAvailable(this)) {
			alertDialog_NetWork();
		}
	}

	public void alertDialog_NetWork() {
		DialogUtil mDialogUtil = new DialogUtil(this);
		mDialogUtil.setMessage("网络异常，是否设置网络?");
		mDialogUtil.setPositiveButton("是");
		mDialogUtil.setCancelButton("否");
		mDialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				// 适配下api低的
				try {
					Intent whiteIntent = null;
					// 判断系统版本，进入相应的设置界面
					if (Build.VERSION.SDK_INT > 10) {
						// API levels above 10 use the generic wireless settings action. Older
						// levels target the settings component explicitly with a VIEW action.
						whiteIntent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					}

					else {
						// 3.0之前的设置界面
						whiteIntent = new Intent();
						whiteIntent
								.setComponent(new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings"));
						whiteIntent.setAction("android.intent.action.VIEW");
					}
					// A failed launch is caught and printed, and the dialog is closed either way.
					startActivity(whiteIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.cancel();
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.cancel();
			}
		});
		mDialogUtil.showDialog();
	}
}
