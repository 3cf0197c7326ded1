package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Audio Tag screen.
 */
public class AudioTagActivityCMM extends BaseActivity {
}
