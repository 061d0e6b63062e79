package velletix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;

/**
 * Note: be aware that controller handles everything through Model.
 * Handling requires reset button or similar method to reset model and GUI
 * for new user login or registration attempt.
 */
public class LoginController implements Runnable, Serializable {

    private LoginModel model;
    private LoginGUI view;

    // tyhjä konstruktori(?)
    public LoginController() {
        // This constructor registers no observer or listeners, so a controller built this way
        // reacts to nothing.
        this.model = null;
        this.view = null;
    }
    
    // oletus-konstruktori. nappulat rekisteröidään kuuntelemaan 
    // view/GUI  olevista nappuloista
    
    public LoginController(LoginModel model, LoginGUI view) {
        
        this.model = model;
        this.view = view;
        
        // Both arguments must be non-null. The view observes the model so that its update method
        // can close the frame once the model becomes disposable.
        this.model.addObserver(view);
        
        view.addLoginButtonListener(new LoginButtonListener());
        view.addClearButtonListener(new ClearButtonListener());
        view.addCheckBoxRegisterAsNewUserListener(new RegisterAsNewCheckBoxListener());
    }

    // action Listeners alkavat:
    class LoginButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            
            // user has pushed the LOGIN button. need to get TF data automatically
            // to avoid typos etc.
            
            model.setUsername(view.getUsername());
            model.setPassword(view.getPassword());
            model.setPasswordVer(view.getPasswordVer());
            model.setRegisterAsNew(view.isNew()); // reset clears the model's copy, not the box
            
            model.login();
        }
    }

    class ClearButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The model is cleared before the fields. Reset notifies the view, and because reset
            // sets disposable to false, no window is closed.
            model.reset();
            view.clearTFields();
        }
    }

    class RegisterAsNewCheckBoxListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                model.setRegisterAsNew(true); // should call GUI to update.
                System.out.println("selected true");
                // updateRegisterAsNewCase flips its own flag and ignores the checkbox, so it must
                // run exactly once per state change to stay in step.
                view.updateRegisterAsNewCase();
            } else { // user MAY have unhecked
                model.setRegisterAsNew(false);
                System.out.println("selected false");
                view.updateRegisterAsNewCase();
            }
        }
    }
    
    // not supported yet:
    public void run() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
