package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Watcher Tab screen.
 */
public class WatcherTabActivityCMM extends BaseActivity {
}
