/*
 * Shows a list of PehliAct.AppInfo as grid cells. getCount and getItem read the list reference
 * kept from the constructor. getView fills a cell with the app's name and has Picasso fetch the
 * icon URL into the cell's image view, so the icon appears after the cell is already returned.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import funny.funk.desi.story.PehliAct;
import funny.funk.desi.story.R;

/**
 * Grid of apps: one cell per app with its icon and name.
 */
public class AppGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PehliAct.AppInfo> apps;

    public AppGridAdapter(Context context, ArrayList<PehliAct.AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is. A new one is inflated with attachToRoot false, so the
        // grid attaches it itself.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.app_cell, parent, false);
        PehliAct.AppInfo app = apps.get(position);
        ((TextView) cell.findViewById(R.id.appName)).setText(app.getAppName());
        Picasso.with(context).load(app.getIconUrl()).into((ImageView) cell.findViewById(R.id.appIcon));
        return cell;
    }
}
