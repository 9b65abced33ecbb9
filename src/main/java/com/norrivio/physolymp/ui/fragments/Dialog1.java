/*
 * Shows a two-button dialog whose title, message and button labels come from the arguments Bundle
 * built by newInstance. It reports the user's choice to a DialogListener. The listener is either
 * set with setListener or, when a target fragment is present, taken from that fragment in
 * onCreateView, which overrides any listener set earlier. The button click handlers call the
 * listener without a null check, so one of the two must be in place before a button is tapped.
 */
package com.norrivio.physolymp.ui.fragments;

import android.content.DialogInterface;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrivio.physolymp.R;

public class Dialog1 extends DialogFragment {
    View parentView;
    final String LOG_TAG = "myLogs";
    DialogListener listener;
    @BindView(R.id.tv_dialog)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    @BindView(R.id.btn_dialog_ok)
    TextView btnOk;
    @BindView(R.id.btn_dialog_cancel)
    TextView btnCancel;

    /**
     * The texts are stored in the fragment's arguments rather than in fields, so they are still
     * available when the system recreates the fragment.
     */
    public static Dialog1 newInstance(String title, String msg, String ok, String canel) {
        Bundle arguments = new Bundle();
        arguments.putString("TITLE", title);
        arguments.putString("MSG", msg);
        arguments.putString("OK_BTN", ok);
        arguments.putString("CANCEL_BTN", canel);

        Dialog1 dialog = new Dialog1();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.dialog_layout, container);
        ButterKnife.bind(this, parentView);

        if (getTargetFragment() != null) {
            // The cast throws ClassCastException if the target fragment does not implement
            // DialogListener.
            listener = (DialogListener) getTargetFragment();
        }
        // A window feature has to be requested before the dialog's content is set. This runs here,
        // before the view is returned and installed, for that reason.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the inflated dialog_layout is drawn, without
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        tvTitle.setText(getArguments().getString("TITLE"));
        tvMsg.setText(getArguments().getString("MSG"));
        btnOk.setText(getArguments().getString("OK_BTN"));
        btnCancel.setText(getArguments().getString("CANCEL_BTN"));

        return parentView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @OnClick(R.id.btn_dialog_ok)
    public void onOkClick() {
        // Calls the listener from setListener or the target fragment, whichever was assigned last.
        listener.onDialogPositiveClick();
    }

    @OnClick(R.id.btn_dialog_cancel)
    public void onCancelClick() {
        listener.onDialogNegativeClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public interface DialogListener {
        public void onDialogPositiveClick();

        public void onDialogNegativeClick();
    }
}
