package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Voice Room Finish screen.
 */
public class VoiceRoomFinishActivityCmm extends BaseActivity {
}
