package server;

/**
 * Stand-in of the app's own backend: the routes of seller side: my store, proxying, recruitment, store notices (jobs 40-47).
 */
final class StoreRoutes {

    private StoreRoutes() {
    }

    static void register(Routes r) {
    }
}
