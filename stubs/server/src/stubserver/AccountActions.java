package stubserver;

import com.google.gson.JsonObject;

/**
 * Sign-up, sign-in, the forgotten password and log-out (login.php, signup.php, user_profile.php
 * forgotpassword, logout-nct.php and logout.php).
 */
final class AccountActions {
    private AccountActions() {
    }

    static void register(ReplacementServer server) {
        server.on("login.php", AccountActions::login);
        server.on("signup.php", AccountActions::signup);
        server.on("user_profile.php#forgotpassword", AccountActions::forgotPassword);
        server.on("logout-nct.php", AccountActions::logout);
        server.on("logout.php", AccountActions::logout);
    }

    private static JsonObject login(Request request, Store store) {
        String provider = request.get("provider_name");
        JsonObject user;
        if (!provider.isEmpty()) {
            // Facebook or Google vouched for the e-mail: sign that user in, or make the account.
            String email = request.get("user_email");
            if (email.isEmpty()) {
                return Replies.fail("The " + provider + " account gave no e-mail address.");
            }
            user = store.find("users", "email", email);
            if (user == null) {
                user = newUser(store, request.get("first_name"), request.get("last_name"), email, "");
                user.addProperty("profile_image_url", request.get("user_image"));
            }
        } else {
            user = store.find("users", "email", request.get("email").trim());
            if (user == null || !Store.text(user, "password").equals(request.get("password"))) {
                return Replies.fail("Invalid e-mail or password.");
            }
        }
        if ("n".equals(Store.text(user, "active"))) {
            return Replies.fail("This account has been deactivated.");
        }
        user.addProperty("device_id", request.get("device_id"));
        return userReply(store, user, "You have logged in successfully.");
    }

    private static JsonObject signup(Request request, Store store) {
        String email = request.get("email").trim();
        if (request.get("first_name").trim().isEmpty() || request.get("last_name").trim().isEmpty()
                || email.isEmpty() || request.get("password").isEmpty()) {
            return Replies.fail("Please fill in every field.");
        }
        if (store.find("users", "email", email) != null) {
            return Replies.fail("This e-mail address is already registered.");
        }
        JsonObject user = newUser(store, request.get("first_name").trim(), request.get("last_name").trim(), email, request.get("password"));
        user.addProperty("device_id", request.get("device_id"));
        return userReply(store, user, "Your account has been created.");
    }

    /** Records a reset request for a known e-mail (the mail itself is not sent here). */
    private static JsonObject forgotPassword(Request request, Store store) {
        String email = request.get("email").trim();
        JsonObject user = store.find("users", "email", email);
        if (user == null) {
            return Replies.fail("No account uses the e-mail address " + email + ".");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("user_id", Store.text(user, "id"));
        reset.addProperty("email", Store.text(user, "email"));
        store.insert("password_resets", reset);
        return Replies.ok("We have sent a link to reset your password to " + Store.text(user, "email") + ".");
    }

    /**
     * Forgets the device the user signed in from, so no more pushes go to it. It answers true for
     * a user that is gone too: the app logs out right after deleting the account.
     */
    private static JsonObject logout(Request request, Store store) {
        if (request.get("user_id").isEmpty()) {
            return Replies.fail("Nobody is signed in.");
        }
        JsonObject user = store.find("users", "id", request.get("user_id"));
        if (user != null) {
            user.addProperty("device_id", "");
        }
        return Replies.ok("You have logged out.");
    }

    private static JsonObject newUser(Store store, String firstName, String lastName, String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("language_id", "1");
        user.addProperty("currency_id", "1");
        store.insert("users", user);
        InviteActions.joined(store, user);
        return user;
    }

    /** The signed-in user as LoginActivity stores it. */
    static JsonObject userReply(Store store, JsonObject user, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", Store.text(user, "id"));
        data.addProperty("first_name", Store.text(user, "first_name"));
        data.addProperty("last_name", Store.text(user, "last_name"));
        data.addProperty("email", Store.text(user, "email"));
        data.addProperty("profile_image", user.has("profile_image_url") ? Store.text(user, "profile_image_url") : store.image("user_" + Store.text(user, "id")));
        JsonObject language = store.find("languages", "id", Store.text(user, "language_id"));
        JsonObject currency = store.find("currencies", "id", Store.text(user, "currency_id"));
        data.addProperty("language_id", Store.text(language, "id"));
        data.addProperty("language_abbr", Store.text(language, "abbr"));
        data.addProperty("currency_id", Store.text(currency, "id"));
        data.addProperty("currency_symbol", Store.text(currency, "symbol"));
        return Replies.ok(message, data);
    }
}
