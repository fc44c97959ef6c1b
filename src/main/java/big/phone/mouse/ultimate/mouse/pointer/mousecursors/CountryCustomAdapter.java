/*
 * Shows a scrolling list of images, one per row, from an array of drawable resource ids. Each row
 * is inflated from the country item layout, and its image view is looked up once when the holder
 * is made and reused on each bind.
 */
package big.phone.mouse.ultimate.mouse.pointer.mousecursors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import big.phone.mouse.ultimate.mouse.pointer.R;

public class CountryCustomAdapter extends RecyclerView.Adapter<CountryCustomAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Sets both the row count and the picture each row shows, so it must be non-null.
     */
    private Integer[] mImage;
    private String[] mTitle;


    public CountryCustomAdapter(Context context, Integer[] image, String[] title) {
        this.mContext = context;
        this.mImage = image;
        this.mTitle = title;
    }


    /**
     * With this constructor mTitle stays null.
     */
    public CountryCustomAdapter(Context context, Integer[] image) {
        this.mContext = context;
        this.mImage = image;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_recyclerview_country, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position runs from 0 to mImage.length - 1, matching getItemCount.
        holder.imgView.setImageResource(mImage[position]);

    }

    @Override
    public int getItemCount() {
        return mImage.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once here, so rebinding skips findViewById.
            imgView = itemView.findViewById(R.id.imgcar);

        }


    }
}
