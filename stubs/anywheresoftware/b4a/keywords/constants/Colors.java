// Stand-in for the B4A runtime class anywheresoftware.b4a.keywords.constants.Colors (ARGB colour constants).
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xFF000000;
    public static final int White = 0xFFFFFFFF;
    public static final int Green = 0xFF00FF00;
}
