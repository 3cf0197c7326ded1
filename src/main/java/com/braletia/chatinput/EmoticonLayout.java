/*
 * Eight-column grid of emoji keys read from a string array, with one more key from a string
 * resource appended as the last cell for deleting. Each cell is a centred TextView, reused when
 * possible. Tapping a code cell hands a new Emoticon built from that code to the callback, while
 * the last cell goes through onDeleteClick. Both paths do nothing until a callback is set.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.app.model.protocol.bean.Emoticon;

/**
 * The emoticon panel: a grid of the emoji the app offers, ending with a delete key.
 */
public class EmoticonLayout extends GridView {
    private EmoticonLayoutCallback callback;

    public interface EmoticonLayoutCallback {
        void onEmoticonSelected(Emoticon emoticon);

        void onDeleteClick();
    }

    public EmoticonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(8);
        final String[] codes = getResources().getStringArray(R.array.emoticons);
        // One slot more than the codes: with 40 codes, the delete key sits at index 40, which is
        // the position the click handler compares against codes.length.
        String[] keys = new String[codes.length + 1];
        System.arraycopy(codes, 0, keys, 0, codes.length);
        keys[codes.length] = getResources().getString(R.string.emoticon_delete);
        // Resource id 0 is passed because getView builds its own TextViews and never inflates a
        // layout.
        setAdapter(new ArrayAdapter<String>(context, 0, keys) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextSize(22);
                key.setText(getItem(position));
                // The listener is set anew on every bind, so a recycled view carries the position
                // it is currently showing.
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == codes.length) {
                            onDeleteClick();
                        } else if (callback != null) {
                            callback.onEmoticonSelected(new Emoticon(codes[position]));
                        }
                    }
                });
                return key;
            }
        });
    }

    public void setCallback(EmoticonLayoutCallback callback) {
        this.callback = callback;
    }

    public void onDeleteClick() {
        if (callback != null) {
            callback.onDeleteClick();
        }
    }
}
