package com.bravatro.assemble.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen.
 */
public class MainActivity extends AppCompatActivity {
}
