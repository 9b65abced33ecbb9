package com.norrivio.physolymp.ui.fragments;

import android.content.Context;

/**
 * Dialog1 whose listener is the activity that shows it: the host activity must implement
 * Dialog2Listener.
 */
public class Dialog2Act extends Dialog1 {

    public static Dialog2Act newInstance(String title, String msg, String ok, String cancel) {
        Dialog2Act dialog = new Dialog2Act();
        dialog.setArguments(Dialog1.newInstance(title, msg, ok, cancel).getArguments());
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setListener((Dialog2Listener) context);
    }

    public interface Dialog2Listener extends DialogListener {
    }
}
