/*
 * Drives the real login window end to end while standing in for the sign-in server. Before each
 * test a loopback ServerSocket is opened on a free port, and that port is published as login.port
 * so the client's sends reach it. The window is then shown and its three text fields are found by
 * their order. Tests fill the fields and click buttons by label on the Swing event thread. Then
 * receive accepts one connection and returns its LoginAction, and answer replies on that same
 * connection. Window and dialog states are polled with waitFor.
 */
package velletix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import florida.commoninterfaces.LoginAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Opens the real login window through LoginMain and clicks through it; the sign-in server is
 * this test's own socket on a free loopback port, given through the login.port setting.
 */
class LoginMainTest {

    private ServerSocket server;
    private Socket client;
    private LoginGUI view;
    private JTextField username;
    private JTextField password;
    private JTextField passwordVer;

    @BeforeEach
    void open() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the socket local.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // With this timeout, a test that expects a send but gets none fails in accept after 20
        // seconds instead of hanging.
        server.setSoTimeout(20000);
        // GUIModule reads this setting on every send, so the value set here is used for each
        // request the window makes.
        System.setProperty("login.port", String.valueOf(server.getLocalPort()));
        LoginMain main = new LoginMain(1);
        main.showComponent();
        view = main.model.view;
        waitFor(() -> view.isShowing());
        // find searches depth-first in container order, so this assumes the first three text
        // fields are username, password and verification. A JPasswordField counts here, since it
        // extends JTextField.
        List<JTextField> fields = find(view, JTextField.class);
        username = fields.get(0);
        password = fields.get(1);
        passwordVer = fields.get(2);
    }

    @AfterEach
    void close() throws Exception {
        // Closing the server also ends any accept still blocked, with a SocketException.
        server.close();
        // Every window is disposed, including dialogs a failed test left open, so none carries
        // over into the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void loginSendsCode7AndAnswer3ClosesTheWindow() throws Exception {
        type("alice", "secret", "");
        click("Login");
        LoginAction sent = receive();
        assertEquals(7, sent.actionCode);
        assertEquals("alice", sent.username);
        assertEquals("secret", sent.password);
        answer(3);
        waitFor(() -> !view.isShowing());
    }

    @Test
    void failedLoginShowsItsDialogAndEmptiesTheFields() throws Exception {
        type("alice", "wrong", "");
        click("Login");
        // Blocking here until the request arrives ensures the client is already reading before the
        // answer is written.
        receive();
        answer(4);
        assertEquals("Login failed. Wrong username and password combination.", closeDialog());
        waitFor(this::fieldsEmpty);
        assertTrue(view.isShowing());
    }

    @Test
    void registrationSendsCode8OnlyWhenThePasswordsMatch() throws Exception {
        click("Register as a new user");
        type("eve", "pw1", "pw2");
        click("Login");
        // If the mismatched attempt had been sent, the next receive would return eve's request,
        // and the username check below would fail.
        assertEquals("Passwords do not match. Please retype.", closeDialog());
        type("bob", "pw1", "pw1");
        click("Login");
        LoginAction sent = receive();
        assertEquals(8, sent.actionCode);
        assertEquals("bob", sent.username);
        assertEquals("pw1", sent.password);
    }

    @Test
    void afterFailedRegistrationTheNextLoginRegistersAgain() throws Exception {
        click("Register as a new user");
        type("alice", "other", "other");
        click("Login");
        receive();
        answer(6);
        assertEquals("Registration failed. Try another username and doublecheck your password.", closeDialog());
        waitFor(this::fieldsEmpty);
        type("carol", "pw1", "pw1");
        click("Login");
        LoginAction sent = receive();
        assertEquals(8, sent.actionCode);
        assertEquals("carol", sent.username);
    }

    @Test
    void missingUsernameShowsItsDialogAndSendsNothing() throws Exception {
        type("", "secret", "");
        click("Login");
        assertEquals("Username or password is missing.", closeDialog());
        type("dave", "secret", "");
        click("Login");
        // The first received request is dave's, which shows the empty-username click opened no
        // connection.
        assertEquals("dave", receive().username);
    }

    @Test
    void clearEmptiesTheFieldsAndTheBoxTogglesTheVerificationField() throws Exception {
        assertFalse(passwordVer.isEnabled());
        click("Register as a new user");
        assertTrue(passwordVer.isEnabled());
        type("alice", "secret", "secret");
        click("Clear");
        assertTrue(fieldsEmpty());
        type("bob", "pw1", "pw1");
        click("Login");
        assertEquals(8, receive().actionCode);
        // A second click on the same box turns registration mode off again.
        click("Register as a new user");
        assertFalse(passwordVer.isEnabled());
    }

    private void type(String name, String pw, String pwVer) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            username.setText(name);
            password.setText(pw);
            passwordVer.setText(pwVer);
        });
    }

    /**
     * Every button whose label matches is clicked, and doClick runs on the event thread.
     */
    private void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (AbstractButton b : find(view, AbstractButton.class)) {
                if (b.getText().equals(text)) {
                    b.doClick();
                }
            }
        });
    }

    private boolean fieldsEmpty() {
        return username.getText().isEmpty() && password.getText().isEmpty() && passwordVer.getText().isEmpty();
    }

    // Accepts the next connection and reads the LoginAction sent on it.
    private LoginAction receive() throws Exception {
        // The accepted socket is kept in a field so that answer can reply on the same connection.
        client = server.accept();
        return (LoginAction) new ObjectInputStream(client.getInputStream()).readObject();
    }

    private void answer(int code) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
        // Only the code is filled in. Username and password stay null and loggedIn stays false.
        out.writeObject(new LoginAction(code, null, null, false));
        // Closing the stream also closes the socket, which ends the exchange after the one answer.
        out.close();
    }

    // Waits for a message dialog, closes it and returns its message.
    private String closeDialog() throws Exception {
        // Dialogs are collected inside the poll, so the list may hold repeats. Only index 0 is
        // used.
        List<JOptionPane> panes = new ArrayList<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    panes.addAll(find(w, JOptionPane.class));
                }
            }
            return !panes.isEmpty();
        });
        // The dialog is disposed on the event thread. The pane's message can still be read after
        // that.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(panes.get(0)).dispose());
        return (String) panes.get(0).getMessage();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked at most 200 times, 100 ms apart, so the wait is about 20
        // seconds in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // The final check turns a timeout into a test failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            // A matching child that is also a container is searched too, so nested matches are
            // found as well.
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
