/*
 * Plain data for one drawer entry: tag, tab index, label, and normal and selected icons.
 */
package navigation;

public class NavigationItem {
    public String tag;
    public int index;
    public int iconRes;
    public String label;
    public int selectedIconRes;

    @Override
    public final String toString() {
        return "MainNavigationItem{tag = '" + this.tag + "' }";
    }
}
