/*
 * Container factory that builds an AppInfo from a fixed package name and a string. It gets the
 * string by passing the container's Context to infoProvider.lookup. The container must be a
 * DefaultContainer and must hold a Context.
 */
package app.info;

import android.content.Context;

import app.platform.core.component.Container;
import app.platform.core.component.DefaultContainer;
import app.platform.core.component.Factory;

public final class AppInfoFactory implements Factory {

    public final String packageName;
    public final LocationPickerActivity infoProvider;

    @Override
    public Object create(Container container) {

        final String packageName = this.packageName;

        // The cast throws ClassCastException for any other Container implementation.
        final Context appContext = ((DefaultContainer)container).get(Context.class);
        final String  info       = this.infoProvider.lookup(appContext);

        return new AppInfo(packageName, info);
    }

    public AppInfoFactory(final String packageName, final LocationPickerActivity infoProvider) {

        this.packageName  = packageName;
        this.infoProvider = infoProvider;
    }
}
