/*
 * Controls a placeholder shown when a request yields no data, choosing between a network-down
 * message and a load-failed message. Taps on the placeholder go to an optional listener. One of
 * the findView overloads must run before show or hide, since both work on the views it looks up.
 */
package com.pelmenex.common.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVRNetWorkUtils;

/**
 * 用于数据请求完成后的无数据显示
 */

public class EmptyDataNoticeHelper implements View.OnClickListener {
    private View mRoot;
    private TextView tv_hint;
    private EmptyDataNoticeHelper.OnEmptyDataNoticeClickListener mListener;


    //listener

    public void setOnEmptyDataNoticeClickListener(OnEmptyDataNoticeClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 寻找相应的控件
     */
    public void findView(Activity activity) {
        // Binds to R.id.lay_empty_data in the activity layout, and the whole placeholder becomes
        // clickable.
        mRoot = activity.findViewById(R.id.lay_empty_data);
        tv_hint = (TextView) activity.findViewById(R.id.tv_empty_data_hint);
        mRoot.setOnClickListener(this);
    }

    public void findView(View view){
        mRoot = view.findViewById(R.id.lay_empty_data);
        tv_hint = (TextView) view.findViewById(R.id.tv_empty_data_hint);
        mRoot.setOnClickListener(this);
    }

    public void show(Context context) {
        // Picks the message from connectivity: on a good network the request itself failed,
        // otherwise the device is offline.
        if (SHVRNetWorkUtils.isGoodNet(context)) {//网络正常
            showDataFailed();
        } else { //网络断开
            showNetDisconnected();
        }
    }

    public void show(int msgId) {
        // Does nothing until findView has located the placeholder.
        if (mRoot != null) {
            if(mRoot.getVisibility() != View.VISIBLE)
                mRoot.setVisibility(View.VISIBLE);
            tv_hint.setText(msgId);
        }
    }

    public void showDataFailed() {
        show(R.string.emptyData_failed);
    }

    public void showNetDisconnected() {
        show(R.string.emptyData_net_disconnect);
    }

    public void hide() {
        // Needs findView to have run first, because mRoot is read here without a null check.
        if (mRoot.getVisibility() == View.VISIBLE) {
            mRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onEmptyDataNotice();
        }
    }

    public interface OnEmptyDataNoticeClickListener {
        void onEmptyDataNotice();
    }
}
