/*
 * Runs a search screen that switches one content area among four panels: keyword history, a
 * loading animation, results and a no-result message. Typing in the SearchView requests suggestion
 * tips, submitting runs search, and clearing the text returns to history. Each switch away from
 * loading fades the loading image for 400 ms and sets panel visibilities in a delayed main-thread
 * runnable. Results are held by a SearchResultAdapter that pages through loadMore, and EventBus
 * filter events rerun the search through it with the last submitted keyword. EventBus registration
 * happens in onCreate and is undone in onDestroy.
 */
package com.pelmenex.module.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.widget.SearchView;
import com.pelmenex.module.search.adapter.HistoryAdapter;
import com.pelmenex.module.search.adapter.SearchResultAdapter;
import com.pelmenex.module.search.model.IntPair;
import com.pelmenex.module.search.model.FilterSelectedEvent;
import com.pelmenex.module.search.widget.SearchPageView;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.sdk.entity.search.SHVRSearchRelateType;
import com.pelmenex.sdk.entity.search.SHVRSearchResult;
import com.pelmenex.sdk.entity.search.SHVRSearchTip;
import com.tonicartos.superslim.LayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 搜索页。
 */
public class VRSearchActivity extends VRBaseActivity implements HistoryAdapter.HistoryClickListener {
    private String keyword;//最近一次提交搜索的关键字

    private RelativeLayout contentContainer;

    /**
     * Null until a search returns at least one result, and replaced by a new adapter on each such
     * search. The scroll listener, the item decoration and both event handlers skip their work
     * while it is null.
     */
    private SearchResultAdapter resultAdapter;
    private RelativeLayout searchBgLayout;
    private SearchView searchView;
    private SearchPageView resultList;
    private LinearLayout resultContainer;

    private LinearLayout noResultContainer;
    private TextView noResultText;

    private ImageView loadingImage;
    private LinearLayout historyContainer;
    private TextView clearHistoryButton;

    private RecyclerView historyGrid;
    private HistoryAdapter historyAdapter;
    /**
     * Video-count floor after a filter search; below it, onDone requests another page at once
     * instead of waiting for a scroll.
     */
    private int minResultCount = 6;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Registration lets the two onEventMainThread methods receive IntPair and
        // FilterSelectedEvent posts on the main thread.
        EventBus.getDefault().register(this);

        searchBgLayout = (RelativeLayout) findViewById(R.id.search_bg_rl);
        noResultText = (TextView) findViewById(R.id.search_noresult_tv);

        loadingImage = (ImageView) findViewById(R.id.search_loading_iv);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSearch(String searchContent) {
                // Stored before searching, because later filter events rerun the search with this
                // value rather than the current input text.
                keyword = searchContent;
                contentContainer.setVisibility(View.VISIBLE);
                if (searchView != null) {
                    searchView.hideSearchSuggest();
                }

                search(searchContent);
            }

