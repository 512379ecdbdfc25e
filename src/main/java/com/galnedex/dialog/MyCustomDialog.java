/*
 * Wraps an AlertDialog in the my_custom_dialog layout. The constructor shows the dialog at once
 * and then fills its window, and the setters only change text and listeners on the views found
 * there.
 */
package com.galnedex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galnedex.R;

public class MyCustomDialog {

	private AlertDialog alertDialog;
	private TextView title;
	private TextView message;
	private Button positive;
	private Button negative;

	public MyCustomDialog(Context context) {
		// setCancelable(false) keeps back presses and outside taps from closing the dialog. It
		// goes away only through dismiss(), so each button listener has to call it.
		alertDialog = new AlertDialog.Builder(context, R.style.Dialog).setCancelable(false)
				.create();
		// show() comes before window.setContentView because AlertDialog installs its own content
		// when first shown, which would replace a layout set earlier.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.my_custom_dialog);
		title = window.findViewById(R.id.dialog_title);
		message = window.findViewById(R.id.dialog_message);
		positive = window.findViewById(R.id.dialog_positive);
		negative = window.findViewById(R.id.dialog_negative);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setPositiveButton(String text, View.OnClickListener click) {
		positive.setText(text);
		positive.setOnClickListener(click);
	}

	public void setNegativeButton(String text, View.OnClickListener click) {
		negative.setText(text);
		negative.setOnClickListener(click);
	}

	public void dismiss() {
		alertDialog.dismiss();
	}
}
