/*
 * Shows a centered dialog holding a rating bar and a confirm button as soon as it is constructed,
 * sized from the screen like the collect dialog. The caller can only attach a click handler to the
 * confirm button and dismiss the dialog.
 */
package com.galnedex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.galnedex.R;

public class RatingDialog {

	private Context context;
	private AlertDialog alertDialog;
	private Button watchcancle;
	private Button watchsure;
	Window window;
	private RatingBar ratingBar;

	public RatingDialog(Context context) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context,R.style.Dialog).setCancelable(false)
				.create();
		// This turns cancelability back on after setCancelable(false), so outside taps and back
		// close the dialog.
		alertDialog.setCanceledOnTouchOutside(true);
		window = alertDialog.getWindow();
		alertDialog.setView(new EditText(context));
		alertDialog.show();
		// This must follow show(), since AlertDialog installs its own content on first show and
		// would replace a layout set earlier.
		window.setContentView(R.layout.ratingbar_dialog);
		
		/*设置dialog的位置*/
        window.setGravity(Gravity.CENTER);
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p =alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值  
        // For a 1080x1920 display this gives 1152 high by 864 wide.
        p.height = (int) (d.getHeight() * 0.6);    //高度设置为屏幕的0.6  
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8  
        alertDialog.getWindow().setAttributes(p);     //设置生效  
        
		watchsure = window.findViewById(R.id.watchsure);
		// These lookups only find views because the custom layout was set above.
		ratingBar = window.findViewById(R.id.ratingbar);

	}
	
	public void setPositiveButton(View.OnClickListener click){
		watchsure.setOnClickListener(click);
	}
	
	public void dismiss(){
		alertDialog.dismiss();
	}

}
