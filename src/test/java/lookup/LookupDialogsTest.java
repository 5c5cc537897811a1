/*
 * Checks the lookup dialogs on data reloaded before each test. rows shows a dialog, reads its
 * table and disposes it only on request, so a later pick can still use it. sorted builds a
 * VoucherDialog for a type code and an optional subsidiary id and sorts its rows, so only which
 * rows appear is asserted, not their order. The tests check that voucher lists show only open
 * balances, that a pick returns the Voucher entity, and that the withdrawal dialog filters by
 * customer code and returns a raw row.
 */
package lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.Variables;

import entity.Voucher;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import support.Gui;

public class LookupDialogsTest {

    @Before
    public void load() throws Exception {
        Gui.loadData();
    }

    private List<String> rows(LookupDialog dialog, boolean close) throws Exception {
        JTable table = Gui.show(dialog);
        List<String> rows = Gui.rows(table);
        if (close) {
            Gui.edt(dialog::dispose);
        }
        return rows;
    }

    private List<String> sorted(String type, Integer subsidiary) throws Exception {
        List<String> rows = rows(new VoucherDialog(null, type, subsidiary, Variables.getEntityManager()), true);
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void voucherDialogListsOpenBalancesByType() throws Exception {
        // The last column is the first amount minus the second: 300.00 − 100.00 = 200.00. On the
        // JV-002 row below, the empty second amount leaves 400.00.
        assertEquals(Arrays.asList("17 |  | AP-002 | Beta Supply | RR-9 | 300.00 | 100.00 | 200.00"), sorted("AP", null));
        assertEquals(Arrays.asList("4 | 02/09/2026 | AR-001 | Zeta Corp | DR-100 | 500.00 | 200.00 | 300.00"), sorted("AR", 1));
        // Subsidiary 2 has nothing open under AR, so the list is empty rather than an error.
        assertEquals(Collections.emptyList(), sorted("AR", 2));
        assertEquals(Collections.emptyList(), sorted("CV", null));
        List<String> advances = Arrays.asList("12 |  | PV-001 | Juan Cruz |  | 1,000.00 | 400.00 | 600.00",
                "15 |  | JV-002 | Juan Cruz |  | 400.00 |  | 400.00");
        assertEquals(advances, sorted("PV", null));
        // CACV for subsidiary 4 lists the same two advances as PV with no subsidiary.
        assertEquals(advances, sorted("CACV", 4));
        assertEquals(Arrays.asList("13 |  | PV-001 | Juan Cruz |  | 1,000.00 | 400.00 | 600.00"), sorted("PV1", null));
    }

    @Test
    public void voucherDialogGivesBackThePickedVoucher() throws Exception {
        VoucherDialog dialog = new VoucherDialog(null, "AR", null, Variables.getEntityManager());
        JTable table = Gui.show(dialog);
        Gui.pick(dialog, table, 0);
        Voucher voucher = (Voucher) dialog.getEntity();
        assertEquals(Integer.valueOf(4), voucher.getTransactionID());
        assertEquals("Zeta Corp", voucher.getSubsidiaryID().getSubsidiaryName());
    }

    @Test
    public void deliveriesNotSentToSalesByCustomer() throws Exception {
        List<String> c001 = Arrays.asList("W-1 | 01/03/2026 | Main Site | Cement | 150.00", "W-1 | 01/03/2026 | Main Site | Steel | 70.00");
        // Customer C001 sees only its two W-1 lines. With no code the later W-2 line appears as
        // well.
        assertEquals(c001, rows(new WithdrawalsummarySalesDialog(null, "C001", Variables.getEntityManager()), true));
        WithdrawalsummarySalesDialog dialog = new WithdrawalsummarySalesDialog(null, null, Variables.getEntityManager());
        List<String> all = rows(dialog, false);
        assertEquals(Arrays.asList(c001.get(0), c001.get(1), "W-2 | 01/04/2026 | Main Site | Cement | 30.00"), all);
        Gui.pick(dialog, dialog.table, 1);
        // Index 1 is the Steel line. This dialog gives back no entity, only the row values, with
        // the amount as a Double.
        assertNull(dialog.getEntity());
        assertEquals(Arrays.asList("W-1", "Main Site", "Steel", 70.0),
                Arrays.asList(dialog.getRow()[0], dialog.getRow()[2], dialog.getRow()[3], dialog.getRow()[4]));
    }
}
