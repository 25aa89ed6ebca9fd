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
    public ArrayList items;
    public boolean enabled;
    public int selectedIndex;

    public MainNavigationAdapter(Context context, MainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        ArrayList arrayList = this.items;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.items.get(position).hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        NavigationItem navigationItem = (NavigationItem) this.items.get(position);
        String str = navigationItem.tag;
        Context context = this.context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View inflate;
        if (view == null) {
            inflate = layoutInflater.inflate(2131427458, null);
            view = inflate;
        }

        TextView label = (TextView) view.findViewById(R.id.label);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView option_label = (TextView) view.findViewById(2131231179);
        ImageView checked = (ImageView) view.findViewById(2131231175);
        option_label.setVisibility(View.GONE);
        view.setTag(str);
        label.setText(navigationItem.label);
        // Highlight the entry of the currently active tab
        if (this.activity.activeTab.intValue() == navigationItem.index) {
            icon.setImageResource(navigationItem.selectedIconRes);
            checked.setImageResource(2131165383);
            view.setBackgroundResource(2131165310);
            label.setTextColor(context.getResources().getColor(2131034923));
        } else {
            icon.setImageResource(navigationItem.iconRes);
            view.setBackgroundResource(2131165312);
            checked.setImageResource(2131165382);
            label.setTextColor(context.getResources().getColor(2131034912));
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
