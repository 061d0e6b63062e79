package velletix;

import florida.commoninterfaces.LoginAction;

import java.io.Serializable;
import java.util.Observable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class LoginModel extends Observable {


    private LinkedBlockingQueue<Object> messageQueue;
    LoginGUI view;
    LoginController controller;
    LoginMain main;
    
    private char[] password;
    private char[] passwordVer;
    private String username;
    private boolean registerAsNew;
    private boolean disposable;
    
    public LoginModel(LoginMain main) {
        
        this.main = main;
        this.view = null;        
        this.controller = null;
        
        this.username = null;
        this.password = null;
        this.passwordVer = null;
        this.registerAsNew = false;
        this.disposable = false;
    }
    
    protected boolean isDisposable() {
        return this.disposable;
    }
    
    protected void setUsername(String un) {
        this.username = un;
    }
    
    protected void setPassword(char[] ca) {
        this.password = ca;
    }
    
    protected void setPasswordVer(char[] ca) {
        this.passwordVer = ca;
    }
    
    protected void setRegisterAsNew(boolean b) {
        this.registerAsNew = b;
    }
    
    protected void setDisposable(boolean b) {
        this.disposable = b;
        
        //Notify the GUI, which disposes the window if disposable:
        setChanged();
        notifyObservers();
    }
    
    protected void reset() {
        
        this.username = null;
        this.password = null;
        this.passwordVer = null;
        this.registerAsNew = false;
        this.disposable = false;
        
        setChanged();
        notifyObservers(); // notifies the GUI
    }

    //----------------------------------------------------------------------------
    // Send send message
    protected void login() { // send-Messages from here.
        
        // Precondition: username and password are non-null, as the login button sets them from the
        // fields. After reset they are null and would throw here. An empty username or empty
        // password stops here and sends nothing.
        if(this.username.equals("") || this.password.length == 0) {
            // notify GUI to show MessageDialog:
            SwingUtilities.invokeLater(view.showMessageDialog("Username or password is missing."));
            // Observers act only when disposable is set, which is false here, so this notification
            // leaves the window open.
            setChanged();
            notifyObservers();
            
        } else {
            if(this.registerAsNew == true) { // create new user
                String pw = new String(this.password);
                // passwordVer must be non-null. The controller reads it from the verification
                // field even while that field is disabled.
                String pwVer = new String(this.passwordVer);
                
                if(pw.equals(pwVer)) {
                    try {
                        // Registration sends code 8 and the existing-user branch sends code 7. The
                        // server's answer arrives later through receiveMessage, not as a return
                        // value.
                        this.main.sendLoginMessage(new LoginAction(8, this.username, String.valueOf(this.password), false), true, true);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(LoginModel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    SwingUtilities.invokeLater(view.showMessageDialog("Passwords do not match. Please retype."));
                    setChanged();
                    notifyObservers();
                }
            } else { // then login existing user
                try {
                    this.main.sendLoginMessage(new LoginAction(7, this.username, String.valueOf(this.password), false), true, true);
                } catch (InterruptedException ex) {
                    Logger.getLogger(LoginModel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    
    
    //----------------------------------------------------------------------------
    
    public void showComponent() throws NullPointerException {

        // The queue is created here, so receiveMessage before showComponent dereferences null.
        messageQueue = new LinkedBlockingQueue<Object>();

        view = new LoginGUI();
        controller = new LoginController(this, view);       
        
        // Show the GUI on the event dispatch thread:
        SwingUtilities.invokeLater(view);
    }

    public void receiveMessage(Object message) {
        
        // Add new message to queue, that will be handled:
        try {
            messageQueue.put(message);
        } catch (InterruptedException ex) {
            Logger.getLogger(LoginModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // One handler is created per put, so the take in its constructor always finds a message.
        // That take runs on the caller's thread; the handler then runs on the event dispatch thread,
        // where the view and the model's fields are changed.
        SwingUtilities.invokeLater(new MessageHandler());
    }

    public Serializable receiveMessageReply(Object message) {
        // This always throws; the module answers no synchronous requests.
        throw new UnsupportedOperationException("Not supported yet/ever.");
    }

    //------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------
    // The below class handles messages received from external module.
    class MessageHandler extends Thread {

        // task contains the object inside messageQueue
        Object task;

        // constructor:
        MessageHandler() {
            try {
                task = messageQueue.take();
            } catch (InterruptedException ex) {
                Logger.getLogger(LoginModel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Principal idea is to handle task based upon the type of TASK-object.
        @Override
        public void run() {
            
            // Here we can handle the object/task received and execute some action(s)
            // based on the type and purpose of the message(s).
            // We're expecting answers, as side-effect of request we have sent.

            if (task instanceof LoginAction) { 
                System.out.println(this + " got LoginAction");
                LoginAction la = (LoginAction) task;
                
                switch(la.actionCode){
                    case 3:
                        // Marking the model disposable notifies the view, which disposes the login
                        // frame.
                        setDisposable(true);
                        break;
                    case 4: // Login failed
                        System.out.println("Login: Login failed");
                        SwingUtilities.invokeLater(view.showMessageDialog("Login failed."
                                + " Wrong username and password combination."));
                        // pitää myös putsata TF:t
                        reset();
                        view.clearTFields();
                        break;
                    case 6: // registration failed
                        System.out.println("Login: Registration failed");
                        SwingUtilities.invokeLater(view.showMessageDialog("Registration failed."
                                + " Try another username and doublecheck your password."));
                        reset();
                        view.clearTFields();
                        break;
                    default:
                        break;
                }
            } else {
                System.out.println(this + " got something else than LoginAction");
            }

        }
    }
}
