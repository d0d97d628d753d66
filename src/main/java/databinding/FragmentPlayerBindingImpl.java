/*
 * Maps the player layout's views into the binding, keeps the model that setViewModel stores, and
 * tracks pending work with dirty flags. Because no view reads the model, executeBindings only
 * clears those flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.exoplayer2.ui.PlayerView;
import com.rallafen.app.BR;
import com.rallafen.app.R;
import com.rallafen.app.ui.player.CustomPlayerViewModel;

/** Binding of layout fragment_player, written as the data-binding generator would: no expressions. */
public class FragmentPlayerBindingImpl extends FragmentPlayerBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 of the mapped array receives the view with id player_view; slot 0 is the root.
        sViewsWithIds.put(R.id.player_view, 1);
    }

    private long mDirtyFlags = -1;

    public FragmentPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 2 views, and the private constructor then reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PlayerView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding, so the binding can later be found again from the root
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a pending binding, so hasPendingBindings reports true until
            // executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((CustomPlayerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CustomPlayerViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole binding pass, since there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
}
