// Stand-in for SuperSLiM's LayoutManager (not on Maven Central), as the search screen uses it.
// Sections are laid out one after another in a vertical list: this hands on to RecyclerView's
// LinearLayoutManager, and a section's header is an ordinary row at the head of its section
// (it does not stick). LayoutParams keep the section data the adapter sets.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class LayoutManager extends LinearLayoutManager {
    public LayoutManager(Context context) {
        super(context);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public boolean isHeader;
        private int sectionManager = LinearSLM.ID;
        private int firstPosition;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        /**
         * New section params with the size and margins of the given ones (a list row filling
         * the width when there are none); the section data starts unset.
         */
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (source instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) source);
            }
            return new LayoutParams(source);
        }

        /** The section's layout (LinearSLM.ID: a list). */
        public void setSlm(int id) {
            sectionManager = id;
        }

        /** The adapter position of the first item (the header) of this item's section. */
        public void setFirstPosition(int position) {
            firstPosition = position;
        }
    }
}
