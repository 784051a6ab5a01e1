package ui.sheet.state;

import view.SavedStateBase;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import parcel.IndexedParcelCreator;

/**
 * Parcelable state that records properties of a {@link BottomSheetBehavior}.
 */
public final class BottomSheetState extends SavedStateBase {
    public static final Parcelable.Creator<BottomSheetState> CREATOR = new IndexedParcelCreator(10);
    public final int peekHeight;
    public final int expandedOffset;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    public BottomSheetState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Fields are read in the order writeToParcel writes them, after the superclass state.
        // Reordering either side shifts every later field.
        this.peekHeight = source.readInt();
        this.expandedOffset = source.readInt();
        // Booleans travel as ints, and any value other than 1 reads back as false.
        this.fitToContents = source.readInt() == 1;
        this.hideable = source.readInt() == 1;
        this.skipCollapsed = source.readInt() == 1;
    }

    /**
     * The values are copied from the behavior at save time, so later changes to the behavior are
     * not reflected.
     */
    public BottomSheetState(AbsSavedState superState, BottomSheetBehavior behavior) {
        super(superState);
        this.peekHeight = behavior.L;
        this.expandedOffset = behavior.e;
        this.fitToContents = behavior.b;
        this.hideable = behavior.I;
        this.skipCollapsed = behavior.J;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This order must match the Parcel constructor exactly.
        dest.writeInt(this.peekHeight);
        dest.writeInt(this.expandedOffset);
        dest.writeInt(this.fitToContents ? 1 : 0);
        dest.writeInt(this.hideable ? 1 : 0);
        dest.writeInt(this.skipCollapsed ? 1 : 0);
    }
}
