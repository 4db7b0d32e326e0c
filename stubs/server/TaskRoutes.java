package server;

/**
 * Stand-in of the app's own backend: the routes of errand tasks (jobs 36-39).
 */
final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(Routes r) {
    }
}
