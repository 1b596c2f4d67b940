// Part of the replacement server (stubs/): the list of endpoint groups it answers.
package com.web.cochin.server;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(ReplacementServer server) {
        InfoEndpoints.register(server);
        AccountEndpoints.register(server);
        WeatherEndpoints.register(server);
        DictionaryEndpoints.register(server);
        EventsEndpoints.register(server);
        DealsMoviesEndpoints.register(server);
        PlacesEndpoints.register(server);
        RatingEndpoints.register(server);
        DiningShoppingEndpoints.register(server);
        HotelEndpoints.register(server);
    }
}
