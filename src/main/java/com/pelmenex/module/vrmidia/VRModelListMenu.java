/*
 * Three-row menu for choosing a VR player mode. A private adapter maps positions 0, 1 and 2 to the
 * single 360, normal and double 360 modes and to their string-resource names. A row click notifies
 * the registered listener only when it differs from the current selection, then marks that row
 * selected. setCurrentMode updates the selection from outside without notifying.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qf56.qfvr.sdk.widget.VRPlayerMode;
import com.pelmenex.R;

public class VRModelListMenu extends ControllerListMenu {

	private ModelAdapter modelAdapter;

	private OnVideoModelChangedListener listener;

	public VRModelListMenu(Context context, ListView listView) {
		super(context, listView);
		modelAdapter = new ModelAdapter(context);
		listView.setAdapter(modelAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicking the row that is already selected sends nothing. With no listener set,
				// notification is skipped, but the selection still updates below.
				if (listener != null && modelAdapter.getSelectedPosition() != position) {
					listener.onModelChanged((VRPlayerMode) modelAdapter.getItem(position), modelAdapter.getName(position));
				}
				modelAdapter.setSelectedPosition(position);
			}

		});
	}

	public void setCurrentMode(VRPlayerMode current) {
		// Mode to row: VRSingle360Mode gives 0 and VRNomalMode gives 1. Any other mode, including
		// VRDouble360Mode, gives 2.
		modelAdapter.setSelectedPosition(current == VRPlayerMode.VRSingle360Mode ? 0 : current == VRPlayerMode.VRNomalMode ? 1 : 2);
	}

	public void setOnVideoModelChangedListener(OnVideoModelChangedListener listener) {
		this.listener = listener;
	}

	private class ModelAdapter extends ControllerListMenuAdapter {

		public ModelAdapter(Context context) {
			super(context);
		}

		@Override
		public String getName(int position) {
			String name = null;
			switch(position) {
			case 0:
				name = VRModelListMenu.this.context.getString(R.string.VRSingle360Mode);
				break;
			case 1:
				name = VRModelListMenu.this.context.getString(R.string.VRNomalMode);
				break;
			case 2:
				name = VRModelListMenu.this.context.getString(R.string.VRDouble360Mode);
				break;
			// Positions outside 0 to 2 fall back to the normal mode's name, matching getItem's
			// default.
			default:
				name = VRModelListMenu.this.context.getString(R.string.VRNomalMode);
			}
			return name;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			VRPlayerMode mode;
			switch(position) {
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
			}
			return mode;
		}

	}

	public interface OnVideoModelChangedListener {
		public void onModelChanged(VRPlayerMode mode, String name);
	}
}
