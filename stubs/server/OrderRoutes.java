package server;

/**
 * Stand-in of the app's own backend: the routes of orders and after-sales (jobs 32-35).
 */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(Routes r) {
    }
}
