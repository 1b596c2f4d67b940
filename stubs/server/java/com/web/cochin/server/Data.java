// Part of the replacement server (stubs/): reads its data files, tab-separated tables under
// cochin-server/ on the class path (first line the column names, '#' lines are comments).
package com.web.cochin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Data {
    private Data() {
    }

    /** The rows of cochin-server/NAME.tsv, each a map from column name to value. */
    public static List<Map<String, String>> table(String name) {
        String resource = "/cochin-server/" + name + ".tsv";
        try (InputStream in = Data.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("no data file " + resource);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            List<Map<String, String>> rows = new ArrayList<>();
            String[] columns = null;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                if (columns == null) {
                    columns = cells;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
            return rows;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The bytes of a file under cochin-server/. */
    public static byte[] file(String name) throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("/cochin-server/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return ReplacementServer.readAll(in);
        }
    }

    /** Rows offset..limit, as the app pages: 1-based, limit is the last row number. */
    public static <T> List<T> page(List<T> rows, int offset, int limit) {
        int from = Math.max(0, offset - 1);
        int to = Math.min(rows.size(), limit);
        return from >= to ? new ArrayList<>() : new ArrayList<>(rows.subList(from, to));
    }

    /** "1.4 km" from one "lat,lng" to another, or "" when either can't be read. */
    public static String km(String from, String to) {
        double d = distanceKm(from, to);
        return d < 0 ? "" : String.format(Locale.ROOT, "%.1f km", d);
    }

    /** Great-circle distance in km between two "lat,lng" texts; -1 when either can't be read. */
    public static double distanceKm(String from, String to) {
        try {
            String[] a = from.split(","), b = to.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(a[0].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(b[0].trim()));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(b[1].trim()) - Double.parseDouble(a[1].trim()));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
