/*
 * Combines a text field, an action button, a clear icon and a suggestion list into one search bar,
 * styled from layout attributes read once in the constructor. Typing shows or hides the clear icon
 * and, unless muted, reports each edit to the single SearchListener. Enter or the button submits
 * non-empty text; in cancel mode the button reports a cancel instead. Suggestions are a list the
 * caller stores with setSearchSuggests and displays with showSearchSuggest, and tapping one writes
 * it into the field without the text-change callback and submits it. Submit and cancel both hide
 * the soft keyboard.
 */
package com.pelmenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.common.search.SearchSuggestAdapter;
import com.pelmenex.common.utils.SHVRUtils;
import com.pelmenex.sdk.entity.search.SHVRSearchTip;

import java.util.ArrayList;

public class SearchView extends FrameLayout implements View.OnClickListener, SearchSuggestAdapter.OnItemClickListener {

    /**
     * onInputTextChanged fires after every edit, except text set through updateSearchText.
     */
    public interface SearchListener {
        void onCancel();

        void onSearch(String str);

        void onInputTextChanged(String str);
    }

    private Context context;
    private RecyclerView suggestList;
    private EditText searchInput;
    private TextView searchButton;
    private ImageView closeButton;
    private SearchListener listener;
    /**
     * Only gates showSearchSuggest; storing suggestions and hiding the list work whatever its
     * value.
     */
    private boolean suggestEnabled;
    private ArrayList<SHVRSearchTip> suggests;
    private SearchSuggestAdapter suggestAdapter;
    /**
     * True except during the setText inside updateSearchText, where it stops afterTextChanged from
     * calling the listener.
     */
    private boolean notifyOnTextChange;
    /**
     * Read from the cancelMode attribute, default false; when true the button shows activeText and
     * a click cancels instead of searching.
     */
    private boolean cancelMode;
    private String activeText;
    private String normalText;
    private String hint;
    private int btnTextColor, inputTextColor, hintColor;
    private float btnTextSize, inputTextSize;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        notifyOnTextChange = true;
        suggestEnabled = true;
        suggests = new ArrayList<SHVRSearchTip>();
        this.context = context;
        // The layout must be inflated into this view before initViews, which finds its children by
        // id.
        LayoutInflater.from(this.context).inflate(R.layout.layout_search_view, this);

