// Stand-in for the open.gps.gopens offline-map library's RenderModelImpl, which can't be had (its
// renderer is not rebuilt): the places handed over by the app in Home.mSingleItem (the place itself)
// and Home.mItems (the places near it). No GPS trace or listener is started, so there is none to
// stop.
package open.gps.gopens.render.model;

import android.content.Context;

import open.gps.gopens.utils.Items;

public class RenderModelImpl implements RenderModel {
    private final Context mContext;

    public RenderModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Items getItems() {
        Items items = new Items();
        for (String field : new String[] { "mSingleItem", "mItems" }) {
            Items given = homeItems(field);
            if (given != null) {
                items.getItems().addAll(given.getItems());
            }
        }
        return items;
    }

    /** Read by name: the app's Home is compiled with this library but not always before it. */
    private static Items homeItems(String field) {
        try {
            return (Items) Class.forName("com.web.cochin.Home").getField(field).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean getTraceActivated() {
        return false;
    }

    @Override
    public void stopTrace() {
    }

    @Override
    public void stopGPSListener() {
    }
}
