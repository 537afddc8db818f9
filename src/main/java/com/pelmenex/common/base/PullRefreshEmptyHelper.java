/*
 * Extends the empty-state helper so the inflated empty view can also be pulled down to refresh.
 * The pull-to-refresh layout inside it is set up on inflation with a custom header, and a pull
 * calls onRefresh when the retry listener is a PullRefreshListener. Showing new empty text or
 * hiding the view ends any refresh still running, so the indicator stops.
 */
package com.pelmenex.common.base;

import android.view.View;
import android.view.ViewStub;

import com.pelmenex.R;
import com.pelmenex.common.widget.PullToRefreshHeaderView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PullRefreshEmptyHelper extends EmptyViewHelper {

    private PtrFrameLayout ptrLayout;

    public PullRefreshEmptyHelper(ViewStub stub) {
        super(stub);
    }

    @Override
    public void showEmptyText(int firstTextId, int secondTextId) {
        super.showEmptyText(firstTextId, secondTextId);
        if (ptrLayout != null && ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
    }

    @Override
    protected void initView(View emptyView) {
        super.initView(emptyView);
        // The empty view layout must contain ptr_empty, because the calls below use the result
        // directly.
        ptrLayout = (PtrFrameLayout) emptyView.findViewById(R.id.ptr_empty);
        PullToRefreshHeaderView header = new PullToRefreshHeaderView(emptyView.getContext());
        ptrLayout.setHeaderView(header);
        // The header is also registered as a UI handler so it follows pull and refresh progress.
        ptrLayout.addPtrUIHandler(header);
        // The refresh indicator stays for at least 1000 ms even if refreshComplete is called
        // sooner.
        ptrLayout.setLoadingMinTime(1000);
        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A plain RetryListener gets no call on pull; it still gets taps through the
                // parent class.
                if (retryListener != null && retryListener instanceof PullRefreshListener) {
                    ((PullRefreshListener) retryListener).onRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content can be pulled down, that is, when it
                // is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * Listeners that want pull-to-refresh implement this; onRetry still arrives from taps.
     */
    public interface PullRefreshListener extends RetryListener {
        void onRefresh();
    }

    @Override
    public void hide() {
        super.hide();
        if (ptrLayout != null && ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
    }
}
