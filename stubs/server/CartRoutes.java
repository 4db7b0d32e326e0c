package server;

/**
 * Stand-in of the app's own backend: the routes of cart, checkout and payment (jobs 28-31).
 */
final class CartRoutes {

    private CartRoutes() {
    }

    static void register(Routes r) {
    }
}
