/*
 * Exercises the ledger report screen. Before each test it reloads the data and builds a new
 * screen, and disposes the screen afterwards. choose sets a lookup's entity straight from the
 * EntityManager by id, and load clicks the load button and returns the running balance text. The
 * tests check the default period, an account ledger, a subsidiary ledger with and without an
 * account, an empty load, copying, and picking through the lookup dialogs.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.toedter.calendar.JDateChooser;

import common.Variables;

import entity.Account;
import entity.Subsidiary;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.Gui;

public class LedgerReportTest {

    private LedgerReport ledger;
    private JTable table;

    @Before
    public void open() throws Exception {
        Gui.loadData();
        ledger = Gui.create(LedgerReport::new);
        table = Gui.find(ledger, "resultTable");
    }

    @After
    public void close() throws Exception {
        Gui.edt(ledger::dispose);
    }

    private void choose(String lookup, Class type, int id) throws Exception {
        BaseLookup field = Gui.find(ledger, lookup);
        // em.find gives null for an unknown id, which would leave the lookup empty.
        Gui.edt(() -> field.setEntity(Variables.getEntityManager().find(type, id)));
    }

    private String load() throws Exception {
        Gui.click(ledger, "loadButton");
        return ((JFormattedTextField) Gui.find(ledger, "runningBalanceField")).getText();
    }

    @Test
    public void periodDefaultsToTheSetting() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The dates come from the setting, which gives 2026-01-01 to 2026-12-31.
        assertEquals("2026-01-01", format.format(((JDateChooser) Gui.find(ledger, "fromDateField")).getDate()));
        assertEquals("2026-12-31", format.format(((JDateChooser) Gui.find(ledger, "toDateField")).getDate()));
    }

    @Test
    public void loadsAnAccountLedgerWithItsBeginningBalance() throws Exception {
        choose("accountIdField", Account.class, 1);
        // 3,300.00 = 5,000.00 opening − 1,000 + 200 − 800 − 100. The opening row is dated the day
        // before the period start.
        assertEquals("3,300.00", load());
        assertEquals(Arrays.asList(
                " | 12/31/2025 |  |  | Beginning Balance | 5,000.00 | 0.00",
                "PV-001 | 01/12/2026 | Cash in Bank | Juan Cruz | Advance to Juan | 0.00 | 1,000.00",
                "CR-001 | 01/20/2026 | Cash in Bank |  | Collection from Zeta | 200.00 | 0.00",
                "CV-001 | 01/25/2026 | Cash in Bank |  | Payment to Beta | 0.00 | 800.00",
                "CV-002 | 01/30/2026 | Cash in Bank |  | Part payment to Beta | 0.00 | 100.00"), Gui.rows(table));
        choose("accountIdField", Account.class, 7);
        // Account 7 holds a credit balance, so the running balance is debit minus credit, 0 −
        // 5,300 = −5,300.00.
        assertEquals("-5,300.00", load());
        assertEquals(Arrays.asList(" | 12/31/2025 |  |  | Beginning Balance | 0.00 | 5,300.00"), Gui.rows(table));
    }

    @Test
    public void loadsASubsidiaryLedgerWithAndWithoutAnAccount() throws Exception {
        choose("subsidiaryLookUp", Subsidiary.class, 1);
        // 300 opening − 500 − 200 + 500 = 100.00. In this ledger the date leads each row, while
        // the account ledger above leads with the voucher number.
        assertEquals("100.00", load());
        assertEquals(Arrays.asList(
                "12/31/2025 |  |  |  | Beginning Balance | 300.00 | 0.00",
                "01/10/2026 | AR-001 | Sales | Zeta Corp | Sale to Zeta | 0.00 | 500.00",
                "01/20/2026 | CR-001 | Accounts Receivable | Zeta Corp | Collected | 0.00 | 200.00",
                "02/09/2026 | AR-001 | Accounts Receivable | Zeta Corp | Sale to Zeta | 500.00 | 0.00"), Gui.rows(table));
        choose("accountIdField", Account.class, 5);
        // With account 5 added, only the Sales line is left: 0 − 500 = −500.00.
        assertEquals("-500.00", load());
        assertEquals(Arrays.asList("01/10/2026 | AR-001 | Sales | Zeta Corp | Sale to Zeta | 0.00 | 500.00"), Gui.rows(table));
        choose("subsidiaryLookUp", Subsidiary.class, 3);
        choose("accountIdField", Account.class, 3);
        Gui.edt(() -> ((JDateChooser) Gui.find(ledger, "fromDateField")).setDate(java.sql.Date.valueOf("2026-02-01")));
        assertEquals("-200.00", load());
        // Moving the start to 02/01 dates the opening row 01/31, with debits and credits shown
        // separately rather than netted.
        assertEquals("01/31/2026 |  |  |  | Beginning Balance | 900.00 | 300.00", Gui.rows(table).get(0));
    }

    @Test
    public void loadWithNeitherLookupShowsNothing() throws Exception {
        assertEquals("0.00", load());
        // With neither lookup set the table stays empty and the balance is 0.00.
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void copiesEveryRow() throws Exception {
        choose("accountIdField", Account.class, 1);
        load();
        Gui.edt(() -> table.setRowSelectionInterval(2, 2));
        Gui.click(ledger, "copyButton");
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // Copy takes all 5 rows, although only row 2 is selected, and the selection is unchanged
        // afterwards.
        assertEquals(5, copied.split("\n").length);
        assertEquals(2, table.getSelectedRow());
        assertEquals(1, table.getSelectedRowCount());
    }

    @Test
    public void lookupsPickAndEmpty() throws Exception {
        BaseLookup account = Gui.find(ledger, "accountIdField");
        // The lookup button opens a dialog, whose list rows read "id | name" for accounts and "id
        // | name | code" for subsidiaries.
        JDialog dialog = Gui.clickOpening(account, "lookupButton");
        JTable list = Gui.find(dialog, "resultTable");
        Gui.pick(dialog, list, Gui.rows(list).indexOf("1 | Cash in Bank"));
        assertEquals(Integer.valueOf(1), ((Account) account.getEntity()).getAccountID());
        assertEquals("Cash in Bank", ((JTextField) Gui.find(account, "entityField")).getText());
        BaseLookup subsidiary = Gui.find(ledger, "subsidiaryLookUp");
        dialog = Gui.clickOpening(subsidiary, "lookupButton");
        list = Gui.find(dialog, "resultTable");
        Gui.pick(dialog, list, Gui.rows(list).indexOf("1 | Zeta Corp | C001"));
        assertEquals("Zeta Corp", ((Subsidiary) subsidiary.getEntity()).getSubsidiaryName());
        Gui.click(account, "clearButton");
        assertNull(account.getEntity());
        assertEquals("", ((JTextField) Gui.find(account, "entityField")).getText());
        // With the account cleared, load falls back to Zeta Corp's own ledger: the same 100.00 as
        // in the subsidiary test.
        assertEquals("100.00", load());
    }
}
