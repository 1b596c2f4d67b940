// Stand-in for the open.gps.gopens offline-map library's RenderModel, which can't be had: what a map
// view is drawn from, and the GPS trace and listener its hosts stop.
package open.gps.gopens.render.model;

import android.content.Context;

import open.gps.gopens.utils.Items;

public interface RenderModel {
    Context getContext();

    /** The places to show, the first being the one the map is about. */
    Items getItems();

    boolean getTraceActivated();

    void stopTrace();

    void stopGPSListener();
}
