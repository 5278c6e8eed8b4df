// Stand-in for the androidx data-binding adapters library (androidx.databinding:databinding-adapters), which no registry here serves: only the members this project calls.
// The library's own mapper: the library has no layouts, so it maps nothing. The app's mapper (com.sysazo.local.sharecycle.DataBinderMapperImpl) lists it in collectDependencies().
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }
}