        // getDimensionPixelSize returns pixels, so the size defaults are 15 px and 18 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        this.normalText = ta.getString(R.styleable.SearchView_normalText);
        this.activeText = ta.getString(R.styleable.SearchView_activeText);
        this.hint = ta.getString(R.styleable.SearchView_hintText);
        this.btnTextColor = ta.getColor(R.styleable.SearchView_btnTextColor, this.context.getResources().getColor(R.color.search_btn_text_color));
        this.inputTextColor = ta.getColor(R.styleable.SearchView_inputTextColor, this.context.getResources().getColor(R.color.search_text_color));
        this.hintColor = ta.getColor(R.styleable.SearchView_hintTextColor, this.context.getResources().getColor(R.color.search_hint_text_color));
        this.btnTextSize = ta.getDimensionPixelSize(R.styleable.SearchView_btnTextSize, 15);
        this.inputTextSize = ta.getDimensionPixelSize(R.styleable.SearchView_inputTextSize, 18);
        this.cancelMode = ta.getBoolean(R.styleable.SearchView_cancelMode, false);
        ta.recycle();
        initViews();
    }

    private void initViews() {
        this.suggestList = (RecyclerView) findViewById(R.id.search_suggest_listview);
        this.suggestList.setLayoutManager(new LinearLayoutManager(this.context));
        this.searchButton = (TextView) findViewById(R.id.search_btn_textview);
        // Either label is null when its attribute is absent from the layout.
        this.searchButton.setText(this.cancelMode ? this.activeText : this.normalText);
        // The sizes are already pixel values, so COMPLEX_UNIT_PX applies them with no second
        // density scaling.
        this.searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.btnTextSize);
        this.searchButton.setTextColor(this.btnTextColor);
        this.closeButton = (ImageView) findViewById(R.id.search_btn_close);
        this.searchInput = (EditText) findViewById(R.id.search_input_text);
        this.searchButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.searchInput.setHint(hint);
        this.searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.inputTextSize);
        this.searchInput.setTextColor(this.inputTextColor);
        this.searchInput.setHintTextColor(this.hintColor);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear icon is visible exactly while the field holds at least one character,
                // including text set in code.
                boolean isDeleteVisible = !TextUtils.isEmpty(charSequence.toString());
                SearchView.this.closeButton.setVisibility(isDeleteVisible ? View.VISIBLE : View.GONE);
            }

            public void afterTextChanged(Editable s) {
                // Runs synchronously inside setText as well as on typing, which is what lets
                // updateSearchText mute it with the flag.
                if (SearchView.this.notifyOnTextChange && SearchView.this.listener != null) {
                    SearchView.this.listener.onInputTextChanged(s.toString());
                }
            }
        });
        this.searchInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Only the release of Enter is handled here; the Enter press and every other key
                // return false and are left to the field.
                if (keyCode != KeyEvent.KEYCODE_ENTER || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                String keyword = SearchView.this.searchInput.getText().toString();
                // Empty text still consumes the Enter release (returns true) but submits nothing.
                if (!TextUtils.isEmpty(keyword)) {
                    submitSearch(keyword);
                }
                return true;
            }
        });
    }

    /**
     * Shared by Enter, the button and suggestion taps: reports the keyword if a listener is set,
     * then hides the keyboard using the field's window token.
     */
    private void submitSearch(String keyword) {
        if (this.listener != null) {
            this.listener.onSearch(keyword);
        }
        SHVRUtils.hideSoftInput(getContext(), this.searchInput.getWindowToken());
    }

    private void cancelSearch() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
        SHVRUtils.hideSoftInput(getContext(), this.searchInput.getWindowToken());
    }

    /**
     * Emptying the field fires onInputTextChanged with "" and hides the clear icon. The keyboard is
     * then reopened so typing can resume.
     */
    public void clear() {
        if (this.searchInput != null) {
            this.searchInput.setText("");
            SHVRUtils.showSoftInput(getContext(), this.searchInput);
        }
    }

    public String getKeyWord() {
        return this.searchInput != null ? this.searchInput.getText().toString() : "";
    }

    public ArrayList<SHVRSearchTip> getSearchSuggests() {
        // Returns the field itself rather than a copy.
        return this.suggests;
    }

    public void hideInput() {
        if (this.searchInput != null) {
            SHVRUtils.hideSoftInput(getContext(), this.searchInput.getWindowToken());
        }
    }

    public void hideSearchSuggest() {
        if (this.suggestList != null) {
            this.suggestList.setVisibility(GONE);
        }
    }

    public boolean isSearchSugListEnabled() {
        return this.suggestEnabled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_close:
                clear();
                break;
            case R.id.search_btn_textview:
                // In cancel mode the field's text is ignored and only onCancel is reported.
                if (this.cancelMode) {
                    cancelSearch();
                    return;
                } else {
                    String keyword = this.searchInput.getText().toString();
                    // A click with an empty field does nothing.
                    if (!TextUtils.isEmpty(keyword)) {
                        submitSearch(keyword);
                        return;
                    } else {
                        return;
                    }
                }
        }
    }

    @Override
    public void onItemClick(int position, String selected) {
        // The tapped suggestion replaces the field text without an onInputTextChanged call, is
        // then submitted, and the list is hidden.
        updateSearchText(selected, true);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.listener = searchListener;
    }

    public void setSearchSugListEnabled(boolean enabled) {
        this.suggestEnabled = enabled;
    }

    public void setSearchSuggests(ArrayList<SHVRSearchTip> searchSuggests) {
        // Only swaps the stored list; nothing on screen changes until showSearchSuggest passes it
        // to the adapter.
        this.suggests = searchSuggests;
    }

    public void showSearchSuggest(String query) {
        // When suggestions are disabled the call does nothing and the list keeps its current
        // visibility; query becomes the adapter's highlight.
        if (isSearchSugListEnabled() && this.suggestList != null) {
            // The adapter is made on the first display with the current list; later calls reuse
            // it, pushing the latest list and highlight, then refreshing all rows.
            if (this.suggestAdapter == null) {
                this.suggestAdapter = new SearchSuggestAdapter(this.context, this.suggests, this);
                this.suggestAdapter.setHighlight(query);
                this.suggestList.setAdapter(this.suggestAdapter);
            } else {
                this.suggestAdapter.setHighlight(query);
                this.suggestAdapter.setSuggestions(this.suggests);
                this.suggestAdapter.notifyDataSetChanged();
            }

            this.suggestList.setVisibility(View.VISIBLE);
        }
    }

    public void updateSearchText(String newText, boolean search) {
        if (this.searchInput != null) {
            // Setting the text programmatically must not notify the listener
            this.notifyOnTextChange = false;
            this.searchInput.setText(newText);
            // Restored straight after setText so later typing is reported again.
            this.notifyOnTextChange = true;
            // Puts the caret after the new text, capped at offset 20: "abc" leaves it at 3, a
            // 25-character text at 20. newText must be non-null here.
            this.searchInput.setSelection(Math.min(newText.length(), 20));
        }
        // The search runs even when the field is missing, reporting newText directly.
        if (search) {
            submitSearch(newText);
            hideSearchSuggest();
        }
    }
}
