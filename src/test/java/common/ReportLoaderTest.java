/*
 * Checks the ReportLoader report calls against one fixture loaded once for the class, using a
 * single shared EntityManager. Each check goes through shows, which runs a call the way the
 * program would and takes the opened report back from Gui.viewed as text with cells joined by "|".
 * It then asserts that each expected fragment appears. The tests cover the financial statements,
 * lists and ledgers, vouchers, check printing, reports filled from table models, and the print
 * buttons on two screens, which pick between general and subsidiary ledgers.
 */
package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Account;
import entity.Subsidiary;

import form.master.SubsidiaryMaster;
import form.report.LedgerReport;

import java.sql.Date;
import java.util.HashMap;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Gui;

public class ReportLoaderTest {

    /**
     * java.sql.Date.valueOf parses the yyyy-MM-dd form, which gives the start, end of January and
     * end of year for the fixture period.
     */
    private static final Date JAN1 = Date.valueOf("2026-01-01");
    private static final Date JAN31 = Date.valueOf("2026-01-31");
    private static final Date DEC31 = Date.valueOf("2026-12-31");
    private static EntityManager em;

    @BeforeClass
    public static void load() throws Exception {
        // Runs once for all tests, so every test reads the same data and none of these report
        // calls is expected to change it.
        Gui.loadData();
        em = Variables.getEntityManager();
    }

    /**
     * Runnable cannot throw checked exceptions, so this lets the lambdas call methods declared to
     * throw.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Runs the call as the program does and checks that the report it opens shows every part.
     */
    private static void shows(Call call, String... parts) throws Exception {
        String report = Gui.viewed(() -> {
            call.run();
            // The null return only satisfies the value-returning call that Gui.viewed expects.
            return null;
        });
        for (String part : parts) {
            // The failure message carries the whole rendered report, so a mismatch shows what was
            // actually printed.
            assertTrue(report + " lacks " + part, report.contains(part));
        }
    }

    @Test
    public void statementsAddUp() throws Exception {
        // Cash in Bank 3,300.00 traces as the 5,000.00 opening debit, minus 1,000.00, plus 200.00,
        // minus 800.00, minus 100.00. Debit and credit totals both reach 6,000.00.
        shows(() -> ReportLoader.showTrialBalance(DEC31, em), "Trial Balance as of 12/31/2026", "Accounts Payable|0.00|200.00|",
                "Capital|0.00|5,300.00|", "Cash in Bank|3,300.00|0.00|", "Total|6,000.00|6,000.00|");
        // For January alone the opening balance drops out, so Cash in Bank nets to a 1,700.00
        // credit: 1,000 + 800 + 100 − 200.
        shows(() -> ReportLoader.showTrialBalancePeriod(JAN1, JAN31, em), "Cash in Bank|0.00|1,700.00|", "Supplies Expense|1,500.00|0.00|",
                "Total|2,400.00|2,400.00|");
        // The assets total is 600 + 600 + 3,300 = 4,500.00.
        shows(() -> ReportLoader.showBalanceSheet(DEC31, em),
                "Assets|Accounts Receivable|600.00|Advances to Employees|600.00|Cash in Bank|3,300.00|Total|4,500.00|",
                "Liabilities|Accounts Payable|200.00|Total|200.00|Equity|Capital|5,300.00|Total|5,300.00|");
        // Net income is 500.00 of sales minus 1,500.00 of supplies, which gives −1,000.00.
        shows(() -> ReportLoader.showProfitAndLoss(JAN1, JAN31, em),
                "Income|Sales|500.00|Total|500.00|Expenses|Supplies Expense|1,500.00|Total|1,500.00|Net Income|-1,000.00|");
        // Only 400.00 of the 1,500.00 supplies expense belongs to the requested branch, so net
        // income is −400.00.
        shows(() -> ReportLoader.showByBranchLedger(JAN1, JAN31, 4, em), "Expenses|Supplies Expense|400.00|Total|400.00|Net Income|-400.00|");
    }

    @Test
    public void listsAndLedgers() throws Exception {
        // Customers come out by name, so Alpha Trading (C002) comes before Zeta Corp (C001) even
        // though its code sorts later.
        shows(() -> ReportLoader.showSubsidiary("Customer", em), "Subsidiaries: Customer|Alpha Trading|C002|A|Zeta Corp|C001|A|");
        shows(() -> ReportLoader.showAccount("Assets", em), "1|Cash in Bank|2|Accounts Receivable|4|Advances to Employees|");
        shows(() -> ReportLoader.showGeneralLedger(null, JAN1, DEC31, em), "Sales|Zeta Corp|Sale to Zeta|0.00|500.00|", "Total|4,100.00|4,100.00|");
        // The account totals of 200.00 debit and 1,900.00 credit (1,000 + 800 + 100) leave out the
        // 5,000.00 opening balance.
        shows(() -> ReportLoader.showGeneralLedger(1, JAN1, DEC31, em), "01/12/2026|PV-001|Cash in Bank|Juan Cruz|Advance to Juan|0.00|1,000.00|",
                "Total|200.00|1,900.00|");
        shows(() -> ReportLoader.showSubsidiaryLedger(2, JAN1, DEC31, 1, em), "01/20/2026|CR-001|Accounts Receivable|Zeta Corp|Collected|0.00|200.00|",
                "Total|500.00|200.00|");
        // Without an account, the subsidiary's credits add the 500.00 Sales line to the 200.00
        // collection, giving 700.00.
        shows(() -> ReportLoader.showSubsidiaryLedger(JAN1, DEC31, 1, em), "Total|500.00|700.00|");
        // The end date comes first here and the start date second.
        shows(() -> ReportLoader.showPettyCashReport(DEC31, JAN1, em), "PV-001|01/12/2026|Advance to Juan|1,000.00|Total|1,000.00|");
    }

