// Stand-in for the spinner-wheel library's change listener (told when the wheel's current item changes).
package main.java.antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
