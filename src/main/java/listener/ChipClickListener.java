/*
 * Dismisses the sheet first and only then runs the search through the owner's activity.
 */
package listener;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.ralverel.music.HotWordsCallback;

/** Closes the search sheet and searches the chip's word. */
public class ChipClickListener implements View.OnClickListener {
    private final HotWordsCallback owner;
    private final BottomSheetDialog dialog;
    private final Chip chip;

    public ChipClickListener(HotWordsCallback owner, BottomSheetDialog dialog, Chip chip) {
        this.owner = owner;
        this.dialog = dialog;
        this.chip = chip;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The chip's text is read at click time, not stored when the listener was made.
        owner.getActivity().searchSong(chip.getText().toString());
    }
}
