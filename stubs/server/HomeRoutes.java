package server;

/**
 * Stand-in of the app's own backend: the routes of home and discovery (jobs 17-22).
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(Routes r) {
    }
}
