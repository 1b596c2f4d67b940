// Stand-in for the open.gps.gopens offline-map library's RenderModelImpl, which can't be had (its
// renderer is not rebuilt): the places handed over by the app in Home.mSingleItem (the place itself)
// and Home.mItems (the places near it). No GPS trace or listener is started, so there is none to
// stop.
package open.gps.gopens.render.model;

import android.content.Context;

import com.web.cochin.Home;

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
        for (Items given : new Items[] { Home.mSingleItem, Home.mItems }) {
            if (given != null) {
                items.getItems().addAll(given.getItems());
            }
        }
        return items;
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
