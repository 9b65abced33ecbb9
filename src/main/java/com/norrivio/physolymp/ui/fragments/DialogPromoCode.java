/*
 * A borderless dialog that asks for a promo code. onCreateView inflates the dialog's layout, finds
 * the code field and both buttons, and strips the window's title and background. OK dismisses the
 * dialog and passes the typed text to the target fragment through DialogListener. Before showing
 * the dialog, the caller must set a target fragment that implements that interface, because OK
 * casts getTargetFragment() to it. Cancel just dismisses the dialog.
 */
package com.norrivio.physolymp.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norrivio.physolymp.R;

/**
 * Asks for a promo code. OK hands the typed code to the target fragment, which must implement
 * DialogListener; Cancel only closes the dialog.
 */
public class DialogPromoCode extends DialogFragment {
    View parentView;
    EditText edCode;
    TextView btnOk;
    TextView btnCancel;

    public static DialogPromoCode newInstance() {
        return new DialogPromoCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are kept in fields so the OK handler can still read the text after dismiss().
        parentView = inflater.inflate(R.layout.dialog_promo_code, container);
        edCode = parentView.findViewById(R.id.ed_promo_code);
        btnOk = parentView.findViewById(R.id.btn_promo_ok);
        btnCancel = parentView.findViewById(R.id.btn_promo_cancel);

        // requestFeature only works before the window gets its content. onCreateView runs before
        // DialogFragment places the returned view in the dialog, so this is early enough.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window, only the layout's own background shows, not the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched before dismiss(), while the fragment is still attached
                // to its target.
                DialogListener listener = (DialogListener) getTargetFragment();
                dismiss();
                // The text is sent exactly as typed, with no trimming and no check for empty
                // input, so "" reaches the listener too.
                listener.onPromoCodeSendClick(edCode.getText().toString());
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return parentView;
    }

    /**
     * Implemented by the fragment set as this dialog's target, not by the activity.
     */
    public interface DialogListener {
        void onPromoCodeSendClick(String code);
    }
}
