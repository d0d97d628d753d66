/*
 * Maps the two data-binding layouts to their generated binding classes. getDataBinder turns a
 * layout resource id into a local constant through layoutIds, checks that the root view's tag
 * matches the expected tag string for that layout, and builds the binding. getLayoutId performs
 * the reverse lookup from tag to resource id. collectDependencies adds the base-adapters mapper so
 * bindings from that library resolve as well, and convertBrIdToString names the two binding ids
 * handled here.
 */
package com.rallafen.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.FragmentPlayerBindingImpl;
import databinding.IncludePlayerControllersBindingImpl;

public class DataBinderMapperImpl  extends DataBinderMapper {

    private static final int LAYOUT_FRAGMENTPLAYER = 1;

    private static final int LAYOUT_INCLUDEPLAYERCONTROLLERS = 2;

    /**
     * SparseIntArray.get returns 0 for a key it lacks, so the local constants start at 1 and a
     * result of 0 means the layout belongs to another mapper.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(com.rallafen.app.R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
        layoutIds.put(com.rallafen.app.R.layout.include_player_controllers, LAYOUT_INCLUDEPLAYERCONTROLLERS);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For a known layout, a tag that differs from the expected string is an error rather
            // than a miss, so it throws instead of returning null.
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTPLAYER: {
                    if ("layout/fragment_player_0".equals(tag)) {
                        return new FragmentPlayerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDEPLAYERCONTROLLERS: {
                    if ("layout/include_player_controllers_0".equals(tag)) {
                        return new IncludePlayerControllersBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_player_controllers is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here is bound from several root views, so this overload only checks that the
        // first view carries a tag and returns null whenever it does not throw.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_player_0".equals(tag)) {
            return com.rallafen.app.R.layout.fragment_player;
        }
        return "layout/include_player_controllers_0".equals(tag) ? com.rallafen.app.R.layout.include_player_controllers : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == BR.viewModel ? "viewModel" : localId == BR._all ? "_all" : null;
    }
}
