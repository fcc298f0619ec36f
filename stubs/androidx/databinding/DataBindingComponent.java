// Stand-in for androidx.databinding's DataBindingComponent (the databinding runtime is not served): a marker type.
package androidx.databinding;

public interface DataBindingComponent {
}
