package com.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

/**
 * Gives a page what it is opened with, kept in its arguments; the page reads it with getParams.
 */
public class SimpleCoreFragment {
    public static final String PARAMS = "params";

    public static void setParams(Fragment fragment, Object params) {
        // Arguments the fragment already has are kept, and only the params key is overwritten.
        Bundle arguments = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        // Stored as Gson JSON, so getParams must read it back as the same type. A null params is
        // stored as the text "null".
        arguments.putString(PARAMS, new Gson().toJson(params));
        fragment.setArguments(arguments);
    }
}
