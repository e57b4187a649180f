// Stand-in for the B4A runtime class anywheresoftware.b4a.objects.RuntimePermissions (app-specific external folder).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** The app's own external files folder plus subFolder, created when missing; it needs no permission. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File dir = new java.io.File(BA.applicationContext.getExternalFilesDir(null), subFolder);
        dir.mkdirs();
        return dir.getPath();
    }
}
