// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves: only the members this project calls.
// In a real build this interface is generated; it would hold getters for non-static binding-adapter owners. This project has none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
