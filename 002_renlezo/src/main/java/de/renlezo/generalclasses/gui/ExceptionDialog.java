/*
 * Shows a modal error dialog with a bold message, an error icon and a read-only text area listing
 * an exception and its chain of causes. showErrorDialog builds the dialog and shows it, and it
 * waits there until the dialog is hidden because the dialog is modal. The Location Details button
 * flips showStackTrace and rebuilds the text with every stack frame of each throwable in the
 * chain. Ok and the window close button hide and dispose the dialog. Escape hides it when the
 * focused part is the message label, a button or the dialog itself.
 */
package de.renlezo.generalclasses.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public final class ExceptionDialog extends JDialog {
	private JTextArea detailsArea;
	private JButton okButton;
	private JButton locationButton;
	private JLabel messageLabel;
	
	private JScrollPane scrollPane = null;
	private Exception exception = null;
	
	/**
	 * False gives one line per throwable and true adds every stack frame; the first view is the
	 * short one.
	 */
	private boolean showStackTrace = false;

	/**
	 * initComponents must run first because updateDetailsText and the label calls below use the
	 * components it creates, and exception must be set before updateDetailsText reads it. A null
	 * exception leaves the text area empty.
	 */
	private ExceptionDialog(JFrame aParent, String windowTitleA, String message, Exception exceptionA){
		super(aParent, true);
		
		initComponents(780, 500);
		exception = exceptionA;
		setTitle(windowTitleA);
		setResizable(false);
		
		updateDetailsText();
		messageLabel.setText(message);
		messageLabel.setToolTipText(message);
		
		centerOnScreen();


	    this.setResizable(false);
	    
	    //allow Esc button for the dialog
	    
	    okButton.addKeyListener(new KeyListener() {

		@Override
			public void keyTyped(KeyEvent aE) {}
			
			@Override
			public void keyReleased(KeyEvent aE) {}
			
			@Override
			public void keyPressed(KeyEvent aE) {
				handleKeyPress(aE);
			}
		});

	    locationButton.addKeyListener(new KeyListener() {

		@Override
			public void keyTyped(KeyEvent aE) {}
			
			@Override
			public void keyReleased(KeyEvent aE) {}
			
			@Override
			public void keyPressed(KeyEvent aE) {
				handleKeyPress(aE);
			}
		});

	    messageLabel.addKeyListener(new KeyListener() {

		@Override
			public void keyTyped(KeyEvent aE) {}
			
			@Override
			public void keyReleased(KeyEvent aE) {}
			
			@Override
			public void keyPressed(KeyEvent aE) {
				handleKeyPress(aE);
			}
		});

	    this.addKeyListener(new KeyListener() {

		@Override
			public void keyTyped(KeyEvent aE) {}
			
			@Override
			public void keyReleased(KeyEvent aE) {}
			
			@Override
			public void keyPressed(KeyEvent aE) {
				handleKeyPress(aE);
			}
		});

	    okButton.requestFocus();

	}
	
	/**
	 * The FlowLayout places the message, the text area and then both buttons left to right,
	 * wrapping as needed. The scroll pane takes the width less 20 and the height less 100, so 760
	 * by 400 for the 780 by 500 call, which leaves room for the label and buttons.
	 */
	private void initComponents(int aWidth, int aHeight) {
		getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
		
		messageLabel = new JLabel();
		detailsArea = new JTextArea();
		okButton = new JButton();
		locationButton = new JButton("Location Details");
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		
		Icon icon = UIManager.getIcon("OptionPane.errorIcon");
		messageLabel.setIcon(icon);
		
		messageLabel.setText("...");
		messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
		getContentPane().add(messageLabel);
		
		detailsArea.setEditable(false);
		scrollPane = new JScrollPane(detailsArea);
		scrollPane.setPreferredSize(new Dimension(aWidth - 20, aHeight - 100));
		getContentPane().add(scrollPane);
		
		okButton.setText("Ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onOkPressed();
			}
		});
		

		locationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				toggleStackTrace();
			}
		});
		

		getContentPane().add(okButton);
		getContentPane().add(locationButton);

		// pack computes preferred sizes, then setSize replaces the result with the fixed size.
		pack();

	        
	    setSize(aWidth, aHeight);
		
	}
	
	private void onOkPressed(){
		closeDialog();
	}
	
    /**
     * Hiding ends the modal wait in showErrorDialog, and dispose then releases the native window.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
    
    
    /**
     * printStacktrace writes the trace to standard error only when ex is not null.
     */
    public static void showErrorDialog(JFrame frame, String windowTitle, String message, Exception ex, boolean printStacktrace){
    	if (ex != null && printStacktrace){
    		ex.printStackTrace();
    	}
    	ExceptionDialog dlg = new ExceptionDialog(frame, windowTitle, message, ex);
    	dlg.setVisible(true);
    	
    }
    
    /**
     * Walks the cause chain from the stored exception. In stack mode, the throwable's toString is
     * written directly before its first frame with no separator, and later frames are indented by
     * eight spaces, one per line. Example: a wrapper with two frames caused by an exception with
     * one frame gives three lines. In stack mode a throwable without frames adds nothing.
     */
    private void updateDetailsText(){
    	Throwable ex = exception;
    	StringBuffer details = new StringBuffer();
    	
    	if (showStackTrace){
    		while (ex != null){
    			
	    		StackTraceElement[] stackTraceElements = ex.getStackTrace();
	    		for (int i = 0; i < stackTraceElements.length; i++){
	    			
	    			if (i == 0){
	    				details.append(ex.toString());
	    			}
	    			if (i != 0){
	    				details.append("        ");
	    			}
	    			details.append(stackTraceElements[i].toString());
	    			details.append("\n");
	    			
	    		}

    			ex = ex.getCause();
	    	}
    	} else {
    		while (ex != null){
    			
	    			details.append(ex.toString());
	    			details.append("\n");
	    			
    			ex = ex.getCause();
	    	}
    	}
    	
    	detailsArea.setText(details.toString());
    	
    }
    
    private void toggleStackTrace(){
    	showStackTrace = ! showStackTrace;
    	updateDetailsText();
    }
    
    private void centerOnScreen()
    {

        setLocationRelativeTo(null);

    }
    
    /**
     * Only Escape acts, and hiding the dialog also ends the modal wait.
     */
    private void handleKeyPress(KeyEvent aE){
		if (aE.getKeyCode() == KeyEvent.VK_ESCAPE){
			setVisible(false);
		}
    }

}
