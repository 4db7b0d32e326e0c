package server;

/**
 * Stand-in of the app's own backend: the routes of chat, friends, mood posts (jobs 54-57).
 */
final class SocialRoutes {

    private SocialRoutes() {
    }

    static void register(Routes r) {
    }
}
