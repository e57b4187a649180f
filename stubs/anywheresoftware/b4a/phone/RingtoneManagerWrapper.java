// Stand-in for the B4A Phone library class anywheresoftware.b4a.phone.RingtoneManagerWrapper (ringtone content URIs).
package anywheresoftware.b4a.phone;

public class RingtoneManagerWrapper {
    // the folder name that says the file name is a content:// URI (MediaPlayerWrapper.Load reads it so)
    public static final String CONTENT_DIR = "ContentDir";

    public String GetContentDir() {
        return CONTENT_DIR;
    }
}
