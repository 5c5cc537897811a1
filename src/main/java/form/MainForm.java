/*
 * Builds the application window: a desktop pane filling the frame and a File menu with two items.
 * Each item creates a new screen on every click, a subsidiary master or a ledger report, titles it
 * and shows it inside the desktop as an internal frame, so repeated clicks open several copies.
 * main builds and shows the window on the Swing event thread.
 */
package form;

import form.master.SubsidiaryMaster;
import form.report.LedgerReport;

import javax.swing.JInternalFrame;

/**
 * Main window: a desktop whose menu opens the screens as internal frames.
 */
public class MainForm extends javax.swing.JFrame {

    public MainForm() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        desktopPane = new javax.swing.JDesktopPane();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        subsidiaryMenuItem = new javax.swing.JMenuItem();
        ledgerMenuItem = new javax.swing.JMenuItem();

        // Closing the main window ends the JVM, and every internal frame with it.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Accounting");
        setPreferredSize(new java.awt.Dimension(1200, 800));

        desktopPane.setName("desktopPane"); // NOI18N
        // The BorderLayout center gives the desktop all the room; the menu bar is set on the
        // frame, not in the content pane.
        getContentPane().add(desktopPane, java.awt.BorderLayout.CENTER);

        fileMenu.setMnemonic('F');
        fileMenu.setText("File");
        fileMenu.setName("fileMenu"); // NOI18N

        subsidiaryMenuItem.setText("Subsidiary Master");
        subsidiaryMenuItem.setName("subsidiaryMenuItem"); // NOI18N
        subsidiaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subsidiaryMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(subsidiaryMenuItem);

        ledgerMenuItem.setText("Ledger");
        ledgerMenuItem.setName("ledgerMenuItem"); // NOI18N
        ledgerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ledgerMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(ledgerMenuItem);

        menuBar.add(fileMenu);

        setJMenuBar(menuBar);

        // pack sizes the frame from the preferred size of 1200 by 800 set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void subsidiaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subsidiaryMenuItemActionPerformed
        open(new SubsidiaryMaster(), "Subsidiary Master");
    }//GEN-LAST:event_subsidiaryMenuItemActionPerformed

    private void ledgerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ledgerMenuItemActionPerformed
        open(new LedgerReport(), "Ledger");
    }//GEN-LAST:event_ledgerMenuItemActionPerformed

    /**
     * The frame is added to the desktop before it is shown so it appears inside it; position and
     * size are not set here and come from the frame itself.
     */
    private void open(JInternalFrame frame, String title) {
        frame.setTitle(title);
        desktopPane.add(frame);
        frame.setVisible(true);
    }

    public static void main(String args[]) {
        // Window creation is queued onto the event dispatch thread, where Swing components are
        // meant to be built.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainForm().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JDesktopPane desktopPane;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem ledgerMenuItem;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem subsidiaryMenuItem;
    // End of variables declaration//GEN-END:variables
}
