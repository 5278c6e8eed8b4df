// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves: only the members this project calls.
// The project only creates one (PortDetailViewModel.peekHeight) and reads it; nothing sets it, so there is no set().
package androidx.databinding;

public class ObservableFloat extends BaseObservable {
    private final float mValue;

    public ObservableFloat(float value) {
        mValue = value;
    }

    public float get() {
        return mValue;
    }
}
