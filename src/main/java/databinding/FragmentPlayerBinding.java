/*
 * Declares the typed binding of the player layout: a final playerView field taken from the layout
 * and a bindable viewModel field. The concrete subclass fills both in.
 */
package databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.rallafen.app.ui.player.CustomPlayerViewModel;

/** Binding of layout fragment_player (variable viewModel), written as the data-binding generator would. */
public abstract class FragmentPlayerBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the view found in the layout.
     */
    public final PlayerView playerView;

    @Bindable
    protected CustomPlayerViewModel mViewModel;

    protected FragmentPlayerBinding(Object bindingComponent, View root, int localFieldCount, PlayerView playerView) {
        super(bindingComponent, root, localFieldCount);
        this.playerView = playerView;
    }

    /**
     * Implemented by the Impl class, which also routes the viewModel variable id here.
     */
    public abstract void setViewModel(CustomPlayerViewModel viewModel);

    public CustomPlayerViewModel getViewModel() {
        return mViewModel;
    }
}
