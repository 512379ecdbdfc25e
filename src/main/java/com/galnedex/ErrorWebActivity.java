/*
 * Shows the page-load failure screen with two image buttons bound through ButterKnife. Refresh
 * starts a new MainActivity, which picks and loads its start page again, and then closes this
 * screen. Close only finishes this screen.
 */
package com.galnedex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnedex.Activity.BaseActivity;

public class ErrorWebActivity extends BaseActivity {

    @BindView(R.id.flush)
    ImageView flush;
    @BindView(R.id.close)
    ImageView close;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.flush, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flush:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }
    }
}
