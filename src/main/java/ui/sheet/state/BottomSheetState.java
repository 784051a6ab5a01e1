/*
 * Saves and restores five BottomSheetBehavior settings with a view's saved state. One constructor
 * copies the settings from a live behavior, writeToParcel appends them after the parent state, and
 * CREATOR rebuilds the object by reading them back in the same order.
 */
package ui.sheet.state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Parcelable state that records properties of a {@link BottomSheetBehavior}.
 */
public final class BottomSheetState extends AbsSavedState {
    /**
     * Both createFromParcel variants go through the same constructor; the one without a loader
     * passes null.
     */
    public static final Parcelable.Creator<BottomSheetState> CREATOR = new Parcelable.ClassLoaderCreator<BottomSheetState>() {
        @Override
        public BottomSheetState createFromParcel(Parcel in, ClassLoader loader) {
            return new BottomSheetState(in, loader);
        }

        @Override
        public BottomSheetState createFromParcel(Parcel in) {
            return new BottomSheetState(in, null);
        }

        @Override
        public BottomSheetState[] newArray(int size) {
            return new BottomSheetState[size];
        }
    };
    public final int peekHeight;
    public final int expandedOffset;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    public BottomSheetState(Parcel source, ClassLoader loader) {
        // The parent state is read first, so the five ints that follow start at the right position
        // in the parcel.
        super(source, loader);
        this.peekHeight = source.readInt();
        this.expandedOffset = source.readInt();
        // Flags are stored as ints, and only 1 reads as true; any other value gives false.
        this.fitToContents = source.readInt() == 1;
        this.hideable = source.readInt() == 1;
        this.skipCollapsed = source.readInt() == 1;
    }

    /**
     * Copies the behavior's current settings at the moment the state is saved.
     */
    public BottomSheetState(Parcelable superState, BottomSheetBehavior behavior) {
        super(superState);
        this.peekHeight = behavior.getPeekHeight();
        this.expandedOffset = behavior.getExpandedOffset();
        this.fitToContents = behavior.isFitToContents();
        this.hideable = behavior.isHideable();
        this.skipCollapsed = behavior.getSkipCollapsed();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must match the read order in the parcel constructor, or the fields would be
        // restored into the wrong places.
        dest.writeInt(this.peekHeight);
        dest.writeInt(this.expandedOffset);
        dest.writeInt(this.fitToContents ? 1 : 0);
        dest.writeInt(this.hideable ? 1 : 0);
        dest.writeInt(this.skipCollapsed ? 1 : 0);
    }
}
