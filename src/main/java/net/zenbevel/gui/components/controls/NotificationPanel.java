/*
 * Shows a one-line status message with an icon, tinting the bar and the message by the kind of
 * notification, and optionally a second text at the right edge. setNotification looks up the
 * colour and image for a Notification in two maps filled for every constant. clearPanel returns to
 * the EMPTY colour with no icon.
 */
package net.zenbevel.gui.components.controls;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.zenbevel.gui.components.globalSettings.GlobalColorSettings;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

public class NotificationPanel extends JPanel {
    
    private static final long serialVersionUID = 1651784313685050397L;

    public enum Notification {
        INFO, VALID, ERROR, WARNING, EMPTY
    }

    private BasicLabel messageTextPane;
    private BasicLabel rightMessageTextPane;
    private BasicLabel iconLabel;

    private HashMap<Notification, Color> colors;
    private HashMap<Notification, String> images;

    public NotificationPanel() {
        initComponents();
    }

    public NotificationPanel(final String rightSideText) {
        initComponents();

        // The right-hand label exists only when this constructor is used. With the no-argument
        // constructor rightMessageTextPane stays null, and setRightSideText or removeRightSideText
        // then throw a NullPointerException.
        rightMessageTextPane = new BasicLabel(rightSideText);
        rightMessageTextPane.setFont(GlobalFontSettings.f_smal);
        add(rightMessageTextPane, CC.xy(6, 2, CellConstraints.RIGHT, CellConstraints.DEFAULT));

    }

    private void initComponents() {
        // Columns: 5px gap, 14px icon, 5px gap, message, growing gap, right text, 5px gap. The
        // growing gap pushes the right text to the far edge.
        setLayout(new FormLayout("5px, 14px, 5px, fill:pref, 5px:grow, pref, 5px", "2px, pref, 2px"));

        colors = new HashMap<Notification, Color>();
        colors.put(Notification.INFO, new Color(245, 245, 245));
        colors.put(Notification.VALID, new Color(220, 255, 220));
        colors.put(Notification.ERROR, new Color(255, 220, 220));
        colors.put(Notification.WARNING, new Color(255, 245, 215));
        colors.put(Notification.EMPTY, new Color(245, 245, 245));

        images = new HashMap<Notification, String>();
        images.put(Notification.INFO, "img/info_smal.png");
        images.put(Notification.VALID, "img/ok_14x14.png");
        images.put(Notification.ERROR, "img/error_14x14.png");
        images.put(Notification.WARNING, "img/warn_14x14.png");
        images.put(Notification.EMPTY, "img/info_smal.png");

        messageTextPane = new BasicLabel();
        add(messageTextPane, CC.xy(4, 2));
        iconLabel = new BasicLabel();
        add(iconLabel, CC.xy(2, 2));

        setBorder(BorderFactory.createLineBorder(GlobalColorSettings.GRAY_THEME_PANELGREY1));

    }

    public void setNotification(Notification notification, final String message) {
        final BasicLabel text = messageTextPane;
        text.setText(message);
        text.setBackground(colors.get(notification));
        iconLabel.setIcon(BasicIcon.create(images.get(notification)));
        setBackground(colors.get(notification));
        // Revalidation follows because the new text can change the preferred width.
        revalidate();
        repaint();
    }

    public void clearPanel() {

        messageTextPane.setText("");
        messageTextPane.setBackground(colors.get(Notification.EMPTY));
        // Unlike setNotification with EMPTY, which shows the info image, clearing removes the icon
        // entirely.
        iconLabel.setIcon(null);
        setBackground(colors.get(Notification.EMPTY));
        revalidate();
        repaint();
    }

    public void setRightSideText(final String text) {
        rightMessageTextPane.setText(text);
    }

    public void removeRightSideText() {
        rightMessageTextPane.setText("");
    }
}
