package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The My Album screen.
 */
public class MyAlbumActivityCMM extends BaseActivity {
}
