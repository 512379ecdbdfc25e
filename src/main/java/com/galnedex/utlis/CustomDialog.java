package com.galnedex.utlis;

import android.content.Context;

public class CustomDialog extends CustomDialog1 {
	public CustomDialog(Context context, int width, int height, int layout, int style) {
		super(context, width, height, layout, style);
	}
}
