package velletix;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginGUI extends JPanel implements Observer, Runnable, Serializable {

    private JTextField username;
    private JPasswordField password;
    private JPasswordField passwordVerification;
    private JButton loginButton;
    private JButton clearButton;
    private JCheckBox checkBoxRegisterAsNewUser;
    private JLabel usernameLabel;
    private JLabel passwordLabel;
    private JLabel passwordVerLabel;
    /**
     * This flag stays in step with the checkbox only because updateRegisterAsNewCase flips it once
     * per change. The model keeps its own copy, which the controller sets on each change and Login.
     */
    private Boolean registerAsNew;
    private JFrame frame;

    // oletus-konstruktori. luo UI:n.
    public LoginGUI() {
        
        // Title and TextFields/buttons+labels
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel usernamePane = new JPanel();
        usernamePane.setLayout(new BoxLayout(usernamePane, BoxLayout.X_AXIS));
        usernamePane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        username = new JTextField(10);
        usernameLabel = new JLabel("Username:");
        usernamePane.add(usernameLabel);
        usernamePane.add(username);
        // setLabelFor ties the label to the field, so assistive tools and label mnemonics target
        // the field.
        usernameLabel.setLabelFor(username);
        // password-TF:
        JPanel passwordPane = new JPanel();
        passwordPane.setLayout(new BoxLayout(passwordPane, BoxLayout.X_AXIS));
        passwordPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        password = new JPasswordField(10);
        passwordLabel = new JLabel("Password:");
        passwordPane.add(passwordLabel);
        passwordPane.add(password);
        passwordLabel.setLabelFor(password);

        // passwordVer-TF:
        JPanel passwordVerPane = new JPanel();
        passwordVerPane.setLayout(new BoxLayout(passwordVerPane, BoxLayout.X_AXIS));
        passwordVerPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        passwordVerification = new JPasswordField(10);
        passwordVerLabel = new JLabel("Password verification:");
        passwordVerPane.add(passwordVerLabel);
        passwordVerPane.add(passwordVerification);
        passwordVerLabel.setLabelFor(passwordVerification);
        // Both start disabled to match registerAsNew starting as false. The first toggle through
        // updateRegisterAsNewCase enables them.
        passwordVerLabel.setEnabled(false); // tehty niin, että GUI estää käytön
        passwordVerification.setEnabled(false); // kunnes checkBox checked-tilassa.
        
        // button-pane:
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        loginButton = new JButton("Login");
        clearButton = new JButton("Clear");
        buttonPane.add(loginButton);
        buttonPane.add(clearButton);

        // seuraavaksi: Y-akselisti CheckBoxit: isNewUser
        JPanel checkBoxPane = new JPanel();
        checkBoxPane.setLayout(new BoxLayout(checkBoxPane, BoxLayout.Y_AXIS));
        checkBoxPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // aluksi en ole liittämässä mitään muuta, kuin rekisteröitymisnappulan.
        checkBoxRegisterAsNewUser = new JCheckBox("Register as a new user");
        checkBoxPane.add(checkBoxRegisterAsNewUser);

        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 1, 2, 2, Color.black),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        add(usernamePane);
        add(passwordPane);
        add(passwordVerPane);
        add(buttonPane);
        add(checkBoxPane);

        registerAsNew = false; // oletuksena, ellei käyttäjä muuta

    }

    /**
     * This returns a Runnable instead of showing the dialog. Callers can then run it later on the
     * event dispatch thread, so that the modal dialog does not block the caller.
     */
    protected Runnable showMessageDialog(String s) {
        return new MessageDialog(s);
    }

    private void createAndShowGUI() {

        //Create and set up the window.
        frame = new JFrame("FloridaCA - Login");
        // Closing this window by the user ends the whole application.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Add content to the window.
        setOpaque(true); //content panes must be opaque
        frame.setContentPane(this);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    protected String getUsername() {
        return username.getText();
    }

    protected char[] getPassword() {
        return password.getPassword();
    }

    protected char[] getPasswordVer() {
        return passwordVerification.getPassword();
    }

    protected boolean isNew() {
        return registerAsNew;
    }
    
    protected void clearTFields() {
        this.username.setText("");
        this.password.setText("");
        this.passwordVerification.setText("");
    }

    /**
     * Note: LoginController has internal classes for each type of
     * ActionListener.
     */
    protected void addLoginButtonListener(ActionListener al) {
        loginButton.addActionListener(al);
    }

    protected void addClearButtonListener(ActionListener al) {
        clearButton.addActionListener(al);
    }

    protected void addCheckBoxRegisterAsNewUserListener(
            ItemListener il) {
        checkBoxRegisterAsNewUser.addItemListener(il);
    }

    /**
     * Toggles the register-as-new state and enables or disables the
     * password verification field accordingly, which is needed for
     * registering a new user.
     */
    public void updateRegisterAsNewCase() {
        // This flips the state without reading the checkbox. The view starts unchecked with the
        // verification field disabled, so one call per checkbox change keeps the two matched.
        if (this.registerAsNew == true) {
            this.passwordVerLabel.setEnabled(false);
            this.passwordVerification.setEnabled(false);
            this.registerAsNew = false;
        } else {
            this.passwordVerLabel.setEnabled(true);
            this.passwordVerification.setEnabled(true);
            this.registerAsNew = true;
        }
    }
    
    // Observer-interface requires
    public void update(Observable o, Object arg) {
        // The observable is always cast to LoginModel, so this view must observe only that class.
        LoginModel model = (LoginModel) o;
        if(model.isDisposable()) {
            // frame is assigned only in createAndShowGUI, so the model must not become disposable
            // before run has executed.
            frame.dispose();
        }
    }
    
    // Creates and shows the login window.
    public void run() {
        createAndShowGUI();
    }   
  
    // Shows a message in a dialog.
    class MessageDialog extends JPanel implements Runnable {

        private String message;
        
        public MessageDialog() {
            this.message = null;
        }

        public MessageDialog(String message) {
            this.message = message;
        }
        
        public void run() {
            createAndShowGUI();
        }
        
        private void createAndShowGUI() {
            // The blank JFrame parent is never made visible. showMessageDialog blocks the running
            // thread until the user closes the dialog; the parent is then disposed.
            JFrame parent = new JFrame();
            JOptionPane.showMessageDialog(parent, this.message);
            parent.dispose();
        }
    }
}
