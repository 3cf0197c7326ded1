package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Video Goddess screen.
 */
public class VideoGoddessActivityCMM extends BaseActivity {
}
