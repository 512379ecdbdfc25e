/*
 * Prompts the user to update, downloads the new APK on a background thread while a progress dialog
 * is shown, and then opens the system installer for it. updateAttention shows the prompt, and its
 * upgrade button calls update(), which sets the URL and target folder and then calls
 * doNewVersionUpdate. doNewVersionUpdate opens the progress dialog and calls downFile to start the
 * download. Results go back to the thread that constructed this object through the shared handler,
 * which dismisses the dialog and then either launches the installer or shows a failure toast.
 */
package com.galnedex.utlis;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnedex.R;
import com.galnedex.dialog.MyCustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 应用更新工具
 */
public class UpdateUtils {
	Context context ;
	public UpdateUtils(Context context) {
		this.context = context;
	}
	Context mContext;
	private String apkUrl = "";
	private String path ;
	/**
	 * When true, cancelling the progress dialog, for example with back, shows it again instead of
	 * closing it.
	 */
	public static  boolean isBackBtnInvalid = false;
	public static String externalStoragePath = Environment.getExternalStorageDirectory()+File.separator;
	ProgressBar download_bar;
	private Thread downloadThread = null;
	/**
	 * The Handler binds to the looper of the constructing thread, so instances must be built on
	 * the main thread for the posted UI work to run there.
	 */
	private Handler handler = new Handler();
	CustomDialog myDialog ;
	
	CustomDialog customDialog ;
	
	private int newApkSize;
	
	private MyCustomDialog myCustomDialog;

	/**
	 * This sets apkUrl and path before the download starts, because downFile reads both fields to
	 * name and place the file.
	 */
	public void update(String apkurl) {
		this.apkUrl = apkurl;
		path = externalStoragePath+"download/";
		doNewVersionUpdate(apkurl);
	}
	
