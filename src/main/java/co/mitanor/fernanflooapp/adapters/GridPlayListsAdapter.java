/*
 * Supplies grid cells for an array of Playlist items the same way as the home grid: getView reuses
 * or inflates a grid_item cell, hands the item's thumbnail to the shared ImageLoader for
 * background loading into the cell's image, and sets the title text.
 */
package co.mitanor.fernanflooapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.mitanor.fernanflooapp.Playlist;
import co.mitanor.fernanflooapp.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * Implementacion de adaptador para crear un grid de elementos para las listas de repdouccion
*/
public class GridPlayListsAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference, not copied; getCount and getItem read it on every call, so an index
     * outside 0 to length-1 throws.
     */
    private final Playlist[] items;

    public GridPlayListsAdapter(Context c, Playlist[] items) {
        this.mContext = c;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Playlist getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // Creamos la vista
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Playlist item = getItem(position);

        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.grid_item, viewGroup, false);
        }
        // Views are looked up on every call instead of being cached, so each recycled cell is
        // rebound to the current item.
        ImageView image = convertView.findViewById(R.id.thumbnail);
        // The ImageLoader singleton must already be initialised with a configuration before this
        // runs; on a recycled cell the new url replaces the pending request for the same
        // ImageView.
        ImageLoader.getInstance().displayImage(item.thumbnail, image);
        final TextView titulo = convertView.findViewById(R.id.videoTitle);
        titulo.setText(item.title);
        return convertView;
    }
}
