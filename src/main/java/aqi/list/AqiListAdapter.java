package aqi.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalroren.R;

/**
 * List adapter over AqiListItem rows inflated from the given layout (custom_listview): the name in
 * city_name, the average in value and the band colour as value_color's background.
 */
public class AqiListAdapter extends ArrayAdapter<AqiListItem> {
    private final int resource;

    public AqiListAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row the list is recycling; it is rebound below instead of inflating a
        // new row for every position.
        View row = convertView;
        if (row == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        AqiListItem item = getItem(position);
        ((TextView) row.findViewById(R.id.city_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.value)).setText(item.getAverage());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // item's colour must be in a form it accepts, such as "#RRGGBB".
        row.findViewById(R.id.value_color).setBackgroundColor(Color.parseColor(item.getColor()));
        return row;
    }
}
