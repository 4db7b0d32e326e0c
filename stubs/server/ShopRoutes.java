package server;

/**
 * Stand-in of the app's own backend: the routes of shops, goods and people: the catalog (jobs 23-27).
 */
final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(Routes r) {
    }
}
