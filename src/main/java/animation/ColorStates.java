/*
 * Builds ColorStateLists whose entries are checked in order, with the first match winning and the
 * empty state set placed last as the catch-all.
 */
package animation;

import android.content.res.ColorStateList;

public class ColorStates {

    private static final int[] EMPTY_STATES = new int[0];

    public static ColorStateList createColorStateList(int selectedColor, int unselectedColor) {
        // Colours pair with state sets by position: unselectedColor goes with the first spec, and
        // selectedColor covers every other state.
        return new ColorStateList(new int[][]{new int[]{-16842910}, EMPTY_STATES}, new int[]{unselectedColor, selectedColor});
    }

    public static ColorStateList createPressedColorStateList(int normalColor, int disabledColor, int selectedColor, int pressedColor) {
        // The three listed specs take disabledColor, selectedColor and pressedColor in that order,
        // and normalColor is the fallback for all remaining states.
        return new ColorStateList(new int[][]{new int[]{-16842910}, new int[]{16842910, 16842913}, new int[]{16842910, 16842919}, EMPTY_STATES}, new int[]{disabledColor, selectedColor, pressedColor, normalColor});
    }
}
