package server;

/**
 * Stand-in of the app's own backend: the routes of personal centre (jobs 9-16).
 */
final class CenterRoutes {

    private CenterRoutes() {
    }

    static void register(Routes r) {
    }
}
