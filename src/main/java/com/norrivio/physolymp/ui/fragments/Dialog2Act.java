package com.norrivio.physolymp.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norrivio.physolymp.R;

/**
 * Two-button dialog like Dialog1, whose listener is the activity that shows it: the host activity
 * must implement Dialog2Listener.
 */
public class Dialog2Act extends DialogFragment {
    View parentView;
    Dialog2Listener listener;
    TextView tvTitle;
    TextView tvMsg;
    TextView btnOk;
    TextView btnCancel;

    /**
     * Texts go into arguments so they are restored when the framework recreates the dialog.
     */
    public static Dialog2Act newInstance(String title, String msg, String ok, String cancel) {
        Bundle arguments = new Bundle();
        arguments.putString("TITLE", title);
        arguments.putString("MSG", msg);
        arguments.putString("OK_BTN", ok);
        arguments.putString("CANCEL_BTN", cancel);

        Dialog2Act dialog = new Dialog2Act();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (Dialog2Listener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.dialog_layout, container);
        tvTitle = parentView.findViewById(R.id.tv_dialog);
        tvMsg = parentView.findViewById(R.id.tv_msg);
        btnOk = parentView.findViewById(R.id.btn_dialog_ok);
        btnCancel = parentView.findViewById(R.id.btn_dialog_cancel);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        tvTitle.setText(getArguments().getString("TITLE"));
        tvMsg.setText(getArguments().getString("MSG"));
        btnOk.setText(getArguments().getString("OK_BTN"));
        btnCancel.setText(getArguments().getString("CANCEL_BTN"));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogPositiveClick();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogNegativeClick();
            }
        });

        return parentView;
    }

    public interface Dialog2Listener {
        void onDialogPositiveClick();

        void onDialogNegativeClick();
    }
}
