/*
 * Shows a warning popup below a component while it has focus and Caps Lock is on. Gaining focus
 * starts a thread that polls the Caps Lock state every 100 ms and requests show or hide. Losing
 * focus interrupts that thread and hides the popup. Popup creation and removal run on the Swing
 * event thread.
 */
package net.zenbevel.gui.components.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

import net.zenbevel.gui.i18n.Messages;

public class CapsLockFocusListener implements FocusListener {

	private Popup popup;
	private Component observedComponent;
	private JPanel textPanel;
	private CapsLockObserverThread thread;
	private Component owner;

	/**
	 * Konstruktor
	 * @param c Component welches das Event besitzt
	 */
	public CapsLockFocusListener(Component c) {
		this.owner = c;
		this.textPanel = new JPanel();
		this.textPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		textPanel.add(new JLabel(Messages.getString("CapsLockFocusListener.0"))); //$NON-NLS-1$
	}

	@Override
	public void focusGained(FocusEvent e) {
		this.observedComponent = e.getComponent();
		this.thread = new CapsLockObserverThread();
		this.thread.start();
	}

	@Override
	public void focusLost(FocusEvent e) {
		if(thread != null) {
			if(thread.isAlive())
				thread.interrupt();
			// Dropping the reference lets the next focusGained start a fresh thread, since a
			// finished Thread cannot be restarted.
			thread = null;
		}
		hidePopup();		
	}

	/**
	 * Erstellt ein neues Popup für die Anzeige der Capslock-Warnung.
	 */
	private void showPopup() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if(popup == null) {
					// The popup sits at the focused component's left edge, just below it: a field
					// at screen (200, 300) with height 25 puts it at (200, 325).
					Point point = observedComponent.getLocationOnScreen();
					PopupFactory factory = PopupFactory.getSharedInstance();
					popup = factory.getPopup(owner, 
							textPanel, 
							point.x, 
							point.y+observedComponent.getHeight());
					popup.show();
				}
			}			
		});

	}

	/**
	 * Entfernt das erstellte Popup zur Capslock-Warnung.
	 */
	private void hidePopup() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if(popup != null) {
					popup.hide();
					popup = null;
				}
			}			
		});

	}


	/**
	 * Observer Thread zum Überwachen der gedrückten Capslock-Taste
	 */
	private class CapsLockObserverThread extends Thread {
		@Override
		public void run() {
			while(!isInterrupted()) {
				boolean lockOn=Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
				if(lockOn) {
					showPopup();
				} else {
					hidePopup();	
				}
				try {
					sleep(100);
				} catch (InterruptedException e) {
					// A throwing sleep clears the interrupt flag, so re-interrupting here is what
					// makes the loop condition end the thread.
					interrupt();
				}
			}			
		}		
	}

}
