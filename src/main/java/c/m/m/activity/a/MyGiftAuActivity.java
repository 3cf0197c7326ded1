package c.m.m.activity.a;

import com.app.activity.BaseActivity;

/**
 * The My Gift Au screen.
 */
public class MyGiftAuActivity extends BaseActivity {
}
