/*
 * Checks the whole cursor choice: the chooser lists fifteen cursors, and tapping the fourth stores
 * 4 and closes the chooser. The next mouse start then draws the pointer with the fourth drawable.
 */
package big.phone.mouse.ultimate.mouse.pointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import big.phone.mouse.ultimate.mouse.pointer.mousecursors.MouseCusorListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MouseCusorListActivityTest {

    @Test
    public void tappingTheFourthCursorPutsItOnThePointer() {
        MainActivity main = Mouse.main();
        main.findViewById(R.id.btnChooseCursor).performClick();
        MouseCusorListActivity chooser = Mouse.open(main, MouseCusorListActivity.class);
        RecyclerView grid = chooser.findViewById(R.id.recyclerView);
        assertEquals(15, grid.getAdapter().getItemCount());
        // Lets the grid lay out its cells, so the view holder at position 3 exists and has its
        // click listener.
        Mouse.idle(0);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(4, MouseCusorListActivity.selectedCursor);
        assertTrue(chooser.isFinishing());

        FloatingViewService service = Mouse.start(main);
        // Compares by source resource id, since the pointer's background is a separate Drawable
        // instance.
        assertEquals(R.drawable.ic_c4, shadowOf(service.btnPointer.getBackground()).getCreatedFromResId());
    }
}
