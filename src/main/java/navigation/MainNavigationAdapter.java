/*
 * Supplies drawer rows to a list view from a list of NavigationItem objects, highlighting the row
 * whose index matches the activity's active tab. The owner fills items after construction, and
 * until then the adapter reports zero rows. Each getView call reuses or inflates a row, then
 * rewrites every visual property so recycled rows keep no earlier selection state.
 */
package navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.main.activity.MainActivity;

import java.util.ArrayList;

public class MainNavigationAdapter extends BaseAdapter {
    public final MainActivity activity;
    public final Context context;
    /**
     * Holds NavigationItem entries, since getView casts each element to that type; null counts as
     * an empty list.
     */
    public ArrayList items;
    public boolean enabled;
    public int selectedIndex;

    public MainNavigationAdapter(Context context, MainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the item's hashCode, which NavigationItem does not override, so the id follows
        // object identity.
        return this.items.get(position).hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        NavigationItem navigationItem = (NavigationItem) this.items.get(position);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is; only a missing one is inflated, with no parent attached.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.drawer_list_item, null);
        }

        TextView label = view.findViewById(R.id.label);
        ImageView icon = view.findViewById(R.id.icon);
        TextView optionLabel = view.findViewById(R.id.option_label);
        ImageView checkIcon = view.findViewById(R.id.check_icon);
        optionLabel.setVisibility(View.GONE);
        // The row's tag becomes the item's tag string, so the entry can be read back from the view
        // itself.
        view.setTag(navigationItem.tag);
        label.setText(navigationItem.label);
        // Highlight the entry of the currently active tab
        if (this.activity.activeTab.intValue() == navigationItem.index) {
            icon.setImageResource(navigationItem.selectedIconRes);
            checkIcon.setImageResource(R.drawable.ic_check_on);
            view.setBackgroundResource(R.drawable.drawer_row_selected);
            label.setTextColor(context.getResources().getColor(R.color.drawer_label_selected));
        } else {
            icon.setImageResource(navigationItem.iconRes);
            view.setBackgroundResource(R.drawable.drawer_row_normal);
            checkIcon.setImageResource(R.drawable.ic_check_off);
            label.setTextColor(context.getResources().getColor(R.color.drawer_label_normal));
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
