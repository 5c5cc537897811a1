/*
 * Builds the main form on fixture data and uses its two menu items. It then checks that the
 * desktop holds exactly two internal frames, listed newest first: the ledger report at index 0 and
 * the subsidiary master at index 1.
 */
package form;

import static org.junit.Assert.assertEquals;

import form.master.SubsidiaryMaster;
import form.report.LedgerReport;

import javax.swing.JDesktopPane;

import org.junit.Test;

import support.Gui;

public class MainFormTest {

    @Test
    public void menuOpensBothScreens() throws Exception {
        Gui.loadData();
        MainForm main = Gui.create(MainForm::new);
        Gui.edt(() -> main.setVisible(true));
        JDesktopPane desktop = Gui.find(main, "desktopPane");
        Gui.click(main.getJMenuBar(), "subsidiaryMenuItem");
        Gui.click(main.getJMenuBar(), "ledgerMenuItem");
        assertEquals(2, desktop.getAllFrames().length);
        assertEquals(LedgerReport.class, desktop.getAllFrames()[0].getClass());
        assertEquals(SubsidiaryMaster.class, desktop.getAllFrames()[1].getClass());
        Gui.edt(main::dispose);
    }
}