    @Test
    public void vouchersWithTheirLines() throws Exception {
        shows(() -> ReportLoader.showJournalVoucher("JV-002", em),
                "Journal Voucher JV-002|Date: 01/28/2026|Particulars: Liquidation|Supplies Expense|Juan Cruz|400.00|0.00|",
                "Advances to Employees|Juan Cruz|0.00|400.00|Total|400.00|400.00|");
        shows(() -> ReportLoader.showAccountsPayable("AP-002", em), "Accounts Payable Voucher AP-002|", "Total|300.00|300.00|");
        shows(() -> ReportLoader.showCheckVoucher("CV-001", em), "Check Voucher CV-001|", "Total|800.00|800.00|");
        shows(() -> ReportLoader.showCashVoucher("CV-002", em), "Cash Voucher CV-002|", "Total|100.00|100.00|");
        shows(() -> ReportLoader.showLiquidationVoucher("JV-002", em), "Liquidation Voucher JV-002|", "Total|400.00|400.00|");
        shows(() -> ReportLoader.showPettyCashVoucher("PV-001", em), "Petty Cash Voucher PV-001|", "Total|1,000.00|1,000.00|");
        shows(() -> ReportLoader.showOfficialReceipt("CR-001", em), "Official Receipt CR-001|", "Total|200.00|200.00|");
        shows(() -> ReportLoader.showAccountsReceivable("AR-001", em),
                "Sales Invoice AR-001|Customer: Zeta Corp|Date: 01/10/2026|Sales|Sale to Zeta|500.00|Total|500.00|");
        // The given amount is echoed as passed, 250.5 without formatting, and the totals stay
        // empty.
        shows(() -> ReportLoader.showReceipt("P-7", em, 250.5), "Payment P-7, amount 250.5|Total|||");
    }

    @Test
    public void checkPrintsItsAmountInWordsAndNeedsAPayee() throws Exception {
        // The payee is upper-cased and the amount appears twice: formatted, and in capital words
        // ending in "ONLY".
        shows(() -> ReportLoader.showCheck("Beta Supply", JAN31, 1234.56, em), "01/31/2026|",
                "Pay to the order of BETA SUPPLY    1,234.56|ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 56/100 ONLY|");
        try {
            ReportLoader.showCheck(null, JAN31, 1500.0, em);
            throw new AssertionError("a check without payee was printed");
        } catch (NullPointerException expected) {
            // A missing payee throws, and the check confirms no transaction is left open on the
            // shared EntityManager afterwards.
            assertFalse(em.getTransaction().isActive());
        }
    }

    @Test
    public void tableModelsFillReports() throws Exception {
        // The model's rows show up in the report in column order, Kappa, K1, A.
        DefaultTableModel subsidiaries = new DefaultTableModel(new Object[][] {{"Kappa", "K1", "A"}},
                new Object[] {"SubsidiaryName", "SubsidiaryCode", "Status"});
        shows(() -> ReportLoader.loadReport("Subsidiary", subsidiaries), "Kappa|K1|A|");
        DefaultTableModel balances = new DefaultTableModel(new Object[][] {{"Cash", 10.0, 0.0}, {"Sales", 0.0, 10.0}},
                new Object[] {"AccountName", "Debit", "Credit"});
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("transDate", JAN31);
        // The transDate parameter supplies the title date, and the 10.00 totals are summed from
        // the model's Debit and Credit columns.
        shows(() -> ReportLoader.loadReport("TrialBalance", parameters, balances),
                "Trial Balance as of 01/31/2026|Cash|10.00|0.00|Sales|0.00|10.00|Total|10.00|10.00|");
    }

    @Test
    public void printButtonsChooseTheirReport() throws Exception {
        SubsidiaryMaster master = Gui.create(SubsidiaryMaster::new);
        JTable table = Gui.find(master, "subsidiaryTable");
        // Row 2 in the list order is Beta Supply, so printing lists the Supplier type.
        Gui.edt(() -> table.setRowSelectionInterval(2, 2));
        shows(() -> Gui.click(master, "printButton"), "Subsidiaries: Supplier|Beta Supply|");
        LedgerReport ledger = Gui.create(LedgerReport::new);
        BaseLookup account = Gui.find(ledger, "accountIdField");
        BaseLookup subsidiary = Gui.find(ledger, "subsidiaryLookUp");
        // With neither lookup set the button prints the General Ledger over every account, with
        // the same 4,100.00 totals as a null account.
        shows(() -> Gui.click(ledger, "printButton"), "General Ledger", "Total|4,100.00|4,100.00|");
        Gui.edt(() -> account.setEntity(em.find(Account.class, 2)));
        shows(() -> Gui.click(ledger, "printButton"), "General Ledger", "Total|500.00|200.00|");
        Gui.edt(() -> subsidiary.setEntity(em.find(Subsidiary.class, 1)));
        // Once a subsidiary is chosen the button switches to the Subsidiary Ledger.
        shows(() -> Gui.click(ledger, "printButton"), "Subsidiary Ledger", "Total|500.00|200.00|");
        Gui.edt(() -> account.setEntity(null));
        // Clearing the account widens the subsidiary ledger to all accounts, which raises the
        // credits from 200.00 to 700.00.
        shows(() -> Gui.click(ledger, "printButton"), "Subsidiary Ledger", "Total|500.00|700.00|");
    }
}
