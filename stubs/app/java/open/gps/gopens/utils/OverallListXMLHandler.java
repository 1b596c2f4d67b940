// Stand-in for the open.gps.gopens offline-map library's OverallListXMLHandler, which can't be had:
// a SAX handler for overall_closedlocation.php (the places nearest the one shown) that fills the
// static Items read after parsing.
//
// Element names (the replacement server answers with these): the root "locations" (matched
// case-sensitively) starts a new Items; each place is the fields "id" (an integer), "type",
// "caption", "location", "lat", "lng" (decimal numbers) and "distance" (a text such as "1.2 km",
// shown under the caption), once each and in this order: "distance" ends the place. Field names
// match in any case; a value NULL is read as "". For example:
// <locations><id>3</id><type>places</type><caption>Fort Kochi</caption><location>9.9658,76.2421</location>
// <lat>9.9658</lat><lng>76.2421</lng><distance>2.1 km</distance></locations>
package open.gps.gopens.utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OverallListXMLHandler extends DefaultHandler {
    public static Items sItems = null;

    private Boolean mCurrentElement = false;
    private String mCurrentValue = null;
    private String mId, mType, mCaption, mLocation, mLat, mLng;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        mCurrentElement = true;
        mCurrentValue = "";
        if ("locations".equals(localName)) {
            sItems = new Items();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        mCurrentElement = false;
        if ("NULL".equals(mCurrentValue)) {
            mCurrentValue = "";
        }

        if ("id".equalsIgnoreCase(localName)) {
            mId = mCurrentValue;
        } else if ("type".equalsIgnoreCase(localName)) {
            mType = mCurrentValue;
        } else if ("caption".equalsIgnoreCase(localName)) {
            mCaption = mCurrentValue;
        } else if ("location".equalsIgnoreCase(localName)) {
            mLocation = mCurrentValue;
        } else if ("lat".equalsIgnoreCase(localName)) {
            mLat = mCurrentValue;
        } else if ("lng".equalsIgnoreCase(localName)) {
            mLng = mCurrentValue;
        } else if ("distance".equalsIgnoreCase(localName)) {
            sItems.addItem(Integer.parseInt(mId), mType, mCaption, mLocation,
                    Double.parseDouble(mLat), Double.parseDouble(mLng), 0, mCurrentValue);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (mCurrentElement) {
            mCurrentValue += new String(ch, start, length);
        }
    }
}
