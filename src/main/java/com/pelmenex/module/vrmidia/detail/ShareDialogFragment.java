/*
 * Shows a dialog anchored to the bottom of the screen, with a grid of share icons and a cancel
 * button. onCreateView builds one map per entry in shareIcons, under the key ItemImage, and binds
 * the maps to the item layout with a SimpleAdapter. onStart then restyles the window to full width
 * at the bottom with a light dim behind it. Item clicks and dismissal are reported through
 * listeners. The item-click listener must be set before onCreateView runs, and the caller decides
 * what each grid position means.
 */
package com.pelmenex.module.vrmidia.detail;

import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.pelmenex.R;
import com.pelmenex.application.SHVRApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogFragment extends DialogFragment {

    private GridView gridView;
    private Button cancelButton;
    private SimpleAdapter shareAdapter;
    /**
     * The grid follows this array's order, so the position given to the item-click listener is the
     * index here: 0 for the first icon and 1 for the second.
     */
    private int[] shareIcons = {R.drawable.circle_wechat, R.drawable.circle_wechat_friend};

    private AdapterView.OnItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Attaches an empty Bundle. The listeners are set afterwards through the setters and are not
     * stored in it.
     */
    public static ShareDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Only onCreateView attaches this listener to the grid, so setting it after the view exists
     * has no effect on the grid.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Closes the Dialog itself. DialogFragment listens for that dialog's dismissal, so the
     * onDismiss override below still runs.
     */
    @Override
    public void dismiss() {
        getDialog().dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar. requestWindowFeature must run before the dialog's content is
        // added, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        gridView = (GridView) view.findViewById(R.id.gv_share);
        cancelButton = (Button) view.findViewById(R.id.btn_share_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // SimpleAdapter puts each map's ItemImage resource id into the iv_share ImageView of that
        // grid item.
        List<Map<String, Object>> imageDrawableList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < shareIcons.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", shareIcons[i]);
            imageDrawableList.add(map);
        }
        shareAdapter = new SimpleAdapter(SHVRApplication.getInstance().getApplicationContext(), imageDrawableList, R.layout.dialog_share_item, new String[]{"ItemImage"}, new int[]{R.id.iv_share});
        gridView.setAdapter(shareAdapter);
        // A transparent selector hides the default press highlight on grid items.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (null != itemClickListener) {
            gridView.setOnItemClickListener(itemClickListener);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window attributes are applied in onStart, once the dialog has a window, and again on
        // every start: bottom gravity, full width and a 0.4 dim.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.4f;

        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


}
