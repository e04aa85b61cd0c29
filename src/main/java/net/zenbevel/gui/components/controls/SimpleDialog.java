/*
 * A modal dialog whose caller fills getContentPane() and then calls open. Because the dialog is
 * modal, open only returns after the dialog is hidden, and it returns the button that closed it or
 * null. Each given button that has no action gets one that records itself as the result and
 * disposes the dialog; close(button) does the same from code. The window close box disposes the
 * dialog and clears the result.
 */
package net.zenbevel.gui.components.controls;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;

public class SimpleDialog extends JDialog {

    private static final long serialVersionUID = -17797955916726094L;

    /**
     * content is the panel callers fill; root holds content above the button bar and is the actual
     * content pane.
     */
    private final JXPanel content;
    private final JXPanel root;

    /**
     * Set when the dialog is closed by a button or by close; null until then and after the close
     * box is used.
     */
    private BasicButton result;

    private Component parent;

    public SimpleDialog(Component parent, String title, BasicButton... buttons) {
        super(null != parent ? SwingUtilities.getWindowAncestor(parent) : null, title);
        setFont(GlobalFontSettings.standardFont);

        this.parent = parent;
        content = new JXPanel();
        root = new JXPanel();

        // w is the parent itself when it is a Window, otherwise its window ancestor; the dialog
        // reuses that window's first icon image.
        Window w = null;
        if (parent instanceof Window)
            w = (Window) parent;
        else if (parent != null)
            w = SwingUtilities.getWindowAncestor(parent);

        if (w != null && !w.getIconImages().isEmpty()) {
            setIconImage(w.getIconImages().iterator().next());
        }

        internalInit(buttons);

        setLocationRelativeTo(parent);
    }

    private void internalInit(final BasicButton... buttons) {
        setBackground(Color.WHITE);
        setResizable(false);
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                // escape hides the dialog
                if (e.getKeyChar() == '\u001b') {
                    // Hiding ends the wait in open but leaves result unchanged.
                    setVisible(false);
                }
            }
        });
        // Application modality is what makes setVisible(true) in open block until the dialog is
        // hidden.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // The close box then only runs the window listener below.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // The second row is a fixed 60px strip for the button bar, which is only added when
        // buttons are given.
        root.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow, fill:60px"));
        root.setBackground(Color.WHITE);
        root.add(content, CC.xy(1, 1));

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                super.windowClosed(e);

                dispose();
                // Cleared so that open returns null after the close box is used.
                result = null;
            }
        });

        if (buttons.length > 0) {
            JXPanel bb = new JXPanel();
            bb.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));
            bb.setLayout(new FlowLayout(FlowLayout.RIGHT));

            for (final BasicButton jb : buttons) {
                bb.add(jb);

                // Buttons that already have an action keep it, so they only close the dialog if
                // that action calls close.
                if (jb.getAction() == null) {
                    jb.setAction(new AbstractAction() {
                        private static final long serialVersionUID = 0L;

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            result = jb;
                            setVisible(false);
                            dispose();
                        }
                    });
                }
            }

            root.add(bb, CC.xy(1, 2));
        }

        setContentPane(root);
        validate();
    }

    /**
     * Callers get the inner panel rather than root, so added components sit above the button bar.
     */
    @Override
    public JXPanel getContentPane() {
        return content;
    }

    /**
     * pack sizes the dialog to its content before it is centred on the parent.
     */
    public BasicButton open() {
        pack();
        setLocationRelativeTo(parent);

        setVisible(true);

        return result;
    }

    /**
     * Uses the given size instead of pack.
     */
    public BasicButton open(Dimension size) {
        setSize(size);
        setLocationRelativeTo(parent);

        setVisible(true);

        return result;
    }

    /**
     * Closes the dialog from code, for example from a button's own action, and makes open return
     * the given button.
     */
    public void close(BasicButton button) {
        result = button;
        setVisible(false);
        dispose();
    }
}
