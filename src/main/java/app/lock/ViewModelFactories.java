package app.lock;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.lock.viewmodel.PatternLockViewModel;

import com.appbase.common.ui.base.LockStorage;

public class ViewModelFactories {

    /**
     * A factory of the pattern view model that drives the given screen. A view model kept across a
     * configuration change is handed the new screen here as well.
     */
    public static ViewModelProvider.Factory createPatternFactory(ViewModelStoreOwner owner, final LockStorage storage) {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // Every requested class gets a PatternLockViewModel; the cast throws for any other
                // class.
                return modelClass.cast(new PatternLockViewModel(storage));
            }
        };
        // A model kept across a configuration change was built with the old screen; setStorage
        // points it at the new one. This call also creates the model if none exists yet.
        new ViewModelProvider(owner, factory).get(PatternLockViewModel.class).setStorage(storage);
        return factory;
    }
}
