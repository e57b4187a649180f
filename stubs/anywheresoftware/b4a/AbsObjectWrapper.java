// Stand-in for the B4A runtime class anywheresoftware.b4a.AbsObjectWrapper (holder of one wrapped object).
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> implements java.io.Serializable {
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T o) {
        object = o;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @SuppressWarnings("unchecked")
    public static Object ConvertToWrapper(AbsObjectWrapper<?> w, Object o) {
        ((AbsObjectWrapper<Object>) w).setObject(o);
        return w;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
