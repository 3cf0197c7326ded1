package com.faceunity.app.activity;

import com.app.activity.BaseActivity;

/**
 * The Beauty Options Setting screen.
 */
public class BeautyOptionsSettingActivity extends BaseActivity {
}
