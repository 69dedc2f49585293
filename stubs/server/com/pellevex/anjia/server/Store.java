/* Stand-in for the app's servers: what earlier requests saved, shared by every route (in memory, per JVM). */
package com.pellevex.anjia.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Store {
    private static final Map<String, List<JSONObject>> TABLES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    private Store() {
    }

    /** The rows of one table, in the order they were added. */
    public static synchronized List<JSONObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public static long nextId() {
        return IDS.incrementAndGet();
    }

    /** Adds a row, giving it an "id" when it has none. */
    public static synchronized JSONObject add(String table, JSONObject row) {
        if (!row.containsKey("id")) {
            row.put("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    public static synchronized List<JSONObject> find(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public static synchronized JSONObject first(String table, Predicate<JSONObject> test) {
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    public static synchronized int remove(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }
}
