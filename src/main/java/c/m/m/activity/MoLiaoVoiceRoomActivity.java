package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Mo Liao Voice Room screen.
 */
public class MoLiaoVoiceRoomActivity extends BaseActivity {
}
