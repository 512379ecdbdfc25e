/*
 * Runs the app inside a WebView and connects page scripts to native code. At startup it reads the
 * stored phone from UserDaoImpl and asks the server for the latest version, which it passes to
 * UpdateUtils. It then picks the first page: the login page when launched with the uni extra, the
 * per-device page when a phone is stored, otherwise the logged-out page. Page scripts call
 * MainJavaScript as client to play video, store or clear the phone and uid, and report a status
 * into position; calls that touch the WebView go through handler. Back presses read uni and
 * position to decide between going back, reloading and a two-press exit.
 */
package com.galnedex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galnedex.Activity.BaseActivity;
import com.galnedex.Activity.HPlayerActivity;
import com.galnedex.bean.CommentBean;
import com.galnedex.bean.DownloadTimeBean;
import com.galnedex.bean.IntentString;
import com.galnedex.bean.VersionBean;
import com.galnedex.net.RequestHelp;
import com.galnedex.sqlite.UserDaoImpl;
import com.galnedex.utlis.ProgressUtils;
import com.galnedex.utlis.UpdateUtils;
import com.galnedex.utlis.VolleyUtils;

public class MainActivity extends BaseActivity {
    public String TAG = "MainActivity";
    @BindView(R.id.main_webview)
    WebView mainWebview;
    /**
     * phone is read once at startup; uni holds the launch extra and is overwritten when the back
     * key finishes this instance.
     */
    private String phone, uni;
    /**
     * Time of the last exit toast; a second back press within 2000 ms of it finishes the activity.
     */
    private long now;
    UpdateUtils updateUtils;
    /**
     * Set to 0 when a user is known (the login page, a stored phone, or savePhoneAndUid) and to 1
     * on the logged-out page; actionStart attaches a user id only when it is 0.
     */
    private int flag = 0;
    private CommentBean commentBean;
    private UserDaoImpl userDao;
    WebSettings webSettings;
    ProgressUtils progressUtils;
    /**
     * Written by pageStatus and read by onKeyDown. The start value 1001 matches none of the
     * handled values 0, 1 and 3, so the back key goes to exitApp until the page reports a status.
     */
    private int position = 1001;
    private String versionNo;
    /**
     * Appended directly to RequestHelp.url to build the per-device page address.
     */
    private String DEVICE_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initData has to run first: checkVersion uses updateUtils, and initView uses phone, uni
        // and DEVICE_ID.
        initData();
        checkVersion();
        initView();
    }
    @SuppressLint("MissingPermission")
    private void initData() {
        // DEVICE_ID is read once here and reused in every per-device page address.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        DEVICE_ID = tm.getDeviceId();
        userDao = new UserDaoImpl(this);
        // query can return null when no user is stored, which leaves phone null and sends initView
        // to the logged-out page.
        commentBean = userDao.query();
        if (commentBean != null) {
            phone = commentBean.phone;
        }
        // null when the launching intent has no uni extra, as happens when ErrorWebActivity
        // restarts this screen.
        uni = getIntent().getStringExtra("uni");
        updateUtils = new UpdateUtils(this);
    }

    private void checkVersion() {
        // The listener acts only when isOk is true. It builds the download address by putting
        // RequestHelp.http in front of the relative androidUrl, and keeps versionNo for
        // downloadTimes. Errors are only logged, so the page still loads when the check fails.
        VolleyUtils.newInstance(this);
        VolleyUtils.newGsonRequest(
                Request.Method.GET,
                RequestHelp.GET_LAST_VERSION,
                new Response.Listener<VersionBean>() {

                    @Override
                    public void onResponse(VersionBean response) {
                        Log.i("", "onResponse: " + response);
                        if (response.isOk()) {
                            String androidUrl = response.getData().getAndroidUrl();
                            versionNo = response.getData().getVersionNo();
                            String updateurl = RequestHelp.http + androidUrl;
                            String androidVersionContent = response.getData().getAndroidVersionContent();
                            String isFlag = response.getData().getIsFlag();
                            // handler is passed so UpdateUtils can post messages to the switch
                            // below; message 3 is the one that reaches downloadTimes.
                            updateUtils.updateAttention(updateurl.trim(), androidVersionContent, isFlag, handler);
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.i("", "onErrorResponse: " + error);
                    }
                },
                VersionBean.class);
    }
    /**
     * Runs WebView work on the main thread, since JavascriptInterface methods are called on a
     * background thread. Message 1 goes back one page when possible, 2 reloads the per-device
     * page, and 3 reports a download.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (mainWebview.canGoBack()) {
                        mainWebview.goBack();
                    }
                    break;
                case 2:
                    // Reads the phone from the database rather than the field, so a phone saved by
                    // savePhoneAndUid after startup is used; an empty phone is treated the same as
                    // a missing one.
                    String phone = userDao.getPhone();
                    if (phone == null || phone.equals("")) {
                        mainWebview.loadUrl(RequestHelp.url + DEVICE_ID);
                    } else {
                        // For example, with DEVICE_ID abc and phone 123, the address is
                        // RequestHelp.url followed by abc&phone=123.
                        String url = RequestHelp.url + DEVICE_ID + "&phone=" + phone;
                        mainWebview.loadUrl(url);
                    }
                    break;
                case 3:
                    downloadTimes();
                    break;
            }
        }
    };

    private void initView() {
        mainWebview = findViewById(R.id.main_webview);
        mainWebview.setWebChromeClient(new WebChromeClient() {
        });
        // Makes MainJavaScript's annotated methods callable from page scripts as window.client.
        mainWebview.addJavascriptInterface(new MainJavaScript(), "client");
        mainWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new ProgressUtils is created at every page start and stored here;
                // onPageFinished dismisses whichever one is stored at that point.
                progressUtils = new ProgressUtils(MainActivity.this, 1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressUtils.dismiss2();
                // Calls the page's own getStatus script function once each load completes.
                mainWebview.loadUrl("javascript:getStatus()");
            }
            // 页面加载失败时跳转到错误页
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // finish removes this screen, so the refresh button on the error screen starts a
                // new one without the uni extra.
                startActivity(new Intent(MainActivity.this, ErrorWebActivity.class));
                finish();
            }
        });
        webSettings = mainWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        webSettings.setSupportZoom(true);//支持缩放
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(this.getCacheDir().getPath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);// 设置缓冲大小，5M
        webSettings.setAppCacheEnabled(true);
        mainWebview.getSettings().setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setAppCacheEnabled(true);
        // Choosing the start page also sets flag; only the logged-out page sets it to 1.
        if (uni != null && uni.equals("uni")) {
            mainWebview.loadUrl(RequestHelp.login);
            flag = 0;

        } else {
            if (phone != null) {
                mainWebview.loadUrl(RequestHelp.url + DEVICE_ID + "&phone=" + phone);
                flag = 0;
            } else {
                mainWebview.loadUrl(RequestHelp.UNLOGIN);
                flag = 1;
            }
            Log.e("TAG","" + DEVICE_ID);

        }

    }

    // JS调用 button 事件
    class MainJavaScript {
        @JavascriptInterface
        public void playVideo() {
            // Opens HPlayerActivity with no extras.
            Intent intent = new Intent(MainActivity.this, HPlayerActivity.class);
            MainActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void goback(String page) {
            // page must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException. 2 finishes the activity, 3 reloads the per-device page
            // through handler, and any other number goes back one page.
            int pageNum = Integer.valueOf(page);
            if (pageNum == 2) {
                MainActivity.this.finish();
            } else if (pageNum == 3) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        }


        @JavascriptInterface
        public void playVideo(String url) {
            Uri uri = Uri.parse("http://203.0.113.10:8089" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            MainActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void actionStart(String videoId, String seriesNum) {
            Intent intent = new Intent(MainActivity.this, HPlayerActivity.class);
            intent.putExtra(IntentString.VIDEO_ID, videoId);
            intent.putExtra(IntentString.SERIES_NUM, seriesNum);
            // The user id is attached only while flag is 0, so on the logged-out page
            // HPlayerActivity gets no USER_ID extra; a null userDao gives a null extra.
            if (flag == 0) {
                String uid;
                if (userDao != null) {
                    uid = userDao.getUid();
                } else {
                    uid = null;
                }
                intent.putExtra(IntentString.USER_ID, uid);
            }
            MainActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void actionStartOpenVip() {
            // Unlike actionStart, this always passes the stored uid whatever flag is, and marks
            // the start with the home extra.
            Intent intentVip = new Intent(MainActivity.this, HPlayerActivity.class);
            intentVip.putExtra("home", "home");
            intentVip.putExtra(IntentString.USER_ID, userDao.getUid());
            MainActivity.this.startActivity(intentVip);
        }

        /**
         * Replaces any stored rows with a single row holding this phone and uid, and sets flag to
         * 0 so later actionStart calls carry the uid. The long uid is stored as text, so 42
         * becomes "42". The phone field is not updated, but handler reads the database, so reloads
         * use the new phone.
         */
        @JavascriptInterface
        public boolean savePhoneAndUid(String phone, long uid) {
            userDao.deleteAll();
            CommentBean cBean = new CommentBean();
            cBean.phone = phone;
            cBean.uid = uid + "";
            userDao.insert(cBean);
            flag=0;
            return true;
        }

        @JavascriptInterface
        public boolean deletePhoneAndUid() {
            // Clears the stored user only; flag and the phone field stay as they are, so
            // actionStart still attaches whatever getUid now returns.
            userDao.deleteAll();
            return true;
        }
        @JavascriptInterface
        public void pageStatus(String status){
            // status must be an integer string; the value selects the back-key branch in
            // onKeyDown.
            position = Integer.valueOf(status);
        }
    }

    public void downloadTimes() {
        // versionNo is set only after a successful version check; before that, string
        // concatenation appends the text null. No error listener is passed, and both outcomes of a
        // response are only logged.
        String timeUrl = RequestHelp.SET_DOWNLOAD_TIMES + "?versionNo=" + versionNo;
        VolleyUtils.newInstance(this);
        VolleyUtils.newGsonRequest(
                Request.Method.POST,
                timeUrl,
                new Response.Listener<DownloadTimeBean>() {

                    @Override
                    public void onResponse(DownloadTimeBean response) {
                        if (response.isOk()) {
                            Log.i(TAG, "onResponse: " + response.isOk());
                        } else {
                            Log.i(TAG, "onResponse: " + response.isOk());
                        }


                    }
                },
                null,
                DownloadTimeBean.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and every branch below consumes it by returning true.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else if (uni != null && uni.equals("uni")) {
            finish();
            uni = "notnui";
        }else if(position==3){
            handler.sendEmptyMessage(2);
        }else if(position==1){
            mainWebview.goBack();
            position=1001;
        }else if (position==0){
            if (System.currentTimeMillis() - now > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                now = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            exitApp();
        }

        return true;
    }

    /**
     * Two-press exit. The first press shows a toast and records now, and a press within 2000 ms of
     * it finishes. Because now starts at 0, the first press always shows the toast.
     */
    private void exitApp() {
        if (System.currentTimeMillis() - now > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
            now = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Passes every key event through unchanged; back handling happens in onKeyDown.
        return super.dispatchKeyEvent(event);
    }
}
