// A stand-in for material's BottomSheetBehavior window-insets listener (the unnamed
// BottomSheetBehavior$4), whose Behavior stands for the BottomSheetBehavior fields and
// updatePeekHeight that the library keeps private; kept here under MultiTypeHolder's name, as
// material is on the build.
package sheet;

/**
 * Window-insets settings of a bottom sheet: which insets become padding or margins, and the values
 * the sheet keeps from them.
 */
public class SheetInsetsCallback {
    public Behavior behavior;
    public boolean handleGestureInsets;

    public static class Behavior {
        public int insetTop;
        public boolean paddingBottomSystemWindowInsets;
        public int insetBottom;
        public boolean paddingLeftSystemWindowInsets;
        public boolean paddingRightSystemWindowInsets;
        public boolean marginLeftSystemWindowInsets;
        public boolean marginRightSystemWindowInsets;
        public boolean marginTopSystemWindowInsets;
        public int gestureInsetBottom;

        public void updatePeekHeight() {
        }
    }
}
