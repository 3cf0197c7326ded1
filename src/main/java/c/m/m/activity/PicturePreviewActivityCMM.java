package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Picture Preview screen.
 */
public class PicturePreviewActivityCMM extends BaseActivity {
}
