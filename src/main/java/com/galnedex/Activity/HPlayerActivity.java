/*
 * Plays one episode and offers favourite and VIP checks around it. onCreate reads the video id,
 * series number and user id from the starting Intent. A "home" extra sends the activity to the VIP
 * query instead of playback; otherwise a video id starts getVideoInfo, whose ok answer sets the
 * title and starts the stream. The collect button and the end of playback each open a dialog whose
 * positive button only closes it. Audio focus taken when playback starts is given back in
 * onDestroy.
 */
package com.galnedex.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import billing.VipBilling;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galnedex.R;
import com.galnedex.bean.IntentString;
import com.galnedex.bean.VideoBean;
import com.galnedex.dialog.CollectDialog;
import com.galnedex.dialog.RatingDialog;
import com.galnedex.net.RequestHelp;
import com.galnedex.utlis.MediaUtils;
import com.galnedex.utlis.ProgressUtils;
import com.galnedex.utlis.VolleyUtils;

/*
 * 播放页
 */
public class HPlayerActivity extends BaseActivity {

    @BindView(R.id.videoview)
    VideoView videoview;
    /**
     * All three are Intent extras. videoId and seriesNum may stay null, while userId is never null
     * once onCreate has run.
     */
    private String videoId, seriesNum, userId;
    private ProgressUtils progressUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hplayer);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        videoId = intent.getStringExtra(IntentString.VIDEO_ID);
        seriesNum = intent.getStringExtra(IntentString.SERIES_NUM);
        userId = intent.getStringExtra(IntentString.USER_ID);
        // A caller that is not logged in sends no user id. Without this step, concatenation would
        // put the text "null" into the query, giving "&userId=null" instead of "&userId=".
        if (userId == null) {
            userId = "";
        }
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                final RatingDialog ratingDialog = new RatingDialog(HPlayerActivity.this);
                ratingDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ratingDialog.dismiss();
                    }
                });
            }
        });
        // The VIP path is checked first, so an Intent that carries both the home extra and a video
        // id never plays. With neither, the activity only shows an empty player.
        if ("home".equals(intent.getStringExtra("home"))) {
            openVip();
        } else if (videoId != null) {
            getVideoInfo();
        }
    }

    private void getVideoInfo() {
        VolleyUtils.newInstance(this);
        VolleyUtils.newGsonRequest(
                Request.Method.GET,
                RequestHelp.TO_VIDEO_INFO + videoId + "&userId=" + userId,
                new Response.Listener<VideoBean>() {
                    @Override
                    public void onResponse(VideoBean response) {
                        if (response.isOk()) {
                            setTitle(response.getData().getName());
                            // For video id "2" and series "5" this gives VIDEO_URL +
                            // "2&seriesNum=5". The stream is set only after an ok info answer, so
                            // a failed lookup leaves the player empty and silent.
                            videoview.setVideoURI(Uri.parse(RequestHelp.VIDEO_URL + videoId + "&seriesNum=" + seriesNum));
                            MediaUtils.muteAudioFocus(HPlayerActivity.this, true);
                            videoview.start();
                        }
                    }
                },
                null,
                VideoBean.class);
    }

    @OnClick(R.id.collect)
    public void onViewClicked() {
        VolleyUtils.newInstance(this);
        VolleyUtils.newGsonRequest(
                Request.Method.GET,
                RequestHelp.IS_COLLECTED + videoId + "&userId=" + userId,
                new Response.Listener<VideoBean>() {
                    @Override
                    public void onResponse(VideoBean response) {
                        // A failed answer gives "收藏失败" (collecting failed) before the data is
                        // read, so getData() is never touched then. An ok answer picks "已收藏" or
                        // "未收藏" from isIsCollected.
                        showCollectDialog(!response.isOk() ? "收藏失败"
                                : response.getData().isIsCollected() ? "已收藏" : "未收藏");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showCollectDialog("收藏失败");
                    }
                },
                VideoBean.class);
    }

    private void showCollectDialog(String state) {
        final CollectDialog collectDialog = new CollectDialog(this);
        collectDialog.setState(state);
        collectDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectDialog.dismiss();
            }
        });
    }

    /**
     * The progress dialog is kept in the field because the callback closes it later. It is
     * dismissed for both answers, and an unpaid user ends the activity after the toast.
     */
    private void openVip() {
        progressUtils = new ProgressUtils(this);
        progressUtils.create();
        VipBilling.queryVip(userId, new VipBilling.Callback() {
            @Override
            public void onResult(boolean paid) {
                progressUtils.dismiss();
                if (paid) {
                    Toast.makeText(HPlayerActivity.this, "VIP开通成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HPlayerActivity.this, "VIP未开通", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaUtils.muteAudioFocus(this, false);
    }
}
