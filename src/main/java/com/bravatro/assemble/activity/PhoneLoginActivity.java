package com.bravatro.assemble.activity;

/**
 * The login screen for a phone number.
 */
public class PhoneLoginActivity extends LoginActivity {
}
