package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Create Voive Room screen.
 */
public class CreateVoiveRoomActivityCMM extends BaseActivity {
}
