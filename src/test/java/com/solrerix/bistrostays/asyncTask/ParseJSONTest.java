/*
 * Exercises ParseJSON against the test server `server`, with a listener that stores its success
 * flag and payload in the shared `result` array. `call` builds either the form constructor or,
 * when files are given, the multipart one, then waits for that flag. The tests cover a true status
 * that yields a parsed AuthenticationPOJO, a false status that yields the server's message, a
 * failed connection chosen through SERVER_PROPERTY, replies delivered in request order, and what
 * the server records from a multipart request.
 */
package com.solrerix.bistrostays.asyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Replies;
import stubserver.Request;

public class ParseJSONTest extends AppTestBase {
    /**
     * With the guest's right password, this endpoint's reply carries user_id 1 in its data.
     */
    private static final String LOGIN_URL = "https://rentals.example/app_v4/webservice-nct/login.php";

    /**
     * Index 0 holds the Boolean success flag and index 1 the payload: the parsed POJO on success,
     * or a String message on failure. JUnit makes a new instance for each test, so the array
     * starts empty each time.
     */
    private final Object[] result = new Object[2];

    /**
     * `fileKeys` is only read on the multipart path, so it may be null whenever `files` is null.
     */
    private void call(List<String> keys, List<?> values, ArrayList<String> fileKeys, ArrayList<File> files) {
        ParseJSON.OnResultListner listener = (success, object) -> {
            result[0] = success;
            result[1] = object;
        };
        if (files == null) {
            new ParseJSON(RuntimeEnvironment.getApplication(), LOGIN_URL, keys, values, AuthenticationPOJO.class, listener);
        } else {
            new ParseJSON(RuntimeEnvironment.getApplication(), LOGIN_URL, keys, values, fileKeys, files, AuthenticationPOJO.class, listener);
        }
        // result[0] stays null until the listener runs, so this blocks until the reply, or the
        // error, has been delivered.
        waitFor(() -> result[0] != null);
    }

    @Test
    public void aTrueStatusGivesTheParsedReply() {
        call(Arrays.asList("email", "password"), Arrays.asList("guest@bistrostays.test", "guest123"), null, null);
        assertEquals(true, result[0]);
        assertEquals("1", ((AuthenticationPOJO) result[1]).getData().getUser_id());
    }

    @Test
    public void aFalseStatusGivesTheServersMessage() {
        call(Arrays.asList("email", "password"), Arrays.asList("guest@bistrostays.test", "wrong"), null, null);
        assertEquals(false, result[0]);
        assertEquals("Invalid e-mail or password.", result[1]);
    }

    @Test
    public void anUnreachableServerGivesTheErrorsText() {
        // The old value is saved and restored in the finally block, so later requests go back to
        // the test server even if `call` throws.
        String saved = System.getProperty(ParseJSON.SERVER_PROPERTY);
        // Nothing listens on loopback port 1, so the connection fails and the listener gets false
        // plus the error's non-empty text.
        System.setProperty(ParseJSON.SERVER_PROPERTY, "http://127.0.0.1:1/");
        try {
            call(Arrays.asList("email"), Arrays.asList("x"), null, null);
        } finally {
            System.setProperty(ParseJSON.SERVER_PROPERTY, saved);
        }
        assertEquals(false, result[0]);
        assertTrue(result[1] instanceof String && !((String) result[1]).isEmpty());
    }

    @Test
    public void repliesComeBackInTheOrderTheRequestsWereMade() {
        // This handler answers 500 ms late, so the fast reply is ready first; the listener still
        // sees "slow" then "fast", which shows that delivery follows request order.
        server.on("slow.php", (request, store) -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return Replies.fail("slow");
        });
        server.on("fast.php", (request, store) -> Replies.fail("fast"));
        List<Object> order = new ArrayList<>();
        for (String file : Arrays.asList("slow.php", "fast.php")) {
            new ParseJSON(RuntimeEnvironment.getApplication(), "https://rentals.example/" + file, Arrays.asList("action"),
                    Arrays.asList("x"), AuthenticationPOJO.class, (success, object) -> order.add(object));
        }
        waitFor(() -> order.size() == 2);
        assertEquals(Arrays.asList("slow", "fast"), order);
    }

    @Test
    public void repeatedKeysArriveInOrderAndAFilePartArrives() throws Exception {
        File receipt = File.createTempFile("receipt", ".pdf");
        Files.write(receipt.toPath(), "%PDF-1.4 receipt".getBytes());
        // Integers and a null are mixed in on purpose: the server is expected to receive "2" and
        // "3" under the repeated key, in order, and an empty string for the null note.
        ArrayList<Object> values = new ArrayList<>(Arrays.asList("guest@bistrostays.test", 2, 3, null));
        call(Arrays.asList("email", "room_types[]", "room_types[]", "note"), values,
                new ArrayList<>(Arrays.asList("payment_receipt")), new ArrayList<>(Arrays.asList(receipt)));

        // The newest recorded request is the multipart one this test just sent.
        Request request = server.received().get(server.received().size() - 1);
        assertEquals(Arrays.asList("2", "3"), request.all("room_types[]"));
        assertEquals("", request.get("note"));
        assertEquals("%PDF-1.4 receipt", new String(request.file("payment_receipt").data));
        // No password key is sent, so the login still reports false.
        assertFalse("a wrong password still fails over multipart", (Boolean) result[0]);
    }
}
