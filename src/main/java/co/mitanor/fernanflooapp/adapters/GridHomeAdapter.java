/*
 * Supplies grid cells for an array of Publicacion items: getCount and getItem read the array
 * directly, and getView reuses or inflates a grid_item_home cell, puts the same fixed profile
 * image in every cell and fills the message text from the item's body.
 */
package co.mitanor.fernanflooapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.mitanor.fernanflooapp.Publicacion;
import co.mitanor.fernanflooapp.R;

/*
 * Implementacion de adaptador para crear un grid de elementos para el home
*/
 public class GridHomeAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference, not copied, and read on every call, so changes to the array's slots show
     * once the grid redraws.
     */
    private final Publicacion[] items;

    public GridHomeAdapter(Context c, Publicacion[] items) {
        this.mContext = c;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Publicacion getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so items have no distinct ids.
        return 0;
    }

    // Creamos la vista
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Publicacion item = getItem(position);

        // A null convertView means no recycled cell is available; attachToRoot false lets the
        // parent's layout params apply while leaving the adding of the view to the grid.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.grid_item_home, viewGroup, false);
        }

        // The lookups and setters run on reused cells too, so content left from the previous item
        // is always overwritten.
        final ImageView imgPerfil = convertView.findViewById(R.id.image_perfil);
        imgPerfil.setImageResource(R.drawable.perfil_pic);
        final TextView contenido = convertView.findViewById(R.id.message);
        contenido.setText(item.body);
        return convertView;
    }
}
