/*
 * Stand-in for the part of Android's TabHost that Robolectric, the host here, leaves out: it records tabs but draws
 * none, so the current tab's view is taken to be its indicator. Used by the tests and the start run.
 */
package host;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
    @Implementation
    protected View getCurrentTabView() {
        return ((ShadowTabSpec) Shadow.extract(getCurrentTabSpec())).getIndicatorAsView();
    }
}
