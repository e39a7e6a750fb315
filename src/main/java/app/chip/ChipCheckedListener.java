/*
 * Forwards a compound button's checked-state change to up to two listeners stored in the chip. The
 * f_2.a_2 value in chip.j is called first, cast to a_2. The OnCheckedChangeListener in chip.i is
 * called second.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.f_2;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final Chip chip;

    public ChipCheckedListener(final Chip chip) {
        this.chip = chip;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        final Chip chip = this.chip;
        // When this is null the whole first branch is skipped, and only chip.i can be notified.
        f_2.a_2<Chip> onCheckedChangeListener = chip.j;
        if (onCheckedChangeListener != null) {
            // The cast assumes any non-null value here is an a_2; any other implementation throws
            // ClassCastException.
            final com.google.android.material.internal.a_2 groupListener = (com.google.android.material.internal.a_2) onCheckedChangeListener;
            // Checked and unchecked states make different calls on the same field, but in either
            // case a true result is followed by d().
            if (isChecked) {
                if (groupListener.a.a(chip)) {
                    groupListener.a.d();
                }
            } else {
                final com.google.android.material.internal.b_2 group = groupListener.a;
                if (group.e(chip, group.e)) {
                    groupListener.a.d();
                }
            }
        }
        // Runs after the first branch in every case, so the order is always chip.j first, then
        // chip.i.
        final CompoundButton.OnCheckedChangeListener userListener = chip.i;
        if (userListener != null) {
            userListener.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
