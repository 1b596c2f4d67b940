// Host side only (stubs/): lets TabHost's own code run under Robolectric, as on a device. Robolectric's
// stock TabHost shadow keeps added tabs out of the TabWidget, where ViewDetailPage styles them, and
// doesn't select the first tab when it is added. Declared for every run in robolectric.properties.
package com.web.cochin.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