	public void updateAttention(final String url,String detail,String mandatoryUpdate,final Handler mainHandler) {
		myCustomDialog = new MyCustomDialog(context);
		myCustomDialog.setMessage(detail);
		myCustomDialog.setTitle("提示");
		myCustomDialog.setPositiveButton("升级", new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				myCustomDialog.dismiss();
				// Message code 3 tells the caller's handler the upgrade has started, before the
				// download dialog opens.
				Message msg= mainHandler.obtainMessage();
				msg.what = 3;
				msg.sendToTarget();
				update(url);
			}
		});
		// Only the value "0" marks the update as optional, and then the button just closes the
		// prompt. Null or any other value makes the update mandatory.
		if(mandatoryUpdate !=null && mandatoryUpdate.equals("0")){
			myCustomDialog.setNegativeButton("暂不更新", new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					myCustomDialog.dismiss();
				}
			});
		}else{
			myCustomDialog.setNegativeButton("取消", new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Declining a mandatory update ends the whole process.
					System.exit(0);
				}
			});
		}
	}
	
	

	private void doNewVersionUpdate(String apkurl) {
		Utils.print("yueme", "doNewVersionUpdate");

		myDialog = new CustomDialog(context,Utils.DialogW2, Utils.DialogH2,R.layout.dlna_dialog_twobtnmod_must,
				R.style.dlna_Theme_dialog);
		myDialog.setCanceledOnTouchOutside(false);
		RelativeLayout confirm_btn = myDialog.findViewById(R.id.live_dialog_confirm_btn);
		TextView dlna_title = myDialog.findViewById(R.id.dlna_title);
		TextView dlna_text = myDialog.findViewById(R.id.dlna_text);
		dlna_title.setText("软件升级");
		dlna_text.setText("软件正在升级中，请勿退出");
		download_bar = myDialog.findViewById(R.id.upgrade_progressBar);
		// Touch-outside cancel is already off, so this handler only decides what back does.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (isBackBtnInvalid == true) {
					myDialog.show();
				} else {
					myDialog.dismiss();
				}
			}
		});
		myDialog.show();
		// The URL is trimmed here, but the file name is taken from the untrimmed apkUrl field.
		downFile(apkurl.trim());
	}

	private void downFile(final String url) {
		Utils.print("yueme", "开始下载文件");
		Utils.print("yueme", "url");
		downloadThread = new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);

					HttpEntity entity = response.getEntity();
					// Any status other than 200 is turned into an IOException below, so it reaches
					// the same catch and shows the failure toast.
					if (response.getStatusLine().getStatusCode() == 200) {

						// 获取文件流
						InputStream is = entity.getContent();
						// 更新最新文件大小
						newApkSize = (int) response.getEntity()
								.getContentLength();

						// 创建文件输出流
						File file1 = null;
						FileOutputStream fos = null;
						if (is != null) {
							File dir = new File(path);
							// The whole download folder is removed and recreated, which clears
							// earlier downloads along with any other files in it.
							if (dir.exists()) {//先检查有没有历史upgrade，有的话先删掉
								delDir(path);
							}
							dir.mkdirs();
							// The file name comes from the last path segment of apkUrl, for
							// example app.apk from a URL ending in /app.apk.
							String filename = convertUrlToFileName(apkUrl);
							file1 = new File(path + filename);
							fos = new FileOutputStream(file1);
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							// The loop checks the thread's interrupt flag on each buffer, so
							// interrupting downloadThread stops the copy between reads.
							while (!this.isInterrupted()) {
								ch = is.read(buf);
								if (ch == -1) {
									break;// 结束
								}
								fos.write(buf, 0, ch);
								count += ch;
								// 文件大小未知或过小时不计算进度
								int jindu = newApkSize / 102 > 0 ? count / (newApkSize / 102) : 0;
								System.out.println(jindu);
								download_bar.setProgress(jindu);
							}
							is.close();
						}

						if (fos != null) {
							fos.flush();
						}
						if (fos != null) {
							fos.close();
						}
						// An interrupted download leaves the partial file in place and opens no
						// installer.
						if (!this.isInterrupted()) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									myDialog.dismiss();
									// 提示用户去安装新的版本
									String filename = convertUrlToFileName(apkUrl);
									String doPath = path+filename;
									// The installer is given a plain file URI pointing into
									// external storage, and NEW_TASK lets it start from a
									// non-activity context.
									Uri uri = Uri.fromFile(new File(doPath));
									Intent intent1 = new Intent(
											Intent.ACTION_VIEW);
									   intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent1.setDataAndType(uri,
											"application/vnd.android.package-archive");
									context.startActivity(intent1);
								}
							});
						}
					} else {
						throw new IOException(response.getStatusLine().toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							myDialog.dismiss();
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		downloadThread.start();
	}
	
    /**
     * Deletes a folder tree depth first and returns true only if the folder itself is removed.
     * strPath must name an existing directory, because listFiles returns null for anything else.
     */
    public boolean delDir(String strPath) throws IOException  {  
        boolean bolRet = false;  
        
        if (strPath == null || strPath == "") {  
            return (bolRet);  
        }             
        
        File dirFile = new File(strPath);                          
         
        File[] arrFiles = dirFile.listFiles();    
        for (int i = 0; i < arrFiles.length; i++) {  
        	if (arrFiles[i].isDirectory()) {
        		// It returns false at the first child that cannot be deleted, leaving the
        		// remaining entries untouched.
        		if(!delDir(arrFiles[i].toString()))
        			return bolRet;
        	} else if (arrFiles[i].isFile()) {
        		if(!arrFiles[i].delete())
        			return bolRet;
        	}
        }  
               
        if (dirFile.delete()) {
        	bolRet = true;
        } else {
        	bolRet = false;
        }
         
        return bolRet ;         
    }


	/**
	 * 从url中提取文件名
	 */
	private static String convertUrlToFileName(String url) {
		// Trailing empty pieces are dropped by split, so a URL ending in a slash yields the
		// segment before that slash.
		String str[] = url.split("/");
		return str[str.length - 1];
	}

}
