package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Topic Square List screen.
 */
public class CmmTopicSquareListActivity extends BaseActivity {
}
