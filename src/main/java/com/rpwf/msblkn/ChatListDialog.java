/*
 * Shows every stored chat as one line of "name: last message" in a titled list dialog whose items
 * have no click handler. The chats are read once, when the dialog is built, so later changes show
 * only in a new dialog.
 */
package com.rpwf.msblkn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.app.model.dao.bean.ChatListDM;

import java.util.List;

/**
 * The chat list over the screen: each chat's name and last message.
 */
public class ChatListDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<ChatListDM> chats = ChatListDM.getAll();
        String[] items = new String[chats.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = chats.get(i).getNickName() + ": " + chats.get(i).getContent();
        }
        return new AlertDialog.Builder(requireContext()).setTitle("消息").setItems(items, null).create();
    }

    public boolean isShowing() {
        // getDialog is null before the dialog is built, so it is checked first.
        return getDialog() != null && getDialog().isShowing();
    }
}
