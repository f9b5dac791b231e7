// Stand-in for androidx.databinding (runtime, not served): the component type the bindings pass around; this app declares no binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
