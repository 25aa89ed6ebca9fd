// A stand-in for material's BottomSheetBehavior window-insets listener (the unnamed
// BottomSheetBehavior$4), whose Behavior stands for the BottomSheetBehavior fields and
// updatePeekHeight that the library keeps private (MultiTypeHolder reads them by their obfuscated
// names); kept here under MultiTypeHolder's name, as material is on the build.
package sheet;

/**
 * Window-insets settings of a bottom sheet: which insets become padding or margins, and the values
 * the sheet keeps from them.
 */
public class SheetInsetsCallback {
    public Behavior behavior;
    public boolean handleGestureInsets;

    public static class Behavior {
        public int w;
        public boolean o;
        public int v;
        public boolean p;
        public boolean q_3;
        public boolean s;
        public boolean t;
        public boolean u;
        public int m;

        public void I() {
        }
    }
}
