// Stand-in for the B4A runtime's anywheresoftware.b4a.keywords.LayoutValues (a designer variant; the scripts only pass it on).
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
