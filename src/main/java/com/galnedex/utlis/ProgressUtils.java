/*
 * Wraps two kinds of waiting dialog. The one-argument constructor prepares a spinner
 * ProgressDialog that create() shows and dismiss() closes. The two-argument constructor shows a
 * custom-layout dialog at once, which only dismiss2() closes.
 */
package com.galnedex.utlis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.galnedex.R;

public class ProgressUtils{
	ProgressDialog dialog;
	public Context context;
	AlertDialog alertDialog = null;
	public ProgressUtils(Context context) {
		this.context = context;
		dialog = new ProgressDialog(context);
	}
	@SuppressLint("NewApi")
	public ProgressUtils(Context context,int flag) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context,R.style.HeadScale).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.progress_my_style);
	}
	public void dismiss2(){
		alertDialog.dismiss();
	}
	/**
	 * Needs the one-argument constructor, since only that one creates dialog.
	 */
	public void create(){
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("提示");
		dialog.setMessage("正在开通VIP....");
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.show();
	}
	public void dismiss(){
		dialog.dismiss();
	}

}
