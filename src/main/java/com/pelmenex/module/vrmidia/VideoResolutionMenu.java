/*
 * Holds the list of available video resolutions in a list menu and reports the user's choice.
 * setResolution copies the caller's list into the menu's own list, which the inner adapter reads
 * directly for count, items and labels, and then marks the current entry. As in the VR type menu,
 * the listener fires only when the tapped row differs from the selected one, and the selection
 * moves afterwards.
 */
package com.pelmenex.module.vrmidia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmenex.common.entity.VideoResolution;
import com.pelmenex.common.utils.StringUtil;

import java.util.ArrayList;

/**
 * 清晰度的选择菜单
 */
public class VideoResolutionMenu extends ControllerListMenu {

    private OnVideoResolutionChangedListener listener;
    
    /**
     * The menu owns this list and setResolution fills it; the adapter keeps no list of its own and
     * reads this one.
     */
    private ArrayList<VideoResolution> resolutions = new ArrayList<VideoResolution>();
    
    private ResolutionAdapter modelAdapter;
    
    /**
     * 视频清晰度改变的监听
     */
    public interface OnVideoResolutionChangedListener {
        public void onResolutionChanged(VideoResolution definition, String typeName);
    }
    
    public VideoResolutionMenu(Context context, ListView listView) {
        super(context, listView);
        
        modelAdapter = new ResolutionAdapter(context);
        listView.setAdapter(modelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && modelAdapter.getSelectedPosition() != position) {
                    listener.onResolutionChanged((VideoResolution) modelAdapter.getItem(position), modelAdapter.getName(position));
                }
                modelAdapter.setSelectedPosition(position);
            }
        });
    }
    
    public void setResolution(ArrayList<VideoResolution> data, VideoResolution current) {
        // Clearing first replaces the previous set instead of appending to it; data must not be
        // null, because addAll throws on null.
        resolutions.clear();
        resolutions.addAll(data);
        setCurrentResolution(current);
    }
    
    /**
     * Matching uses reference identity (==), not equals, so current must be the very object stored
     * in the list. An equal but separate instance, or a null current, leaves the selection
     * unchanged.
     */
    public void setCurrentResolution(VideoResolution current) {
        if (resolutions == null || current == null) {
            return;
        }
        for (int i = 0; i < resolutions.size(); i ++) {
            if (current == resolutions.get(i)) {
                modelAdapter.setSelectedPosition(i);
                break;
            }
        }
    }
    
    /**
     * 添加视频清晰度改变的监听
     * 
     * @param l
     */
    public void setOnVideoResolutionChangedListener(OnVideoResolutionChangedListener l) {
        listener = l;
    }
    
    private class ResolutionAdapter extends ControllerListMenuAdapter {
        
        public ResolutionAdapter(Context context) {
            super(context);
        }
        
        @Override
        public String getName(int position) {
            // The label is built by StringUtil from the resolution object at this position.
            return StringUtil.getResolutionName(context, (VideoResolution)getItem(position));
        }
        
        @Override
        public int getCount() {
            return resolutions == null ? 0 : resolutions.size();
        }
        
        @Override
        public Object getItem(int position) {
            // Expects a position from 0 to size-1, the range that getCount allows.
            return resolutions.get(position);
        }
    }
}
