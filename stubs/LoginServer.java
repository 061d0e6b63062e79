/*
 * Stand-in for the sign-in server, not the real service: it keeps its users in memory while it
 * runs. Listens on loopback at the port setting login.port (default 4444); for each connection it
 * reads one LoginAction and writes one back: 8 with a new username registers it and answers 3,
 * 8 with a known one answers 6; 7 with a known username and its password answers 3, else 4.
 * Run: java -cp target/classes stubs/LoginServer.java
 */
import florida.commoninterfaces.LoginAction;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class LoginServer {

    public static void main(String[] args) throws Exception {
        Map<String, String> users = new HashMap<>();
        try (ServerSocket server = new ServerSocket(Integer.getInteger("login.port", 4444), 50,
                InetAddress.getLoopbackAddress())) {
            System.out.println("LoginServer listening on " + server.getLocalSocketAddress());
            while (true) {
                try (Socket socket = server.accept()) {
                    LoginAction request = (LoginAction) new ObjectInputStream(socket.getInputStream()).readObject();
                    int answer;
                    if (request.actionCode == 8) {
                        answer = users.putIfAbsent(request.username, request.password) == null ? 3 : 6;
                    } else {
                        answer = request.actionCode == 7 && request.password.equals(users.get(request.username)) ? 3 : 4;
                    }
                    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                    out.writeObject(new LoginAction(answer, request.username, null, answer == 3));
                    out.flush();
                    System.out.println("code " + request.actionCode + " for " + request.username + ": answered " + answer);
                }
            }
        }
    }
}
