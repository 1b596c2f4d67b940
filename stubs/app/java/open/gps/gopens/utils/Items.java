// Stand-in for the open.gps.gopens offline-map library's Items, which can't be had: the places a map
// shows, in the order they were added. A place keeps what the plain view shows of it: its position,
// its caption and the line of text (snippet) under the caption.
package open.gps.gopens.utils;

import java.util.ArrayList;
import java.util.List;

public class Items {
    private final List<Item> mItems = new ArrayList<Item>();

    public void addItem(int id, String type, String caption, String location, double lat,
            double lon, int marker, String snippet) {
        mItems.add(new Item(caption, lat, lon, snippet));
    }

    public int getLength() {
        return mItems.size();
    }

    public List<Item> getItems() {
        return mItems;
    }

    public static class Item {
        private final String mCaption;
        private final double mLat;
        private final double mLon;
        private final String mSnippet;

        Item(String caption, double lat, double lon, String snippet) {
            mCaption = caption;
            mLat = lat;
            mLon = lon;
            mSnippet = snippet;
        }

        public double getLat() {
            return mLat;
        }

        public double getLon() {
            return mLon;
        }

        public String getCaption() {
            return mCaption;
        }

        public String getSnippet() {
            return mSnippet;
        }
    }
}
