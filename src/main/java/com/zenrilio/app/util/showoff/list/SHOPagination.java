/*
 * Holds one immutable limit and offset pair and turns it into query parameters; the list manager
 * moves through pages by asking for nextPage, which steps the offset by the limit.
 */
package com.zenrilio.app.util.showoff.list;

import java.util.HashMap;
import java.util.Map;

/**
 * One page request: at most limit items starting at offset. For example (50L, 0L) asks for the
 * first 50 items.
 */
public class SHOPagination {

    private final long limit;
    private final long offset;

    public SHOPagination(Long limit, Long offset) {
        // The boxed arguments are unboxed here, so a null limit or offset throws
        // NullPointerException.
        this.limit = limit;
        this.offset = offset;
    }

    /**
     * The query parameters for this page, as a new map that callers may add to.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        return params;
    }

    public boolean isFirstPage() {
        return offset == 0;
    }

    long getLimit() {
        return limit;
    }

    /**
     * The page that follows this one, as a new object, so this one keeps describing its own page.
     */
    SHOPagination nextPage() {
        // e.g. limit 20 at offset 40 gives limit 20 at offset 60.
        return new SHOPagination(limit, offset + limit);
    }
}