            @Override
            public void onInputTextChanged(String keyword) {
                //内容变化时刷新搜索提示
                if (TextUtils.isEmpty(VRSearchActivity.this.keyword) || VRSearchActivity.this.keyword.compareTo(keyword) != 0) {
                    requestSearchTips(keyword);
                }
                if (TextUtils.isEmpty(keyword)) {//内容清空时回到历史界面
                    backToHistory();
                }
            }

        });
        contentContainer = (RelativeLayout) findViewById(R.id.search_content_container);

        resultList = (SearchPageView) findViewById(R.id.search_result_listview);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) may trigger paging.
                loadMoreIfNeeded(recyclerView, dy > 0);
            }
        });
        // loadMoreIfNeeded casts the layout manager to this superslim class, so a different
        // manager would make that cast fail.
        resultList.setLayoutManager(new LayoutManager(this));
        resultList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Positions that match no branch keep zero offsets. Worked example with albumCount
                // 3 and itemCount 10: position 2 gets the album bottom margin, and position 4 gets
                // the filter top margin plus the video bottom margin. Positions 5 to 7 get the
                // video bottom margin, and positions 3, 8 and 9 get nothing.
                int p = parent.getChildAdapterPosition(view);
                if (resultAdapter != null) {
                    if (p == resultAdapter.getAlbumCount() - 1) {
                        //专辑结果项
                        outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.search_result_album_margin_bottom));
                    }
                    if (p > resultAdapter.getAlbumCount() && p < resultAdapter.getItemCount() - 1) {
                        //影片结果项
                        if (p == resultAdapter.getAlbumCount() + 1) {
                            outRect.set(0, getResources().getDimensionPixelSize(R.dimen.search_filter_margin_bottom), 0, getResources().getDimensionPixelSize(R.dimen.search_video_margin_bottom));//筛选项
                        } else {
                            if (p < resultAdapter.getItemCount() - 2) {
                                //非最后一个影片结果项
                                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.search_video_margin_bottom));

                            }
                        }
                    }
                }

            }
        });


        resultContainer = (LinearLayout) findViewById(R.id.search_result_container);

        noResultContainer = (LinearLayout) findViewById(R.id.search_noresult_container_ll);

        historyContainer = (LinearLayout) findViewById(R.id.search_history_container_ll);
        historyGrid = (RecyclerView) findViewById(R.id.search_history_grid_rv);
        historyGrid.setLayoutManager(new GridLayoutManager(this, 2));
        historyGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The grid has two columns. Even positions get half the horizontal gap on their
                // right and odd positions half on their left, so the halves make one full gap
                // between the columns. Every item gets the same bottom margin.
                int p = parent.getChildAdapterPosition(view);

                if (p % 2 != 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.search_history_item_marginRight) / 2,
                            0, 0, getResources().getDimensionPixelSize(R.dimen.search_history_item_marginBottom));
                } else {
                    outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.search_history_item_marginRight) / 2,
                            getResources().getDimensionPixelSize(R.dimen.search_history_item_marginBottom));
                }
            }
        });

        clearHistoryButton = (TextView) findViewById(R.id.clear_history_btn);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the stored history is cleared, refreshHistory rebinds the empty list and
                // hides the history panel.
                SHVRApp.getInstance().clearSearchHistory();
                refreshHistory();
            }
        });

        // Only sets up history when no adapter exists yet; later refreshes go through
        // refreshHistory.
        initHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests another page once the last item is on screen. For example, first visible 20 plus 5
     * attached children reaches a total of 25, so loadMore runs. Nothing happens before any
     * adapter exists, while the adapter is already loading, or when loadMore is false.
     */
    private void loadMoreIfNeeded(RecyclerView recyclerView, boolean loadMore) {
        int childCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItem = ((LayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        if (resultAdapter != null && (firstVisibleItem + childCount >= totalItemCount && !resultAdapter.isLoading() && loadMore)) {
            resultAdapter.loadMore();
        }
    }


    /**
     * 搜索提示
     */
    private void requestSearchTips(final String keyword) {

        // A non-empty tip list hides the content area so suggestions and panels do not overlap. An
        // empty list or a failed request shows the content area again, and the failure also hides
        // the suggestions. The resultList parameter shadows the RecyclerView field of the same
        // name.
        SHVRApp.getInstance().getSearchTipList(keyword, new SHVRApp.SHVRGetSearchTipListener() {

            @Override
            public void onGetSearchTips(ArrayList<SHVRSearchTip> resultList, SHVRResult result) {
                super.onGetSearchTips(resultList, result);
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                    searchView.setSearchSuggests(resultList);
                    searchView.showSearchSuggest(keyword);

                    if (resultList.size() > 0) {
                        contentContainer.setVisibility(View.GONE);
                    } else {
                        contentContainer.setVisibility(View.VISIBLE);
                    }

                } else {
                    searchView.hideSearchSuggest();
                    contentContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onHistoryClick(String word) {
        if (searchView != null) {
            // Reached through the listener this activity passes to the HistoryAdapter constructor.
            searchView.updateSearchText(word, true);
        }
    }

    @Override
    public void onBackPressed() {
        // With text in the search box, back clears the text instead of closing. Only an empty box
        // lets the activity finish.
        if (TextUtils.isEmpty(searchView.getKeyWord())) {
            super.onBackPressed();
        } else {
            searchView.clear();
        }
    }

    /**
     * @param word 搜索关键字
     */
    private void search(final String word) {
        // Requests page 1 of related results for word. On success with a positive total, a fresh
        // adapter built from the result, the word and the height of the search background layout
        // replaces any earlier one. The results panel is revealed 500 ms later, so the whole
        // switch takes about 900 ms including showResults's 400 ms fade.
        showSearchLoading();
        SHVRApp.getInstance().search(word, 1, SHVRSearchRelateType.RELATE_TYPE_RELATED, false, 0, 0,
                new SHVRApp.SHVRGetSearchResultListener() {

                    @Override
                    public void onGetSearchResult(SHVRSearchResult shvrSearchResult, SHVRResult result) {
                        super.onGetSearchResult(shvrSearchResult, result);
                        if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                            if (shvrSearchResult.getTotalCount() > 0) {
                                resultAdapter = new SearchResultAdapter(VRSearchActivity.this, shvrSearchResult, word, searchBgLayout.getHeight());
                                resultList.setAdapter(resultAdapter);
                                // For example, a total of 7 calls loadMore right away, while a
                                // total of 10 waits for scrolling.
                                if (shvrSearchResult.getTotalCount() < 10) {
                                    //如果不够10个则尝试加载更多
                                    resultAdapter.loadMore();
                                }
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showResults();
                                    }
                                }, 500);
                            } else {
                                // A zero total and a failed request both end in showMessage; only
                                // the text differs.
                                showMessage(getResources().getString(R.string.search_noresult_tips));
                            }

                        } else {
                            showMessage(getResources().getString(R.string.search_failed_tips));
                        }
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (searchView != null) {
            // Hides the SearchView's input whenever the activity pauses.
            searchView.hideInput();
        }
    }

    /**
     * 刷新关键字历史,没有历史时隐藏历史界面
     */
    private void refreshHistory() {
        // Refreshes the list, and hides the panel when it is null or empty. A non-empty list
        // leaves visibility as the caller set it, which is why backToHistory sets it visible
        // first.
        ArrayList<String> history = SHVRApp.getInstance().getSearchHistory();

        // The existing adapter is reused when present. It is created here only when initHistory
        // found no history and therefore left it null.
        if (historyAdapter != null) {
            historyAdapter.setHistory(history);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyAdapter = new HistoryAdapter(VRSearchActivity.this, history, VRSearchActivity.this);
            historyGrid.setAdapter(historyAdapter);
        }
        if (history == null || history.size() == 0) {
            historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 首次显示关键字历史
     */
    private void initHistory() {
        // Does nothing once an adapter exists. With no history, the adapter stays null and the
        // panel is hidden until a later refreshHistory.
        if (historyAdapter == null) {
            ArrayList<String> history = SHVRApp.getInstance().getSearchHistory();
            if (history != null && history.size() > 0) {
                historyContainer.setVisibility(View.VISIBLE);
                historyAdapter = new HistoryAdapter(VRSearchActivity.this, history, VRSearchActivity.this);
                historyGrid.setAdapter(historyAdapter);
            } else {
                historyContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 停止加载,显示无结果提示信息
     *
     * @param message
     */
    private void showMessage(final String message) {
        // The fade and the delayed panel swap both last 400 ms, so the message appears as the
        // loading image finishes fading. The image's own GONE state comes from alphaOut's end
        // listener.
        alphaOut(loadingImage);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) loadingImage.getBackground()).stop();
                historyContainer.setVisibility(View.GONE);
                noResultText.setText(message);
                noResultContainer.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.GONE);
            }
        }, 400);

    }

    /**
     * 停止加载,回归到历史界面,显示历史信息
     */
    private void backToHistory() {
        // Runs whenever the input becomes empty, whether or not a search is loading. Fading and
        // stopping an image that is already GONE leaves it hidden.
        alphaOut(loadingImage);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) loadingImage.getBackground()).stop();
                historyContainer.setVisibility(View.VISIBLE);
                noResultContainer.setVisibility(View.GONE);
                resultContainer.setVisibility(View.GONE);

                refreshHistory();
            }
        }, 400);
    }

    /**
     * 停止加载,显示搜索结果界面(需先返回加载的结果，再调用)
     */
    private void showResults() {
        alphaOut(loadingImage);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) loadingImage.getBackground()).stop();
                historyContainer.setVisibility(View.GONE);
                noResultContainer.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
            }
        }, 400);

    }

    /**
     * 显示加载
     */
    private void showSearchLoading() {
        // All three panels are hidden at once without a fade before the frame animation starts, so
        // only the loading image remains.
        historyContainer.setVisibility(View.GONE);
        noResultContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);
        ((AnimationDrawable) loadingImage.getBackground()).start();
        loadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * 动画逐渐消失,结束时setVisibility(View.GONE);
     *
     * @param view
     */
    public void alphaOut(final View view) {
        // ObjectAnimator animates the view's "alpha" property from 1 to 0 over 400 ms, reaching
        // View.setAlpha by name.
        ObjectAnimator oa = new ObjectAnimator();
        oa.setFloatValues(1f, 0f);
        oa.setTarget(view);
        oa.setPropertyName("alpha");
        oa.setDuration(400);
        oa.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                // Alpha is reset to 1 after hiding, so the next setVisibility(VISIBLE) in
                // showSearchLoading shows the view opaque.
                view.setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        oa.start();
    }


    /**
     * 处理筛选项结果订阅的回调方法
     *
     * @param pair
     */
    public void onEventMainThread(IntPair pair) {
        // getFirst picks the filter to change (0 for the first, 1 for the second), and getSecond
        // is its new value. With filters (2, 0), pair (1, 3) searches with (2, 3), while pair (0,
        // 2) returns early because nothing changed. Any other first value reruns the search with
        // both filters unchanged.
        if (pair != null && resultAdapter != null) {
            int filterOne = resultAdapter.getFilterOne();
            int filterTwo = resultAdapter.getFilterTwo();
            if (pair.getFirst() == 0) {
                if (filterOne == pair.getSecond())//未改变
                {
                    return;
                }
                filterOne = pair.getSecond();
            } else if (pair.getFirst() == 1) {
                if (filterTwo == pair.getSecond())//未改变
                {
                    return;
                }
                filterTwo = pair.getSecond();
            }
            // Keeps the adapter's current relate type and uses the last submitted keyword, not the
            // text now in the box.
            resultAdapter.searchWithFilters(keyword, filterOne, filterTwo, resultAdapter.getRelateType(), new SearchResultAdapter.SearchDoneListener() {

                @Override
                public void onDone() {
                    //影片结果不够指定数目时继续加载
                    if (resultAdapter.getVideoCount() < minResultCount) {
                        resultAdapter.loadMore();
                    } else {
                        // With enough videos, another page loads only if the last item is already
                        // on screen.
                        loadMoreIfNeeded(resultList, true);
                    }

                }

            });
        }
    }

    /**
     * 处理选择面板选择的回调方法
     *
     * @param event
     */
    public void onEventMainThread(FilterSelectedEvent event) {
        if (event != null && resultAdapter != null) {
            // The selected index is passed as the relate type, and both filters are kept. Unlike the
            // filter event, this one always reruns the search, even when nothing changed.
            int relateType = event.getIndex();

            resultAdapter.searchWithFilters(keyword, resultAdapter.getFilterOne(), resultAdapter.getFilterTwo(), relateType, new SearchResultAdapter.SearchDoneListener() {

                @Override
                public void onDone() {
                    //如果不够指定值则接着请求剩余的那部分
                    if (resultAdapter.getVideoCount() < minResultCount) {
                        resultAdapter.loadMore();
                    } else {
                        loadMoreIfNeeded(resultList, true);
                    }

                }

            });
        }

    }
}
