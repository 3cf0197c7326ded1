package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Medal screen.
 */
public class MedalActivity extends BaseActivity {
}
