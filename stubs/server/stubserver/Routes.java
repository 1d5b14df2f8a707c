/*
 * Part of the stand-in for the app's backend (see StubServer): the one table of endpoints. A request is
 * routed by its m and a parameters (any case), whatever the host and path it was sent to.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Routes {

    interface Endpoint {
        /** Returns the reply, written as JSON. */
        Object handle(Request req);
    }

    private Routes() {
    }

    /** Register each endpoint here: "m/a" of the app's URL → a method of the area's Api class. */
    static Map<String, Endpoint> build(Store store) {
        Map<String, Endpoint> routes = new HashMap<>();
        StartApi start = new StartApi(store);
        add(routes, "paper/getType", start::type);
        add(routes, "data/device_save", start::deviceSave);
        add(routes, "index/getPatch", start::appVersion);
        add(routes, "common/patchinfo_baitong_get", start::patchInfo);
        add(routes, "Index/getIndexInfos", start::indexInfos);
        return routes;
    }

    private static void add(Map<String, Endpoint> routes, String mAndA, Endpoint endpoint) {
        if (routes.put(mAndA.toLowerCase(), endpoint) != null) throw new IllegalStateException("twice: " + mAndA);
    }
}
