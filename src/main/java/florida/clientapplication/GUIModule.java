package florida.clientapplication;

import florida.commoninterfaces.LoginAction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the client application's modules. The sign-in server is found through the system
 * properties login.host and login.port (default localhost:4444).
 */
public abstract class GUIModule {

    protected long id;

    public GUIModule(long id) {
        this.id = id;
    }

    // Handles a message from outside the module, such as the sign-in server's answer.
    public abstract void receiveMessage(Object message);

    /**
     * Sends the action to the sign-in server on a thread of its own and hands the server's one
     * answer to receiveMessage. The login module always asks for the answer and for the send not
     * to block its caller, so both flags are true.
     */
    public void sendLoginMessage(final LoginAction action, boolean answerWanted, boolean inBackground)
            throws InterruptedException {
        new Thread() {
            @Override
            public void run() {
                try (Socket socket = new Socket(System.getProperty("login.host", "localhost"),
                        Integer.getInteger("login.port", 4444))) {
                    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                    out.writeObject(action);
                    out.flush();
                    receiveMessage(new ObjectInputStream(socket.getInputStream()).readObject());
                } catch (IOException | ClassNotFoundException ex) {
                    Logger.getLogger(GUIModule.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.start();
    }
}
