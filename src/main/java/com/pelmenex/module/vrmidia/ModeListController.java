/*
 * Shows a fixed three-row list of player modes in a ListPanel and reports the user's choice.
 * ModeAdapter supplies each row's label and VRPlayerMode. The item click listener compares the
 * tapped row with the adapter's selected index and tells the ModeListener only on a change.
 * setMode moves the selection to a mode chosen elsewhere. Positions 0, 1 and 2 must keep the same
 * order in getItemText, getItem and setMode, or a tap would report one mode under another mode's
 * label.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.pelmenex.R;

public class ModeListController extends ListPanel {


    private ModeListener listener;
    private ModeAdapter adapter;


    public interface ModeListener {
        void onModeSelected(VRPlayerMode mode, String text);
    }

    private class ModeAdapter extends TextListAdapter {

        public ModeAdapter(Context context) {
            super(context);
        }

        @Override
        public String getItemText(int position) {
            // Row 0 is the VRSingle360Mode label, 1 VRNomalMode and 2 VRDouble360Mode. Any other
            // position falls back to the VRNomalMode label, which matches getItem's fallback.
            String text;
            switch (position) {
                case 0:
                    text = ModeListController.this.context.getString(R.string.VRSingle360Mode);
                    break;

                case 1:
                    text = ModeListController.this.context.getString(R.string.VRNomalMode);
                    break;

                case 2:
                    text = ModeListController.this.context.getString(R.string.VRDouble360Mode);
                    break;

                default:
                    text = ModeListController.this.context.getString(R.string.VRNomalMode);
                    break;
            }

            return text;
        }

        @Override
        public Object getItem(int position) {
            VRPlayerMode mode;
            switch (position) {
                case 0:
                    mode = VRPlayerMode.VRSingle360Mode;
                    break;

                case 1:
                    mode = VRPlayerMode.VRNomalMode;
                    break;

                case 2:
                    mode = VRPlayerMode.VRDouble360Mode;
                    break;

                default:
                    mode = VRPlayerMode.VRNomalMode;
                    break;
            }

            return mode;
        }

        @Override
        public int getCount() {
            // The list shows three rows, positions 0 to 2, so the default branches above are
            // reached only by direct calls with other positions.
            return 3;
        }
    }

    public ModeListController(Context context, ListView listView) {
        super(context, listView);

        adapter = new ModeAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener fires only when the tapped row differs from the current selection,
                // so tapping the active mode again reports nothing. The selection is updated in
                // both cases.
                if (listener != null && adapter.getSelectedIndex() != position) {
                    listener.onModeSelected((VRPlayerMode) adapter.getItem(position), adapter.getItemText(position));
                }
                adapter.setSelectedIndex(position);
            }
        });
    }


    /**
     * Selects the row without notifying the listener. Any mode that is neither VRSingle360Mode nor
     * VRNomalMode, null included, selects row 2.
     */
    public void setMode(VRPlayerMode mode) {
        int index;
        if(mode == VRPlayerMode.VRSingle360Mode){
            index = 0;
        }else if(mode == VRPlayerMode.VRNomalMode){
            index = 1;
        }else {
            index = 2;
        }

        adapter.setSelectedIndex(index);
    }


    public void setOnModeSelectedListener(ModeListener listener) {
        this.listener = listener;
    }
}
