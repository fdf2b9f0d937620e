/*
 * Full-screen dialog fragment that shows a progress view with an optional message and an animated
 * text effect. newInstance puts the message in the arguments under "DialogMessage". onCreateView
 * reads it back, sets it on the text view, and starts a Titanic animation on that view.
 */
package com.weltario.play.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltario.play.support.NutsResUtils;
import com.weltario.play.view.Titanic;
import com.weltario.play.view.TitanicTextView;

public class NutsProgressDialogFragment extends DialogFragment {
    private String mMessage;
    TitanicTextView tv;
    LinearLayout lin;


    public static NutsProgressDialogFragment newInstance(final String mMessage) {
        Bundle args = new Bundle();
        args.putString("DialogMessage", mMessage);
        NutsProgressDialogFragment progressDialogFragment = new NutsProgressDialogFragment();
        progressDialogFragment.setArguments(args);
        return progressDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NORMAL, NutsResUtils.getResId(getContext(), "Dialog_Fullscreen", "style"));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_dialog", "layout"), null);
        lin = view.findViewById(NutsResUtils.getResId(getContext(), "progress_dialog", "id"));
        tv = view.findViewById(NutsResUtils.getResId(getContext(), "nuts_dialog_info", "id"));
        mMessage = getArguments().getString("DialogMessage");
        // A null message leaves the text the layout already defines.
        if (mMessage != null) {
            tv.setText(mMessage);
        }
        // A fresh Titanic is created and started each time the view is built.
        Titanic titanic = new Titanic();
        titanic.start(tv);
        return view;
    }
}
