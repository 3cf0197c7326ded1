package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Topic Square Details screen.
 */
public class CmmTopicSquareDetailsActivity extends BaseActivity {
}
