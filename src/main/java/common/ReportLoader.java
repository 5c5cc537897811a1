/*
 * Builds and displays accounting reports from compiled JasperReports templates loaded from the
 * classpath at report/<name>.jasper. Each public show method packs its arguments into a parameter
 * map, under the names the template expects, and passes it to a loader. Most of them catch
 * failures and show the message in a dialog; showReceipt, showCheck and the public TableModel
 * loaders let exceptions reach the caller. A loader fills the template either from a Swing
 * TableModel or from the JDBC Connection unwrapped from a JPA EntityManager. It then opens the
 * result in a viewer window, writes a PDF to the temp directory and opens it, or exports plain
 * text and sends it to the default printer. The EntityManager loaders begin a transaction only
 * when none is active and roll back only the one they began.
 */
package common;

import converter.NumberToWordsConverter;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;

import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds no fields, so calls share no state apart from the EntityManager the caller passes in.
 */
public class ReportLoader {

    /**
     * Fills the CheckVoucher template with a payment id and an amount, passing the amount through
     * untyped so the template decides how to read it. JRException is not caught here.
     */
    public static void showReceipt(String paymentID, EntityManager entityManager, Object amount)
            throws JRException {
        HashMap hm = new HashMap();
        hm.put("paymentID", paymentID);
        hm.put("amount", amount);
        loadReport("CheckVoucher", hm, entityManager);
    }

