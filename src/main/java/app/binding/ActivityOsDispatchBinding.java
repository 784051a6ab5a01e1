/*
 * Inflates activity_os_dispatch itself and keeps its root along with the two child views it finds
 * by id. The constructor is private, so inflate is the only way to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.R;

/** OSDispatchActivity's screen: a progress track and the bar growing over it. */
public final class ActivityOsDispatchBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View vProgressTrack;
    public final View vProgress;

    private ActivityOsDispatchBinding(ConstraintLayout root, View vProgressTrack, View vProgress) {
        this.root = root;
        this.vProgressTrack = vProgressTrack;
        this.vProgress = vProgress;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityOsDispatchBinding inflate(LayoutInflater inflater) {
        // A null parent with attach set to false returns the layout's own root, unattached, so the
        // caller decides where it goes.
        View root = inflater.inflate(R.layout.activity_os_dispatch, null, false);
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout;
        // findViewById returns null for a missing id, and that null is stored unchecked.
        return new ActivityOsDispatchBinding((ConstraintLayout) root,
                root.findViewById(R.id.vProgressTrack), root.findViewById(R.id.vProgress));
    }
}
