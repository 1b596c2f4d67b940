/*
 * Runs each of the app's SAX handlers over a tiny document and reads the result back from the
 * static holder that handler fills, since the handlers keep what they parse in static fields
 * rather than returning it. Every check parses, reads through a supplier and records a mismatch
 * instead of failing, so the one assertion at the end lists every failing handler from a single
 * run. The two-element documents pair a filled element whose text holds an entity with an empty
 * element after it, and the two values are joined with "|" for comparison.
 */
package com.web.cochin.parsers;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Each handler, fed as the screens feed it: a value with an entity (the parser reports its text in
 * several chunks) must be kept whole, and an empty element after a filled one must stay empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    /**
     * One entry per failing handler, as "Name gave value"; JUnit makes a new test instance per
     * method, so the list starts empty.
     */
    private final List<String> wrong = new ArrayList<>();

    /**
     * The supplier runs only after parse returns, since the handler fills its static holder during
     * parsing.
     */
    private void check(DefaultHandler handler, String xml, Supplier<Object> read, String expected) throws Exception {
        // A new reader for each check, so no parser state carries from one handler to the next.
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        // The document is read as characters, so no encoding is sniffed and no XML declaration is
        // needed.
        reader.parse(new InputSource(new StringReader(xml)));
        // String.valueOf turns a number into its text and a null into "null", so a rating of 0
        // compares as "0" and a missing value still shows up in the list.
        String got = String.valueOf(read.get());
        // A mismatch is noted, not thrown, so the later handlers still get checked.
        if (!expected.equals(got)) {
            wrong.add(handler.getClass().getSimpleName() + " gave " + got);
        }
    }

    @Test
    public void valuesWithEntitiesStayWholeAndEmptyElementsStayEmpty() throws Exception {
        // The expected text is the entity decoded to "&", then the joining "|", then nothing for
        // the empty element. A handler keeping only the last text chunk would give " cake|", and
        // one letting the empty element keep the previous text would give "Tea & cake|Tea & cake".
        String both = "Tea & cake|";
        // List holders are read at index 0, the first record the handler built.
        check(new AccommodationGalleryListXMLHandler(), "<accomadation><caption>Tea &amp; cake</caption><distance/></accomadation>",
                () -> AccommodationGalleryListXMLHandler.sAccommodationGalleryList.getTitle().get(0) + "|"
                        + AccommodationGalleryListXMLHandler.sAccommodationGalleryList.getmDistance().get(0), both);
        // Deals, DealDetails and MyDeals all parse a deals root, each into its own holder, so each
        // is checked on the fields it keeps.
        check(new DealsXMLHandlerList(), "<deals><caption>Tea &amp; cake</caption><saving/></deals>",
                () -> DealsXMLHandlerList.sDealsList.getmDealsCaption().get(0) + "|" + DealsXMLHandlerList.sDealsList.getmDealsSaving().get(0), both);
        // DealDetails keeps a single record, so its getters return the value itself and no index
        // is read.
        check(new DealDetailsXMLHandlerList(), "<deals><description1>Tea &amp; cake</description1><phone/></deals>",
                () -> DealDetailsXMLHandlerList.sDealDetailList.getmDescription1() + "|" + DealDetailsXMLHandlerList.sDealDetailList.getmPhone(), both);
        check(new DiningGalleryListXMLHandler(), "<dining><address>Tea &amp; cake</address><bar/></dining>",
                () -> DiningGalleryListXMLHandler.sDiningGalleryList.getmAddress().get(0) + "|" + DiningGalleryListXMLHandler.sDiningGalleryList.getmBar().get(0), both);
        check(new MyDealsXMLHandlerList(), "<deals><caption>Tea &amp; cake</caption><description1/></deals>",
                () -> MyDealsXMLHandlerList.sMyDealsList.getmDealsCaption().get(0) + "|" + MyDealsXMLHandlerList.sMyDealsList.getmDealsDep().get(0), both);
        check(new ReviewXMLHandlerList(), "<reviews><review_name>Tea &amp; cake</review_name><review_content/></reviews>",
                () -> ReviewXMLHandlerList.sReviewList.getmReviewName().get(0) + "|" + ReviewXMLHandlerList.sReviewList.getmReviewContent().get(0), both);
        check(new ShoppingGalleryListXMLHandler(), "<shopping><caption>Tea &amp; cake</caption><distance/></shopping>",
                () -> ShoppingGalleryListXMLHandler.sShoppingGalleryList.getTitle().get(0) + "|"
                        + ShoppingGalleryListXMLHandler.sShoppingGalleryList.getmDistance().get(0), both);
        check(new TouristXMLHandlerGalleryList(), "<places><caption>Tea &amp; cake</caption><distance/></places>",
                () -> TouristXMLHandlerGalleryList.sTouristGalleryList.getTitle().get(0) + "|" + TouristXMLHandlerGalleryList.sTouristGalleryList.getmDistance().get(0), both);
        // The view detail, airline, event view page and push notification holders also keep one
        // record, read without an index.
        check(new ViewDetailXMLHandlerList(), "<details><caption>Tea &amp; cake</caption><fax/></details>",
                () -> ViewDetailXMLHandlerList.sViewDetailList.getmCaption() + "|" + ViewDetailXMLHandlerList.sViewDetailList.getmFax(), both);
        check(new AirlinesXMLHandlerList(), "<airlinesearch><airport_name>Tea &amp; cake</airport_name><phone/></airlinesearch>",
                () -> AirlinesXMLHandlerList.sAirlinesList.getmAirlineCaption() + "|" + AirlinesXMLHandlerList.sAirlinesList.getmAirlinePhoneNo(), both);
        check(new AirlineSchedulesXMLHandlerList(), "<airlineschedule><flight_name>Tea &amp; cake</flight_name><logo/></airlineschedule>",
                () -> AirlineSchedulesXMLHandlerList.sAirlineScheduleList.getFlightName().get(0) + "|"
                        + AirlineSchedulesXMLHandlerList.sAirlineScheduleList.getmLogo().get(0), both);
        check(new EventsXMLHandlerDetailsList(), "<events><caption>Tea &amp; cake</caption><category/></events>",
                () -> EventsXMLHandlerDetailsList.sEventsList.getmCaption().get(0) + "|" + EventsXMLHandlerDetailsList.sEventsList.getmCategory().get(0), both);
        check(new EventsXMLHandlerViewPageList(), "<events><overview>Tea &amp; cake</overview><phone/></events>",
                () -> EventsXMLHandlerViewPageList.sEventsViewPageList.getmOverview() + "|" + EventsXMLHandlerViewPageList.sEventsViewPageList.getmPhone(), both);
        check(new InfoXMLHandlerList(), "<info><caption>Tea &amp; cake</caption><phone/></info>",
                () -> InfoXMLHandlerList.sInfoList.getmTitle().get(0) + "|" + InfoXMLHandlerList.sInfoList.getmPhoneNo().get(0), both);
        check(new MovieDetailsXMLHandlerList(), "<filmtheaterlist><theater_name>Tea &amp; cake</theater_name><phone/></filmtheaterlist>",
                () -> MovieDetailsXMLHandlerList.sMovieDetailsList.getmTheaterName().get(0) + "|"
                        + MovieDetailsXMLHandlerList.sMovieDetailsList.getmTheaterPhone().get(0), both);
        check(new MovieXMLHandlerLise(), "<filmlist><film_name>Tea &amp; cake</film_name><director/></filmlist>",
                () -> MovieXMLHandlerLise.sMoviesList.getmMovieName().get(0) + "|" + MovieXMLHandlerLise.sMoviesList.getmMovieDirector().get(0), both);
        check(new NewsXMLHandlerList(), "<news><detail>Tea &amp; cake</detail><date/></news>",
                () -> NewsXMLHandlerList.sNewsList.getmDiscription().get(0) + "|" + NewsXMLHandlerList.sNewsList.getmDate().get(0), both);
        check(new PushNotificationXMLHandlerList(),
                "<notification><push_notification_category>Tea &amp; cake</push_notification_category><push_notification_keyword/></notification>",
                () -> PushNotificationXMLHandlerList.sPushNotificationList.getmCatogoy() + "|"
                        + PushNotificationXMLHandlerList.sPushNotificationList.getmKeywords(), both);
        // one-value answers: an empty value after the wrapper's line break
        check(new RatingXMLHandlerList(), "<UserRating>\n<rating></rating>\n</UserRating>", () -> RatingXMLHandlerList.sRatingList.getmRatevalue(), "0");
        // The feedback, my-deal and favourite answers must come back as the empty string.
        check(new FeedbackXMLHandlerList(), "<feedback>\n<feedback_id></feedback_id>\n</feedback>", () -> FeedbackXMLHandlerList.sFeedbackList.getmFbckId(), "");
        check(new SetMyDealXMLHandlerList(), "<mydeal>\n<value></value>\n</mydeal>", () -> SetMyDealXMLHandlerList.sSetMyDealList.getmStatus(), "");
        check(new SetOrRemoveFavoraiteXMLHandlerList(), "<favourite>\n<status></status>\n</favourite>",
                () -> SetOrRemoveFavoraiteXMLHandlerList.sSetOrRemoveFavoraiteList.getmStatus(), "");
        // Comparing against "[]" makes a failure print every recorded mismatch at once.
        assertEquals("[]", wrong.toString());
    }
}
