/*
 * A bottom-anchored dialog fragment with gallery, take-photo and cancel buttons that passes each
 * tap to a PictureChoiceListener set by the caller. It never dismisses itself on a tap, so closing
 * it is left to the listener. onCreateView inflates the layout and wires the buttons, and onStart
 * restyles the dialog window once it exists.
 */
package com.pelmenex.module.login.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pelmenex.R;

public class ChoosePictureDialog extends DialogFragment implements View.OnClickListener {

    private Button galleryButton;
    private Button takePhotoButton;
    private Button cancelButton;

    /**
     * Null until setListener is called. While it is null, onClick ignores taps.
     */
    private PictureChoiceListener listener;

    public interface PictureChoiceListener {
        void onGalleryChosen();
        void onTakePhotoChosen();
        void onCancelChosen();
    }

    public static ChoosePictureDialog newInstance() {
        return new ChoosePictureDialog();
    }

    private void bindClickListeners() {
        galleryButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(PictureChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the window through getDialog() instead of through DialogFragment's own dismiss.
     */
    @Override
    public void dismiss() {
        getDialog().dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chose_picture_gallery:
                if (listener != null) {
                    listener.onGalleryChosen();
                }
                break;
            case R.id.btn_chose_picture_take_photo:
                if (listener != null) {
                    listener.onTakePhotoChosen();
                }
                break;
            case R.id.btn_chose_picture_cancel:
                if (listener != null) {
                    listener.onCancelChosen();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A window feature has to be requested before the dialog's content is set, so this runs
        // before the layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_choose_pic, container, false);
        galleryButton = (Button) view.findViewById(R.id.btn_chose_picture_gallery);
        takePhotoButton = (Button) view.findViewById(R.id.btn_chose_picture_take_photo);
        cancelButton = (Button) view.findViewById(R.id.btn_chose_picture_cancel);

        bindClickListeners();
        return view;
    }

    /**
     * Window attributes are set in onStart, after the dialog window exists. The window fills the
     * screen width, sits at the bottom, dims what is behind it to 0.3, and has its default
     * background replaced by a transparent one.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
