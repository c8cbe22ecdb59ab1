// Part of the API stand-in (stubs/): GET /configuration, the app's settings (countries, driver
// licence types, review options, default locations ...) as model/configuration/Configuration.java
// reads them, from the seed's "configuration".
package com.zenrilio.standin;

public final class ConfigurationApi {

    private ConfigurationApi() {
    }

    public static void register(Router router) {
        router.get("/configuration", r -> Reply.ok("configuration", r.store.configuration().deepCopy()));
    }
}
