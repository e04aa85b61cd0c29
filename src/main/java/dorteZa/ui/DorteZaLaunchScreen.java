/*
 * Builds an undecorated splash window whose blue panel stacks a logo chosen by the current locale,
 * an animated busy indicator and bold loading text in one column. If the locale-specific logo
 * cannot be created, the EN image is used instead. The window takes its size from the panel's
 * preferred size, is centred on screen, and exits the JVM when closed.
 */
package dorteZa.ui;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.painter.BusyPainter;
import org.evlazo.dorteza.ProjectManager;

/**
 * This class is the application launch screen class.  It will show up when the user
 * launches the application and close when the main UI is created.
 */
public class DorteZaLaunchScreen extends JFrame {
    private static final long serialVersionUID = 5233586546433366152L;

    public DorteZaLaunchScreen() {
        super("AirQ+");
        this.setUndecorated(true);
        this.setAlwaysOnTop(false);
        getContentPane().setLayout(new BorderLayout(0, 0));

        // Rows 2, 4 and 6 hold the logo, spinner and text, and column 2 holds the content, each
        // surrounded by fixed 30px gaps.
        JPanel splashScreen = new JPanel(new FormLayout(
            "30px, fill:pref,30px", // 1 column + borders
            "30px, fill:pref, 30px, fill: pref,30px, fill: pref, 30px")); // 3 rows + borders

        splashScreen.setBackground(GlobalColorSettings.WHO_BLUE);

        Locale locale = ProjectManager.getInstance().getCurrentLocale();
        BasicIcon logo;
        try {
            // The image name comes from the locale text, so a locale "fr" asks for
            // "img/WHO-FR-W-H.png". A locale with a country part yields a name like
            // "WHO-FR_FR-W-H.png".
            logo = BasicIcon.create("img/WHO-" + locale.toString().toUpperCase() + "-W-H.png");
        } catch (Exception e) {
            logo = BasicIcon.create("img/WHO-EN-W-H.png");
        }
        
        // Covers the case where create returns null rather than throwing, so the scale call below
        // always has an icon.
        if (logo == null) {
            logo = BasicIcon.create("img/WHO-EN-W-H.png");
        }

        JLabel logoLabel = new JLabel();
        logoLabel.setIcon(logo.scaleToHeigth(90));
        splashScreen.add(logoLabel, CC.xy(2, 2));

        JXBusyLabel busyLabel = new JXBusyLabel();
        busyLabel.setPreferredSize(new Dimension(32, 32));
        // The empty icon reserves the same 32x32 area the painter draws in.
        busyLabel.setIcon(new EmptyIcon(32, 32));
        BusyPainter painter = new BusyPainter(32);
        painter.setPoints(10); // ten points
        painter.setBaseColor(Color.WHITE);
        // The highlight colour equals the panel background.
        painter.setHighlightColor(GlobalColorSettings.WHO_BLUE);
        busyLabel.setBusyPainter(painter);
        busyLabel.setBusy(true); // we are indeed busy/loading
        splashScreen.add(busyLabel, CC.xy(2, 4, CellConstraints.CENTER, CellConstraints.CENTER));

        BasicLabel dortezaText = new BasicLabel(
                "<html><center>" + Messages.getString("DorteZaLaunchScreen.HtmlTxt.LoadingTxt") + "</center></html>");
        dortezaText.setOpaque(false);
        dortezaText.setForeground(Color.WHITE);
        dortezaText.setFont(new Font(dortezaText.getFont().getName(), Font.BOLD, 24));
        splashScreen.add(dortezaText, CC.xy(2, 6, CellConstraints.CENTER, CellConstraints.CENTER));
        
        getContentPane().add(splashScreen);
        // No pack() is called, so this minimum is what sizes the window: the frame is enlarged to
        // it. Undecorated frames add no border insets.
        setMinimumSize(splashScreen.getPreferredSize());

        setIconImage(BasicIcon.create("img/WHO-EN-W-H_icon.png").getImage());
        // Called after sizing, because centring uses the window's current size.
        setLocationRelativeTo(null);
        // Applies only to a close request; dispose() does not exit the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * For testing only: shows the launch screen, then shows a second
     * launch screen and immediately disposes that one.
     */
    public static void main(String[] args) {
        JFrame frame = new DorteZaLaunchScreen();
        frame.setVisible(true);
        JFrame frame2 = new DorteZaLaunchScreen();
        frame2.setVisible(true);
        frame2.dispose();
    }

}
