/*
 * Hosts the post editor widget, with a title and a publish action in the top bar. The activity
 * forwards both publishing and picker results to the widget.
 */
package c.m.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.module.dynamiclist.R;

import c.m.createdynamic.CMMCreateDynamicWidget;
import listener.ClickListener;

/**
 * The Create Dynamic screen: writing a post, published from the top bar.
 */
public class CreateDynamicActivityCMM extends BaseActivity {
    private CMMCreateDynamicWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_dynamic);
        widget = findViewById(R.id.create_dynamic);
        setTitle("发布动态");
        setRightText("发布", new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // The top-bar "publish" action only delegates, and publishing happens inside the
                // widget.
                widget.publishDynamic();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the widget with no check on request code or result code.
        widget.onActivityResult(requestCode, resultCode, data);
    }
}
