// Stand-in for the B4A runtime class anywheresoftware.b4a.objects.collections.Map (insertion-ordered LinkedHashMap).
package anywheresoftware.b4a.objects.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * GetValueAt walks the values from the start on every call, and an index past the end throws
 * NoSuchElementException.
 */
public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> implements java.io.Serializable {
    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public Object Remove(Object key) {
        return getObject().remove(key);
    }

    public int getSize() {
        return getObject().size();
    }

    // the value at this position in insertion order
    public Object GetValueAt(int index) {
        if (index < 0)
            throw new IndexOutOfBoundsException("Index: " + index);
        Iterator<Object> it = getObject().values().iterator();
        for (int i = 0; i < index; i++)
            it.next();
        return it.next();
    }

    public void Clear() {
        getObject().clear();
    }
}
