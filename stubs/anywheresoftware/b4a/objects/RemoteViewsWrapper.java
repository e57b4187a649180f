// Stand-in for the B4A runtime's home-screen widget views anywheresoftware.b4a.objects.RemoteViewsWrapper.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;

/**
 * Builds a widget's RemoteViews from a layout and wires a broadcast PendingIntent to each view
 * whose resource id name starts with the lowercased module name plus an underscore. The setters
 * find views by that same prefixed name and change only the held RemoteViews until UpdateWidget
 * pushes them to every widget instance of the module.
 */
public class RemoteViewsWrapper {
    private RemoteViews rv;
    private Class<?> module;
    private String prefix;
    private String eventName;

    // The views are those of the layout resource whose ids are named <module>_<view name>; layoutName is not needed.
    public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName) throws ClassNotFoundException {
        RemoteViewsWrapper w = new RemoteViewsWrapper();
        w.rv = new RemoteViews(ba.context.getPackageName(), layoutId);
        w.module = Class.forName(ba.className);
        w.prefix = w.module.getSimpleName().toLowerCase(BA.cul) + "_";
        w.eventName = eventName.toLowerCase(BA.cul);
        w.addClicks(ba.context, LayoutInflater.from(ba.context).inflate(layoutId, null));
        return w;
    }

    // a click on a view broadcasts to the module's receiver, which raises <view name>_click
    private void addClicks(Context ctx, View v) {
        if (v.getId() != View.NO_ID) {
            String name = ctx.getResources().getResourceEntryName(v.getId());
            if (name.startsWith(prefix)) {
                Intent i = new Intent(ctx, module).putExtra("widget_event", name.substring(prefix.length()) + "_click");
                rv.setOnClickPendingIntent(v.getId(), PendingIntent.getBroadcast(ctx, v.getId(), i,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
        if (v instanceof ViewGroup)
            for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++)
                addClicks(ctx, ((ViewGroup) v).getChildAt(c));
    }

    private int id(BA ba, String viewName) {
        int id = ba.context.getResources().getIdentifier(prefix + viewName.toLowerCase(BA.cul), "id", ba.context.getPackageName());
        if (id == 0)
            throw new RuntimeException("View not found in the widget layout: " + viewName);
        return id;
    }

    public void SetText(BA ba, String viewName, CharSequence text) {
        rv.setTextViewText(id(ba, viewName), text);
    }

    public void SetVisible(BA ba, String viewName, boolean visible) {
        rv.setViewVisibility(id(ba, viewName), visible ? View.VISIBLE : View.GONE);
    }

    public void SetTextColor(BA ba, String viewName, int color) {
        rv.setTextColor(id(ba, viewName), color);
    }

    public void UpdateWidget(BA ba) {
        AppWidgetManager m = AppWidgetManager.getInstance(ba.context);
        m.updateAppWidget(m.getAppWidgetIds(new ComponentName(ba.context, module)), rv);
    }

    public boolean HandleWidgetEvents(BA ba, Intent intent) {
        String event;
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()))
            event = eventName + "_requestupdate";
        else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction()))
            event = eventName + "_disabled";
        else if (intent.hasExtra("widget_event"))
            event = intent.getStringExtra("widget_event");
        else
            return false;
        ba.raiseEvent(this, event);
        return true;
    }
}
