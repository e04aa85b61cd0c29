/*
 * Entry point that prepares the application and hands over from the launch screen to the main
 * window. It initialises the project manager and applies its locale to look-and-feel and number
 * formats. It then shows the launch screen, enforces one running instance, optionally opens the
 * economic module dialog, and builds the main panel. Each failure shows a dialog, disposes the
 * launch screen and returns. The main panel stacks a header above the shared main panel.
 */
package dorteZa.ui;

import dorteZa.ui.components.AirQLookAndFeelSettings;
import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.AirQMainPanel;
import dorteZa.ui.mainPanel.HeaderPanel;
import dorteZa.ui.plugins.economic.EconomicModuleUiManager;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Locale;

import javax.swing.JFrame;

import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;

public class DorteZaMain extends JXPanel {

    private static final long serialVersionUID = -3739834827921892173L;
    private HeaderPanel headerPanel;
    private AirQMainPanel dorteZaMainPanel;

    public static void main(String[] args) {
        // These properties are set before any window is created, so the look-and-feel
        // initialisation can pick them up.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", "AirQ+");
        boolean debug = false;

        // Any argument equal to "-debug" enables debug mode, and other arguments are ignored.
        for (String param : args) {
            if (param.equals("-debug")) {
                debug = true;
            }
        }

        // initialize the project manager
        try {
           // Any exception from obtaining the instance is caught here, before the later unguarded
           // calls to it.
           ProjectManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showAlertDialog(null, 
                Messages.getString("DorteZaMain.DlgAlert.StartingError"), e.getMessage(), e);
            return;
        }
        
        Locale locale = ProjectManager.getInstance().getCurrentLocale();
        AirQLookAndFeelSettings.setGeneralLookAndFeelSetting(locale);
        // The locale is applied before any window is built, so every UI piece formats with it.
        AirQNumberFormats.getInstance().setLocale(locale);

        // the following code shows the launch screen, and only disposes it when the main frame is ready as well
        JFrame splashScreenFrame = new DorteZaLaunchScreen();
        splashScreenFrame.setVisible(true);
        // Debug mode and any OS name starting with "mac" (e.g. "Mac OS X") skip the lock, so
        // several instances may run there.
        if (!debug && !System.getProperty("os.name").toLowerCase().startsWith("mac") && !acquireInstanceLock()) {
            DialogHelper.showInfoDialog(null, 
                Messages.getString("DorteZaMain.DlgInfo.OtherInstanceRunning"), 
                        "<html>" + Messages.getString("DorteZaMain.HtmlTxt.RestartPc") + "</html>");
            splashScreenFrame.dispose();
            return;
        }

        if (ProjectManager.getInstance().isEconomicModuleInstalled()) {
            EconomicModuleUiManager.EconomicModuleEnableDialog().open();
        }

        DorteZaMain mainPanel;
        // initialize models and ui elements
        try {
            mainPanel = new DorteZaMain();
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showAlertDialog(null, 
                Messages.getString("DorteZaMain.DlgAlert.StartingError"), e.getMessage(), e);
            splashScreenFrame.dispose();
            return;
        }

        JFrame frame = new JFrame();
        frame.setIconImage(BasicIcon.create("img/WHO-EN-W-H_icon.png").getImage());
        frame.setTitle("AirQ+");
        frame.getContentPane().add(mainPanel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setMinimumSize(new Dimension(700, 400));
        // The width is 1200 above 1200 pixels, 1080 above 1080, else 400. The height is 850 above
        // 850, else 400. A 1024x768 screen requests 400x400, which the earlier minimum enlarges to
        // 700x400.
        frame.setSize(screenSize.width > 1200 ? 1200 : screenSize.width > 1080 ? 1080 : 400, screenSize.height > 850 ? 850 : 400);
        frame.setLocationRelativeTo(null);

        // The launch screen closes only once the main frame is fully built.
        splashScreenFrame.dispose();
        frame.setVisible(true);
    }

    // Returns false if another instance holds the lock file, true otherwise.
    private static boolean acquireInstanceLock() {
        try {
            // The path is relative to the working directory.
            final File file = new File("DorteZa.lck");
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            // tryLock yields null when another process holds the lock. It throws if this JVM
            // already holds it, which lands in the catch below.
            final FileLock fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock == null) {
                return false;
            }
            // The lock stays held for the JVM's lifetime. At exit it is released, the file is
            // closed and then deleted, and errors are ignored.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    try {
                        fileLock.release();
                        randomAccessFile.close();
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O failure counts as success, so startup is not blocked.
            return true;
        }
    }

    public DorteZaMain() {
        // Project data is initialised before the components are created.
        ProjectManager.getInstance().initProjectData();
        initComponents();
    }

    private void initComponents() {
        // The shared instance from getInstance is used rather than a new panel.
        dorteZaMainPanel = AirQMainPanel.getInstance();

        headerPanel = new HeaderPanel();

        // One growing column; the header row keeps its preferred height and the second row takes
        // the remaining space.
        this.setLayout(new FormLayout("fill:pref:grow", "pref, fill:pref:grow"));

        this.add(headerPanel, CC.xy(1, 1));
        this.add(dorteZaMainPanel, CC.xy(1, 2));
    }
}
