package com.module.voiceroom.dialog.manage;

import com.app.dialog.BaseActivityDialog;

/**
 * The Voice Room Manage screen.
 */
public class VoiceRoomManageActivityDialog extends BaseActivityDialog {
}
