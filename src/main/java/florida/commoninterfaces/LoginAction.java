package florida.commoninterfaces;

import java.io.Serializable;

/**
 * A log-in or registration request sent to the sign-in server, and the server's answer.
 * Codes: 7 log in, 8 register; answers 3 accepted, 4 login failed, 6 registration failed.
 */
public class LoginAction implements Serializable {

    public int actionCode;
    public String username;
    public String password;
    public boolean loggedIn;

    public LoginAction(int actionCode, String username, String password, boolean loggedIn) {
        this.actionCode = actionCode;
        this.username = username;
        this.password = password;
        this.loggedIn = loggedIn;
    }
}
