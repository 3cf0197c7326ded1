package com.bravatro.assemble.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Whether the chat list tab is the one shown; the screen has no tabs yet.
     */
    public boolean isChatTabShowing() {
        return false;
    }
}
