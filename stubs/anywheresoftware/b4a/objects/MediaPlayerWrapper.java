// Stand-in for the B4A runtime class anywheresoftware.b4a.objects.MediaPlayerWrapper, over android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.RingtoneManagerWrapper;

public class MediaPlayerWrapper {
    // read by name through JavaObject.GetFieldJO("mp")
    public MediaPlayer mp;
    private boolean idle, loaded;

    // a new player each time; its end raises <event>_complete
    public void Initialize2(final BA ba, String eventName) {
        if (mp != null)
            mp.release();
        mp = new MediaPlayer();
        idle = true;
        loaded = false;
        final String event = eventName.toLowerCase(BA.cul) + "_complete";
        mp.setOnCompletionListener(player -> ba.raiseEventFromDifferentThread(MediaPlayerWrapper.this, event));
    }

    public boolean IsInitialized() {
        return mp != null;
    }

    // dir: File.DirAssets, RingtoneManagerWrapper.GetContentDir (file is then a content URI) or a folder
    public void Load(String dir, String fileName) throws IOException {
        // a fresh player keeps what was set on it before (the app sets the stream type)
        if (!idle)
            mp.reset();
        idle = false;
        loaded = false;
        if (File.getDirAssets().equals(dir)) {
            try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
                mp.setDataSource(fd);
            }
        } else if (RingtoneManagerWrapper.CONTENT_DIR.equals(dir)) {
            mp.setDataSource(BA.applicationContext, Uri.parse(fileName));
        } else {
            mp.setDataSource(new java.io.File(dir, fileName).getPath());
        }
        mp.prepare();
        loaded = true;
    }

    public void Play() {
        mp.start();
    }

    // back to the start; Play starts the loaded sound again
    public void Stop() {
        if (mp != null && loaded) {
            if (mp.isPlaying())
                mp.pause();
            mp.seekTo(0);
        }
    }

    public boolean IsPlaying() {
        return mp != null && mp.isPlaying();
    }
}