    /**
     * Only JRException is caught, so a runtime exception from the transaction calls or the fill
     * still reaches the caller.
     */
    public static void showSubsidiary(String subsidiarytypeDesc, EntityManager em) {
        try {

            HashMap hm = new HashMap();
            hm.put("SubsidiaryTypeDesc", subsidiarytypeDesc);

            loadReport("Subsidiary", hm, em);
        } catch (JRException ex) {
            // A null parent makes Swing centre the dialog on the screen rather than over a window.
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showAccount(String headAccountDesc, EntityManager em) {
        try {

            HashMap hm = new HashMap();
            hm.put("HeadAccountDesc", headAccountDesc);

            loadReport("ChartAccounts", hm, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Fills from a table model with an empty parameter map, so template parameters keep their
     * defaults. Each table row becomes one record, and fields are matched to the model's column
     * names.
     */
    public static void loadReport(String reportName, TableModel tm)
            throws JRException {

        JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jp = JasperFillManager.fillReport(jr, new HashMap(), new JRTableModelDataSource(tm));
        // Passing false means closing the viewer window does not exit the JVM.
        JasperViewer.viewReport(jp, false);
    }

    /**
     * Same as the overload above, but template parameters come from the caller's map.
     */
    public static void loadReport(String reportName, HashMap hm, TableModel tm) throws JRException {

        JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jp = JasperFillManager.fillReport(jr, hm, new JRTableModelDataSource(tm));
        JasperViewer.viewReport(jp, false);
    }

    /**
     * The template's own queries run over the EntityManager's connection. If the caller already
     * has a transaction open, the flag stays false and that transaction is neither begun nor ended
     * here. Otherwise one is begun for the fill and always rolled back.
     */
    private static void loadReport(String reportName, HashMap hm, EntityManager entitymanager)
            throws JRException {
        // Records whether this call owns the transaction, so the finally block ends only a
        // transaction it started.
        boolean active = false;
        if (!entitymanager.getTransaction().isActive()) {
            entitymanager.getTransaction().begin();
            active = true;
        }
        try {
            JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jp = JasperFillManager.fillReport(jr, hm, entitymanager.unwrap(Connection.class));
            JasperViewer.viewReport(jp, false);
        } finally {
            // The fill only reads, so the transaction opened here is rolled back rather than
            // committed, also when the load or fill fails.
            if (active) {
                entitymanager.getTransaction().rollback();
            }
        }
    }

    /**
     * Writes the filled report to <tmpdir>/<reportName>.pdf and opens it with the desktop's
     * default handler. For example, "TrialBalance" becomes TrialBalance.pdf in java.io.tmpdir. The
     * name is fixed per report, so each call overwrites the previous file for that report.
     */
    private static void loadReportAsPDF(String reportName, HashMap hm, EntityManager entitymanager)
            throws JRException, IOException {
        boolean active = false;
        if (!entitymanager.getTransaction().isActive()) {
            entitymanager.getTransaction().begin();
            active = true;
        }
        try {
            JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jp = JasperFillManager.fillReport(jr, hm, entitymanager.unwrap(Connection.class));

            File f = new File(System.getProperty("java.io.tmpdir"), reportName + ".pdf");
            JasperExportManager.exportReportToPdfFile(jp, f.getPath());
            Desktop.getDesktop().browse(f.toURI());
        } finally {
            if (active) {
                entitymanager.getTransaction().rollback();
            }
        }
    }

    /**
     * Renders the report as text on a character grid: each cell covers characterWidth by
     * characterHeight report pixels. For example, a 595-pixel-wide page with a width of 7 gives
     * about 85 columns. The text file is then sent to the default printer.
     */
    private static void printReportLX300(String reportName, HashMap hm, EntityManager entitymanager, float characterWidth, float characterHeight)
            throws JRException, IOException, PrintException {
        boolean active = false;
        if (!entitymanager.getTransaction().isActive()) {
            entitymanager.getTransaction().begin();
            active = true;
        }
        try {
            JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jp = JasperFillManager.fillReport(jr, hm, entitymanager.unwrap(Connection.class));

            // Unlike the PDF path, the temp name is unique per call. printFile removes the file
            // once printing returns.
            File f = File.createTempFile("temp", ".txt");
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jp);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, characterWidth);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, characterHeight);

            exporter.exportReport();

            printFile(f);
        } finally {
            if (active) {
                entitymanager.getTransaction().rollback();
            }
        }
    }

    /**
     * AUTOSENSE leaves format detection to the print service. The empty attribute set keeps the
     * printer's defaults. When no default printer exists, the method throws before the file is
     * opened or deleted.
     */
    private static void printFile(File f) throws PrintException, IOException {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
        if (ps == null) {
            throw new PrintException("No default printer");
        }
        DocPrintJob job = ps.createPrintJob();

        // Try-with-resources closes the stream before the file is deleted below.
        try (FileInputStream fis = new FileInputStream(f)) {
            Doc doc = new SimpleDoc(fis, flavor, null);

            job.print(doc, pras);
        }

        f.delete();
    }

    /**
     * Unlike showSubsidiary and showAccount, this catches every Exception, so no failure escapes
     * to the caller.
     */
    public static void showTrialBalance(Date transDate, EntityManager em) {
        try {

            HashMap hm = new HashMap();
            hm.put("transDate", transDate);

            loadReport("TrialBalance", hm, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Both bounds are passed under their own names, so the template, not this code, decides
     * whether the range is inclusive.
     */
    public static void showTrialBalancePeriod(Date fromDate, Date toDate, EntityManager em) {
        try {

            HashMap hm = new HashMap();
            hm.put("fromDate", fromDate);
            hm.put("toDate", toDate);

            loadReport("TrialBalancePeriod", hm, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Also prints the stack trace, so the failure is logged as well as shown in the dialog.
     */
    public static void showBalanceSheet(Date transDate, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("transDate", transDate);

            loadReport("BalanceSheet", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * The template name contains an ampersand, so the resource path is report/Profit&Loss.jasper.
     */
    public static void showProfitAndLoss(Date fromDate, Date toDate, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("fromDate", fromDate);
            hm.put("toDate", toDate);

            loadReport("Profit&Loss", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * A null accountID is put in the map as null, and the template receives a null parameter.
     */
    public static void showGeneralLedger(Integer accountID, Date fromDate, Date toDate, EntityManager em) {
        try {

            HashMap hm = new HashMap();
            hm.put("accountID", accountID);
            hm.put("fromDate", fromDate);
            hm.put("toDate", toDate);

            loadReport("GeneralLedger", hm, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Filters by both account and subsidiary; the overload below drops the account by using a
     * separate template.
     */
    public static void showSubsidiaryLedger(Integer accountID, Date fromDate, Date toDate, Integer subsidiaryID, EntityManager em) {
        try {

            HashMap hm = new HashMap();
            hm.put("accountID", accountID);
            hm.put("fromDate", fromDate);
            hm.put("toDate", toDate);
            hm.put("subsidiaryID", subsidiaryID);

            loadReport("SubsidiaryLedger", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Without an account this uses the SubsidiaryLedgerNoAccount template instead of passing a
     * null accountID to SubsidiaryLedger.
     */
    public static void showSubsidiaryLedger(Date fromDate, Date toDate, Integer subsidiaryID, EntityManager em) {
        try {

            HashMap hm = new HashMap();
            hm.put("fromDate", fromDate);
            hm.put("toDate", toDate);
            hm.put("subsidiaryID", subsidiaryID);

            loadReport("SubsidiaryLedgerNoAccount", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Uses the Profit&LossByBranch template, with the subsidiary id selecting the branch.
     */
    public static void showByBranchLedger(Date fromDate, Date toDate, Integer subsidiaryID, EntityManager em) {
        try {

            HashMap hm = new HashMap();
            hm.put("fromDate", fromDate);
            hm.put("toDate", toDate);
            hm.put("subsidiaryID", subsidiaryID);

            loadReport("Profit&LossByBranch", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
    public static void showAccountsPayable(String transactionNo, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("TransactionNo", transactionNo);

            loadReport("AccountsPayable", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
    /**
     * The value is stored under the key "TransactionID" and filled into the SalesInvoice template,
     * unlike the voucher methods, which use "TransactionNo".
     */
    public static void showAccountsReceivable(String transactionNo, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("TransactionID", transactionNo);

            loadReport("SalesInvoice", hm, em);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
            ex.printStackTrace();
        }
    }
    public static void showJournalVoucher(String transactionNo, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("TransactionNo", transactionNo);

            loadReport("JournalVoucher", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
    /**
     * Uses the same CheckVoucher template as showReceipt, but supplies TransactionNo instead of
     * paymentID and amount.
     */
    public static void showCheckVoucher(String transactionNo, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("TransactionNo", transactionNo);

            loadReport("CheckVoucher", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    public static void showCashVoucher(String transactionNo, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("TransactionNo", transactionNo);

            loadReport("CashVoucher", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
    public static void showLiquidationVoucher(String transactionNo, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("TransactionNo", transactionNo);

            loadReport("LiquidationVoucher", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showPettyCashVoucher(String transactionNo, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("TransactionNo", transactionNo);

            loadReport("PettyCashVoucher", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
      public static void showOfficialReceipt(String transactionNo, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("TransactionNo", transactionNo);

            loadReport("OfficialReceipt", hm, em);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
    /**
     * The supplier name and the amount in words are upper-cased before filling the PBB template. A
     * null supplierName throws NullPointerException. No exception is caught here, so the caller
     * must handle IOException and JRException.
     */
    public static void showCheck(String supplierName, Date date, Double amount, EntityManager em) throws IOException, JRException {
        HashMap hm = new HashMap();
        hm.put("supplierName", supplierName.toUpperCase());
        hm.put("date", date);
        hm.put("amount", amount);
        hm.put("amountInWords", NumberToWordsConverter.convert(amount).toUpperCase());
        loadReport("PBB", hm, em);
    }
    
    /**
     * The first argument is the end date and the second the start date. The map keys carry the
     * meaning, so callers must pass toDate first.
     */
    public static void showPettyCashReport(Date toDate,Date fromDate, EntityManager em) {
        try {
            HashMap hm = new HashMap();
            hm.put("toDate", toDate);
            hm.put("fromDate", fromDate);

            loadReport("PettyCashReport2", hm, em);
            
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
}
