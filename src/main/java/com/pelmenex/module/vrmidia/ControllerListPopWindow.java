/*
 * Wraps an Android PopupWindow around one ListView inflated from a layout, leaving subclasses to
 * fill listView with their own adapter and click handling. The constructor fixes the size,
 * background and touch behaviour. showAtLocation and dismiss keep a local shown flag in step with
 * the window, and isShowing requires both that flag and the window's own state.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmenex.R;

public class ControllerListPopWindow {

    /**
     * Protected so subclasses can attach their adapter and item listener after calling this
     * constructor.
     */
    protected ListView listView;
    private PopupWindow popupWindow;
    private boolean isShowing;

    public ControllerListPopWindow(Context context, int width, int height) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_popwindow, null);
        listView = (ListView) view.findViewById(R.id.lv_popwindow);
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.pop_background));
        popupWindow.setOutsideTouchable(true);
        // Not focusable, so key input stays with the window underneath, and no soft keyboard is
        // requested.
        popupWindow.setFocusable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    public int getHeight() {
        return popupWindow.getHeight();
    }

    public void update() {
        popupWindow.update();
    }

    public void showAtLocation (View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        isShowing = true;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

    public void dismiss() {
        isShowing = false;
        popupWindow.dismiss();
        // The reference is dropped, so a dismissed instance is not shown again; build a new one
        // instead.
        popupWindow = null;
    }

    public boolean isShowing() {
        // Both must hold: a window the platform closed itself, such as after an outside tap,
        // reports false even though the flag stays true.
        return isShowing && popupWindow.isShowing();
    }
}
