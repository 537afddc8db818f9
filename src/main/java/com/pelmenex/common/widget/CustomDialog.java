/*
 * Builds a styled dialog from settings collected by a fluent Builder. Each setter writes into one
 * shared Params object and returns the builder, and create() turns those Params into a
 * CustomDialog in a single pass. create inflates one layout, hides or removes the title, message
 * and button parts that have no data, and chooses between zero, one or two buttons. It then
 * applies gravity, size, offsets and alpha to the window. The Builder holds its Context only
 * weakly, so create returns null once that Context has been collected.
 */
package com.pelmenex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * 自定义样式对话框
 */
public class CustomDialog extends Dialog {

    /**
     * Takes a style resource; create always passes R.style.CustomDialogTheme.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        /**
         * Every setter writes here. The click handlers read positiveListener and negativeListener
         * from this object at click time, so setter calls made after create still change what a
         * click invokes.
         */
        private Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        /**
         * The value is copied into WindowManager.LayoutParams.width, so it is a pixel size or a
         * constant such as MATCH_PARENT; 0 means keep the theme's width.
         */
        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        /**
         * 设置提示消息
         */
        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        /**
         * True also turns on cancel-on-touch-outside in create; false leaves
         * setCanceledOnTouchOutside uncalled.
         */
        public Builder setCancelable(boolean canceledOnBack) {
            params.cancelable = canceledOnBack;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = null;
            // The Context is resolved once. If it has been collected, the whole block is skipped
            // and null is returned, so callers must check the result before showing it.
            Context context = params.contextRef.get();
            if (context != null) {
                dialog = new CustomDialog(context, R.style.CustomDialogTheme);
                dialog.setCancelable(params.cancelable);
                if (params.cancelable) {
                    dialog.setCanceledOnTouchOutside(true);
                }

                // set root view
                View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
                // The layout is inflated with a null parent; the dialog's size comes from the
                // window attributes set further down, not from the layout root.
                dialog.setContentView(rootView);

                TextView title = (TextView) rootView.findViewById(R.id.tv_custom_dialog_title);
                TextView message = (TextView) rootView.findViewById(R.id.tv_custom_dialog_msg);
                FrameLayout contentLayout = (FrameLayout) rootView.findViewById(R.id.layout_custom_dialog_content);
                Button positiveBtn = (Button) rootView.findViewById(R.id.btn_custom_dialog_positive);
                Button negativeBtn = (Button) rootView.findViewById(R.id.btn_custom_dialog_negative);
                View bottomDivider = rootView.findViewById(R.id.divider_custom_dialog_bottom);
                View topDivider = rootView.findViewById(R.id.divider_custom_dialog_top);
                View centerDivider = rootView.findViewById(R.id.divider_custom_dialog_btn);
                ViewGroup buttonLayout = (ViewGroup) rootView.findViewById(R.id.layout_custom_dialog_btn);

                // setup title
                if (StringUtil.empty(params.title)) {
                    // An empty title hides both the title and the divider under it, so no blank
                    // band or stray line is left.
                    title.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                } else {
                    title.setText(params.title);
                }

                // setup message
                if (StringUtil.empty(params.message)) {
                    // The message view is taken out of the content frame rather than only hidden,
                    // which leaves the frame to the custom view alone.
                    contentLayout.removeView(message);
                } else {
                    message.setText(params.message);
                }

                // setup custom view
                if (params.customView != null) {
                    // When a message is also shown, the custom view is appended after it.
                    contentLayout.addView(params.customView);
                }

                // setup button
                if (params.positiveText == null
                        && params.positiveListener == null
                        && params.negativeText == null
                        && params.negativeListener == null) {
                    // A button counts as requested when either its text or its listener is
                    // non-null. With neither button requested, the whole bar and the divider above
                    // it are hidden.
                    buttonLayout.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                } else if ((params.positiveText == null
                        && params.positiveListener == null)
                        || (params.negativeText == null
                        && params.negativeListener == null)) {
                    // Exactly one button is requested here, so the other button and the center
                    // divider are hidden and the remaining one gets the single-button background.
                    // For example, setPositiveButton("OK", null) alone shows just an OK button,
                    // and clicking it only dismisses.
                    if (params.positiveText != null
                            || params.positiveListener != null) {
                        negativeBtn.setVisibility(View.GONE);
                        centerDivider.setVisibility(View.GONE);
                        bindPositiveButton(dialog, positiveBtn);
                        positiveBtn.setBackgroundResource(R.drawable.btn_custom_dialog_single_selector);
                    }
                    if (params.negativeText != null
                            || params.negativeListener != null) {
                        positiveBtn.setVisibility(View.GONE);
                        centerDivider.setVisibility(View.GONE);
                        bindNegativeButton(dialog, negativeBtn);
                        negativeBtn.setBackgroundResource(R.drawable.btn_custom_dialog_single_selector);
                    }
                } else {
                    // Both buttons are requested: both are bound, keep the layout's default
                    // backgrounds, and the center divider stays visible.
                    bindPositiveButton(dialog, positiveBtn);
                    bindNegativeButton(dialog, negativeBtn);
                }

                // update view params
                Window dialogWindow = dialog.getWindow();
                // The attributes are edited on this object and only take effect once they are
                // passed back through setAttributes below.
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(params.gravity);
                // A zero width, height, x or y keeps the theme's value, so none of them can be
                // forced to 0. The x and y values are offsets measured from the chosen gravity.
                if (params.width != 0) {
                    lp.width = params.width;
                }
                if (params.height != 0) {
                    lp.height = params.height;
                }
                if (params.positionX != 0) {
                    lp.x = params.positionX;
                }
                if (params.positionY != 0) {
                    lp.y = params.positionY;
                }
                lp.alpha = params.alpha;
                dialogWindow.setAttributes(lp);
            }
            return dialog;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        private void bindPositiveButton(final CustomDialog dialog, Button btn) {
            // Text may be null when only a listener was given, so it goes through
            // StringUtil.string before setText.
            btn.setText(StringUtil.string(params.positiveText));
            btn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first with BUTTON_POSITIVE. The dialog is then dismissed
                    // in every case, so a listener cannot keep the dialog open.
                    if (params.positiveListener != null) {
                        params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
        }

        private void bindNegativeButton(final CustomDialog dialog, Button btn) {
            btn.setText(StringUtil.string(params.negativeText));
            btn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as the positive button: the listener gets BUTTON_NEGATIVE, then
                    // the dialog is dismissed.
                    if (params.negativeListener != null) {
                        params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Holds every Builder setting. The defaults are cancelable, empty title and message, no
     * buttons, centered, alpha 1.0, and zero size and offsets, which mean theme values.
     */
    private static class Params {
        boolean cancelable = true;
        String title = "";
        String message = "";
        View customView;
        String positiveText = null;
        DialogInterface.OnClickListener positiveListener;
        String negativeText = null;
        DialogInterface.OnClickListener negativeListener;

        int width, height;
        int gravity = Gravity.CENTER;
        int positionX, positionY;
        float alpha = 1.0f;

        /**
         * Weak, so a Builder that is kept around does not keep its Context alive.
         */
        WeakReference<Context> contextRef;

        public Params(Context context) {
            contextRef = new WeakReference<>(context);
        }
    }

}
