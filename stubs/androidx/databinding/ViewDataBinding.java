// Stand-in for androidx.databinding's ViewDataBinding (not served): holds the root view and finds the bound views.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ViewDataBinding {

    private final View mRoot;

    /**
     * Fills each public View field of the subclass with the view whose id has the field's name, as the generated
     * bindings do.
     */
    protected ViewDataBinding(View root) {
        mRoot = root;
        for (Field field : getClass().getFields()) {
            if (!View.class.isAssignableFrom(field.getType())) continue;
            int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
            try {
                field.setAccessible(true);
                field.set(this, root.findViewById(id));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Sets one click listener on several views.
     */
    protected static void setOnClick(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * This stub only keeps root; the library's constructor also sets up observers and rebind
     * callbacks for localFieldCount fields.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Slot 0 holds the root, every other slot the view whose id maps to it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        for (int i = 0; i < viewsWithIds.size(); i++) {
            bindings[viewsWithIds.valueAt(i)] = root.findViewById(viewsWithIds.keyAt(i));
        }
        return bindings;
    }

    /**
     * The binding a root view was bound with, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View root) {
        Object tag = root.getTag();
        return tag instanceof ViewDataBinding ? (T) tag : null;
    }

    /**
     * Builds the binding named by the first type argument of owner's generic superclass (as BaseAc&lt;DB&gt;
     * declares it) through its public (View root) constructor. This stands in for the generated binder mapper.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(Object owner, View root) {
        Class<?> cls = owner.getClass();
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
        }
        Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            T binding = ((Class<T>) type).getConstructor(View.class).newInstance(root);
            binding.setRootTag(root);
            return binding;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for " + type, e);
        }
    }

    protected void setRootTag(View root) {
        root.setTag(this);
    }

    /**
     * In this stub executeBindings runs at once and does nothing, while the library schedules the
     * rebind for the next frame.
     */
    protected void requestRebind() {
        executeBindings();
    }

    public void invalidateAll() {
    }

    /**
     * Always false in this stub, which never queues a rebind; the library's generated bindings
     * report whether changes are waiting.
     */
    public boolean hasPendingBindings() {
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
    }
}
