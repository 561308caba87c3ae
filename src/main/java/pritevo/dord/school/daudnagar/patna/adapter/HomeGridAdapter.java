/*
 * Lists the grid_array string resource as one-line text items, each shown with the platform's
 * simple_list_item_1 layout.
 */
package pritevo.dord.school.daudnagar.patna.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import pritevo.dord.school.daudnagar.patna.R;

public class HomeGridAdapter extends ArrayAdapter<String> {

    public HomeGridAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.grid_array));
    }
}
