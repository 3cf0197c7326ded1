package com.module.voiceroom.dialog.rank;

import com.app.dialog.BaseActivityDialog;

/**
 * The Voice Room Rank screen.
 */
public class VoiceRoomRankActivityDialog extends BaseActivityDialog {
}
