// Host side only (stubs/): lets TabHost.TabSpec's own code run under Robolectric, as on a device, with
// RealTabHost. Declared for every run in robolectric.properties.
package com.web.cochin.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
