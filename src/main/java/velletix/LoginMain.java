/*
 * Puts the login screen into the host module framework: showComponent creates the LoginModel, and
 * messages and replies are handed straight to it.
 */
package velletix;

import florida.clientapplication.GUIModule;

import java.io.Serializable;

public class LoginMain extends GUIModule {
    
    LoginModel model = null;
    
    public LoginMain(long id) {
        super(id);
    }
    
    public void showComponent() {
        this.model = new LoginModel(this);
        this.model.showComponent();
    }

    /**
     * model stays null until showComponent has run, so a message that arrives before then throws
     * NullPointerException.
     */
    public void receiveMessage(Object message) {
        this.model.receiveMessage(message);
    }

    public Serializable receiveMessageReply(Object message) {
        return this.model.receiveMessageReply(message);
    }
    
    public static void main(String[] args) {
        new LoginMain(1).showComponent();
    }
}
