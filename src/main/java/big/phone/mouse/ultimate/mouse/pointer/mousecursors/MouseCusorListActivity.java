/*
 * Shows the fifteen cursor drawables in a three-column grid, records the tapped one as a 1-based
 * number in a static field, then closes itself. The click listener is attached to each grid cell
 * as the cell is attached to the window, not by the adapter. The cell's adapter position gives the
 * stored number. Because the field is static, the choice outlives this activity.
 */
package big.phone.mouse.ultimate.mouse.pointer.mousecursors;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import big.phone.mouse.ultimate.mouse.pointer.R;

/**
 * Lists the cursor images. Tapping the Nth sets selectedCursor to N, which FloatingViewService
 * reads on its next start.
 */
public class MouseCusorListActivity extends AppCompatActivity {

    /**
     * Stays 0 until a cell is tapped; after a tap, 1 stands for ic_c1 and 15 for ic_c15.
     */
    public static int selectedCursor;

    Integer[] cursors = {R.drawable.ic_c1, R.drawable.ic_c2, R.drawable.ic_c3, R.drawable.ic_c4,
            R.drawable.ic_c5, R.drawable.ic_c6, R.drawable.ic_c7, R.drawable.ic_c8, R.drawable.ic_c9,
            R.drawable.ic_c10, R.drawable.ic_c11, R.drawable.ic_c12, R.drawable.ic_c13,
            R.drawable.ic_c14, R.drawable.ic_c15};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mouse_cusor_list);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new CountryCustomAdapter(this, cursors));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is 0-based, so the fourth cell (position 3) stores
                        // 4.
                        selectedCursor = recyclerView.getChildAdapterPosition(v) + 1;
                        finish();
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }
}
