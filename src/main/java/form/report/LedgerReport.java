/*
 * Shows a ledger for a chosen date range, either for one account or for one subsidiary with an
 * optional account, as a table plus a debit-minus-credit total, and can copy that table or pass
 * the same filters to ReportLoader for a printed report. The constructor builds the Swing form,
 * hands the shared EntityManager to BaseReport and seeds the date range from the global setting.
 * Load builds SQL text from the two lookups and the two date choosers, fills resultTable with the
 * result, then totals the Debit and Credit columns into runningBalanceField. Copy and Print only
 * read the current table or filters. The column positions that the renderers and the total rely on
 * are fixed by the SELECT order in loadData.
 */
package form.report;

import common.ReportLoader;
import common.Variables;

import entity.Account;
import entity.Subsidiary;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.TransferHandler;

import lookup.BaseLookup;

/**
 * Internal report frame whose three buttons drive all behaviour; state lives only in the Swing
 * components, so every load or print rereads the current lookups and dates.
 */
public class LedgerReport extends BaseReport {

    /**
     * Creates new form LedgerReport
     */
    public LedgerReport() {
        // Must run first: it creates every component and assigns entityManager, which the next
        // line passes to the base class and which would still be null if the order were swapped.
        initComponents();
        // Gives BaseReport the same EntityManager that initComponents took from Variables, so the
        // base query helpers and ReportLoader work on one persistence context.
        super.setBaseEntityManager(entityManager);

        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        date.set(Calendar.DATE, 1);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.add(Calendar.DAY_OF_MONTH, -1);
        date.set(Calendar.DATE, 1);
        // Both date choosers get the base class field setup before their format and value are set
        // below.
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // Runs after initComponents applied the inherited dateFormat, so this MM/dd/yyyy pattern
        // is the one the chooser finally shows.
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(new Date());
        // The from date ends up as the start date held by the shared setting; the end date below
        // comes from the same setting, so a fresh form opens on that configured period.
        fromDateField.setDate(Variables.getSetting().getStartDate());
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The frame takes its EntityManager from the global Variables holder instead of creating
        // its own; the constructor then registers it with the base class.
        entityManager = Variables.getEntityManager();
        loadButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        toDateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        // Account lookup; its selected entity is later cast to Account, so it must stay configured
        // with the Account lookup type.
        accountIdField = new lookup.BaseLookup();
        // Subsidiary lookup; whether it holds an entity decides which of the two queries loadData
        // builds and which report Print opens.
        subsidiaryLookUp = new lookup.BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        copyButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Custom table that loadData refills from a result set; its column indices are set by the
        // SELECT lists, not by this empty starting model.
        resultTable = new control.ResultSetTable();
        printButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        runningBalanceField = new javax.swing.JFormattedTextField();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Initial preferred size that pack() below uses to size the frame.
        setPreferredSize(new java.awt.Dimension(1100, 600));

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("From :");
        jLabel1.setName("jLabel1"); // NOI18N

        // Overridden later by the constructor, which sets the MM/dd/yyyy pattern on both choosers.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To :");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel3.setText("Account :");
        jLabel3.setName("jLabel3"); // NOI18N

        accountIdField.setLookupType(BaseLookup.LookupType.Account);
        accountIdField.setName("accountIdField"); // NOI18N

        subsidiaryLookUp.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryLookUp.setName("subsidiaryLookUp"); // NOI18N

        jLabel4.setText("Subsidiary:");
        jLabel4.setName("jLabel4"); // NOI18N

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Lets users sort by clicking headers; the running total is unaffected because it sums
        // every row regardless of view order.
        resultTable.setAutoCreateRowSorter(true);
        // Placeholder empty model with no columns; the first Load replaces it, so nothing may rely
        // on columns before then.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        resultTable.setRowHeight(20);
        jScrollPane1.setViewportView(resultTable);

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel5.setText("Running Balance:");
        jLabel5.setMaximumSize(null);
        jLabel5.setMinimumSize(null);
        jLabel5.setName("jLabel5"); // NOI18N
        jLabel5.setPreferredSize(new java.awt.Dimension(94, 25));

        // Shows the total with grouping and two decimals, so a value of 1234.5 appears as 1,234.50
        // and a negative total keeps its minus sign.
        runningBalanceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        runningBalanceField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        runningBalanceField.setName("runningBalanceField"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the labels form a right-aligned column beside stretching lookups and date
        // fields, the table fills the width, and the bottom row puts the balance on the left and
        // Print, Copy and Load on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.LEADING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(accountIdField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(subsidiaryLookUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fromDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(toDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1075, Short.MAX_VALUE)
                        .addGap(1, 1, 1))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(runningBalanceField, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(loadButton)))
                .addContainerGap())
        );
        // Vertically, the filter rows sit on top, the table takes the spare height with a 379
        // pixel default, and the buttons share a baseline with the balance label and field.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(accountIdField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(subsidiaryLookUp, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(copyButton)
                        .addComponent(loadButton)
                        .addComponent(printButton))
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(runningBalanceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Sizes the frame from the preferred sizes and the layout just built.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Load handler; runs the query, then recomputes the total from the freshly loaded rows.
     */
    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        loadData();
        // Must follow loadData because it reads columns 5 and 6 of the rows just loaded; called
        // earlier it would total the previous result.
        showRunningBalance();
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Copies the whole table, not just the selected row, to the system clipboard while keeping the
     * user's selection.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        // Remembered before selectAll so the single selected row can be restored; -1 means nothing
        // was selected.
        int row = resultTable.getSelectedRow();
        // The table's transfer handler exports the selected rows, so selecting all is what makes
        // the copy cover every row.
        resultTable.selectAll();
        TransferHandler th = resultTable.getTransferHandler();
        if (th != null) {
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            // COPY leaves the table unchanged; the clipboard receives whatever the table's handler
            // builds from the current selection.
            th.exportToClipboard(resultTable, cb, TransferHandler.COPY);
        }
        // With no prior selection all rows stay selected after the copy; otherwise the selection
        // narrows back to the remembered row.
        if (row != -1) {
            resultTable.setRowSelectionInterval(row, row);
        }
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Opens a printable report through ReportLoader, picking one of three forms from which lookups
     * hold an entity; the dates and EntityManager are passed through as they are.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Absent lookup selections become null IDs, and those nulls drive the branch choice below.
        Account account = (Account) accountIdField.getEntity();
        Integer accountID = (account != null) ? account.getAccountID() : null;
        Subsidiary subsidiary = (Subsidiary) subsidiaryLookUp.getEntity();
        Integer subsidiaryID = (subsidiary != null) ? subsidiary.getSubsidiaryID() : null;
        // Subsidiary and account both chosen: a subsidiary ledger limited to that account.
        if (subsidiaryID != null && accountID != null) {
            ReportLoader.showSubsidiaryLedger(accountID,
                    fromDateField.getDate(),
                    toDateField.getDate(),
                    subsidiaryID,
                    entityManager);
        }
        else if (subsidiaryID != null && accountID == null){
            // Only a subsidiary chosen: the subsidiary ledger form without an account ID.
            ReportLoader.showSubsidiaryLedger(fromDateField.getDate(),
                    toDateField.getDate(),
                    subsidiaryID,
                    entityManager);
            
        }else{
            // Any case without a subsidiary falls through to the general ledger, and accountID is
            // passed even when it is null.
            ReportLoader.showGeneralLedger(accountID,
                    fromDateField.getDate(),
                    toDateField.getDate(),
                    entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Builds one of two SQL texts by string concatenation and loads the result into resultTable,
     * then sets cell renderers by column index; the query shape depends only on whether a
     * subsidiary is selected.
     */
    private void loadData() {
        Account account = (Account) accountIdField.getEntity();
        Integer accountID = (account != null) ? account.getAccountID() : null;
        Subsidiary subsidiary = (Subsidiary) subsidiaryLookUp.getEntity();
        Integer subsidiaryID = (subsidiary != null) ? subsidiary.getSubsidiaryID() : null;
        StringBuilder sb = new StringBuilder();
        // Subsidiary branch: detail rows for that subsidiary, optionally narrowed to one account,
        // plus a beginning balance row.
        if(subsidiaryLookUp.getEntity()!=null){
            // TransactionDate comes first here, so its column index is 0; the second SELECT of the
            // union must keep the same column order because UNION ALL matches columns by position.
            sb.append("  SELECT Date(IFNULL(DueDate,TransactionDate))  as TransactionDate ");
            sb.append("        , voucher.TransactionNo ");
            sb.append("        , AccountName as Account ");
            sb.append("        , (CASE WHEN voucher.SubsidiaryID is null ");
            sb.append("         THEN '' ");
            sb.append("         ELSE subsidiary.SubsidiaryName END) AS Subsidiary ");
            sb.append("         , IfNull(Explanation,IfNull(Particulars,'')) AS Explanation ");
            // Each voucher line lands in exactly one of Debit or Credit by its Nature, leaving 0
            // in the other, so the two columns can be summed independently later.
            sb.append("        , (Case WHEN voucher.Nature = 'DR' then amount else 0 end) AS Debit ");
            sb.append("        , (Case WHEN voucher.Nature = 'CR' then amount else 0 end) AS Credit ");
            sb.append("    FROM voucher ");
            sb.append("    JOIN vouchersummary  ");
            sb.append("      ON voucher.TransactionNo = vouchersummary.TransactionNo ");
            sb.append("    JOIN account ");
            sb.append("      ON account.AccountID = voucher.AccountID ");
            sb.append("    LEFT JOIN subsidiary  ");
            sb.append("     ON subsidiary.SubsidiaryID = voucher.SubsidiaryID ");
            sb.append("    LEFT JOIN subsidiarytype ");
            sb.append("     ON subsidiarytype.SubsidiaryTypeID = subsidiary.SubsidiaryTypeID");
            
            // When no account is chosen, WHERE 1 = 1 gives the following AND clauses a valid place
            // to attach, so the same date and subsidiary lines serve both cases.
            if(accountID!=null){
                sb.append("    WHERE (voucher.AccountID = '").append(accountID).append(" ')");
            }else{
                sb.append("    WHERE 1 = 1 ");
            }
            // The range is inclusive on both ends and uses DueDate when present, otherwise
            // TransactionDate; both dates are formatted by the inherited sqlDateFormat.
            sb.append("    AND IFNULL(DueDate,TransactionDate) BETWEEN '").append(sqlDateFormat.format(fromDateField.getDate())).append("' AND '").append(sqlDateFormat.format(toDateField.getDate())).append(" '");
            // Restricts the detail rows to the selected subsidiary; the beginning balance part
            // repeats this filter.
            sb.append("    AND (voucher.SubsidiaryID = '").append(subsidiaryID).append(" ')");
            
            // UNION ALL keeps every detail row and appends the beginning balance row without
            // removing duplicates.
            sb.append("    UNION ALL ");
            
            // The beginning row is dated one day before the from date, so after the final ORDER BY
            // it sorts ahead of the period's rows; a from date on the 10th gives the 9th.
            sb.append("    SELECT date_sub('").append(sqlDateFormat.format(fromDateField.getDate())).append("'").append(",interval 1 day) as TransactionDate");            
            sb.append("    , '' AS TransactionNo");
            sb.append("    , '' AS Account ");
            sb.append("    , '' AS Subsidiary ");
            sb.append("    , 'Beginning Balance' AS Explanation");
            // Debit of the beginning row is the gross total of DR amounts dated before the from
            // date for the outer row's subsidiary (and account when one is chosen); a negative
            // total is replaced by 0 and no matching rows gives 0 through IFNULL.
            sb.append("    , IFNULL((CASE when (select sum(Case WHEN voucher.Nature = 'DR' then ifNull(amount,0) else 0 end)");
            sb.append("             from voucher");
            sb.append("             join vouchersummary on voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("             join account on account.AccountID = voucher.AccountID");
            sb.append("             where voucher.AccountID = account.AccountID");
            sb.append("             and voucher.SubsidiaryID = subsidiary.SubsidiaryID");
            sb.append("             and IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");
            // With an account chosen, the subqueries also match the outer row's account via the
            // outeraccount alias and group by account and subsidiary; otherwise they group by
            // subsidiary only.
            if(accountID!=null){
                sb.append("             and voucher.AccountID = outeraccount.AccountID group by voucher.AccountID,voucher.SubsidiaryID ) < 0");
            }else{
                sb.append("             group by voucher.SubsidiaryID ) < 0");
            }
            sb.append("             then 0");
            // The ELSE arm repeats the same sum, so the CASE only swaps in 0 when that sum is
            // below zero.
            sb.append("             else (select sum(Case WHEN voucher.Nature = 'DR' then ifNull(amount,0) else 0 end)");
            sb.append("             from voucher");
            sb.append("             join vouchersummary on voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("             join account on account.AccountID = voucher.AccountID");
            sb.append("             where voucher.AccountID = account.AccountID");
            sb.append("             and voucher.SubsidiaryID = subsidiary.SubsidiaryID");
            sb.append("             and IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");
            if(accountID!=null){
                sb.append("             and voucher.AccountID = outeraccount.AccountID group by voucher.AccountID,voucher.SubsidiaryID ) end),0) AS Debit");
            }else{
                sb.append("             group by voucher.SubsidiaryID ) end),0) AS Debit");
            }            
            // Credit mirrors Debit using every non-DR amount, so debits and credits before the
            // from date are shown as two gross totals rather than netted here.
            sb.append("    , IFNULL((CASE when (select sum(Case WHEN voucher.Nature = 'DR' then 0 else IfNull(amount,0)  end)");
            sb.append("             from voucher");
            sb.append("             join vouchersummary on voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("             join account on account.AccountID = voucher.AccountID");
            sb.append("             where voucher.AccountID = account.AccountID");
            sb.append("             and voucher.SubsidiaryID = subsidiary.SubsidiaryID");
            sb.append("             and IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");
            if(accountID!=null){
                sb.append("             and voucher.AccountID = outeraccount.AccountID group by voucher.AccountID,voucher.SubsidiaryID ) < 0");
            }else{
                sb.append("             group by voucher.SubsidiaryID ) < 0");
            }            
            sb.append("             then 0");
            sb.append("             else (select sum(Case WHEN voucher.Nature = 'DR' then 0 else IfNull(amount,0)  end)");
            sb.append("             from voucher");
            sb.append("             join vouchersummary on voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("             join account on account.AccountID = voucher.AccountID");
            sb.append("             where voucher.AccountID = account.AccountID");
            sb.append("             and voucher.SubsidiaryID = subsidiary.SubsidiaryID");
            sb.append("             and IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");
            if(accountID!=null){
                sb.append("             and voucher.AccountID = outeraccount.AccountID group by voucher.AccountID,voucher.SubsidiaryID ) end),0) AS Credit");
            }else{
                sb.append("             group by voucher.SubsidiaryID ) end),0) AS Credit");
            }
            sb.append("    FROM voucher");
            sb.append("    JOIN vouchersummary ");
            sb.append("    ON voucher.TransactionNo = vouchersummary.TransactionNo");
            // The outer account table is aliased outeraccount so the correlated subqueries, which
            // join their own account table, can still refer to the outer row's account.
            sb.append("    JOIN account outeraccount");
            sb.append("    ON outeraccount.AccountID = voucher.AccountID");
            sb.append("    LEFT JOIN subsidiary ");
            sb.append("    ON subsidiary.SubsidiaryID = voucher.SubsidiaryID");
            sb.append("    LEFT JOIN subsidiarytype");
            sb.append("    ON subsidiarytype.SubsidiaryTypeID = subsidiary.SubsidiaryTypeID");
            if(accountID!=null){
                sb.append("    WHERE (voucher.AccountID = '").append(accountID).append(" ')");
            }else{
                sb.append("    WHERE 1 = 1 ");
            }
            // The outer rows are the vouchers before the from date; if there are none, no
            // beginning balance row appears at all.
            sb.append("    AND IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");
            sb.append("    AND (voucher.SubsidiaryID = '").append(subsidiaryID).append(" ')");
            // Grouping matches the WHERE filters, which fix the subsidiary and, when given, the
            // account, so this part yields at most one beginning row.
            if(accountID!=null){
                sb.append("    group by voucher.accountID,voucher.SubsidiaryID");
            }            
            else{
                sb.append("    group by voucher.SubsidiaryID");
            }
            // Applies to the whole union: rows sort by date, then transaction number, with the
            // beginning row's earlier date putting it first.
            sb.append("    ORDER BY TransactionDate,TransactionNo");
        
            // The result replaces the table's model, so renderers must be set again after every
            // load.
            resultTable.loadResultSet(getResultSet(sb.toString()));
            // In this branch TransactionDate is the first column, so the date renderer goes on
            // index 0. Debit and Credit stay at 5 and 6 in both branches, and showRunningBalance
            // depends on that.
            resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            resultTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            // Cleared after each load in this branch as in the other one.
            baseSorter = null;
        }else{
            // Account-only branch: TransactionNo comes first and TransactionDate second, which is
            // why the date renderer goes on index 1 further down.
            sb.append("   SELECT \tvoucher.TransactionNo as TransactionNo");

            sb.append("   , Date(IFNULL(DueDate,TransactionDate)) as TransactionDate");
            sb.append("   , AccountName AS Account ");
            sb.append("   , (CASE WHEN voucher.SubsidiaryID is null");
            sb.append("   THEN '' ");
            sb.append("   ELSE subsidiary.SubsidiaryName END) AS Subsidiary");
            sb.append("   , IfNull(Explanation,IfNull(Particulars,'')) AS Explanation");

            sb.append("   , (Case WHEN voucher.Nature = 'DR' then amount else 0 end) AS Debit");
            sb.append("   , (Case WHEN voucher.Nature = 'CR' then amount else 0 end) AS Credit");
            sb.append("   FROM voucher");
            sb.append("   JOIN vouchersummary");
            sb.append("   ON voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("   JOIN account");
            sb.append("   ON account.AccountID = voucher.AccountID");
            sb.append("   LEFT JOIN subsidiary");
            sb.append("   ON subsidiary.SubsidiaryID = voucher.SubsidiaryID");
            sb.append("   LEFT JOIN subsidiarytype");
            sb.append("   ON subsidiarytype.SubsidiaryTypeID = subsidiary.SubsidiaryTypeID ");

            // This branch always filters by the chosen account and has no WHERE 1 = 1 fallback, so
            // it expects an account to be selected.
            sb.append("   WHERE (voucher.AccountID = '").append(accountID).append(" ')");

            // Same inclusive DueDate-or-TransactionDate range as the subsidiary branch.
            sb.append("   AND IFNULL(DueDate,TransactionDate) BETWEEN '").append(sqlDateFormat.format(fromDateField.getDate())).append("' AND '").append(sqlDateFormat.format(toDateField.getDate())).append(" '");


            // Appends the account's beginning balance row; its column order matches the detail
            // SELECT above.
            sb.append("   UNION ALL");

            //Account beginning balance
            sb.append("   SELECT \t'' as TransactionNo");

            // Dated one day before the from date so it sorts ahead of the detail rows.
            sb.append("   , date_sub('").append(sqlDateFormat.format(fromDateField.getDate())).append("'").append(",interval 1 day) as TransactionDate");

            sb.append("   , '' AS Account ");
            sb.append("   , '' AS Subsidiary");
            sb.append("   , 'Beginning Balance' AS Explanation");
            // Here the prior balance is netted: each DR adds and each other line subtracts, and a
            // negative net gives Debit 0. For example DR 500 and CR 200 give a net of 300, so
            // Debit is 300.
            sb.append("   , IFNULL((CASE when (select sum(Case WHEN voucher.Nature = 'DR' then ifNull(amount,0) else IfNull(amount,0) * -1 end)");
            sb.append("   from voucher");
            sb.append("   join vouchersummary on voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("   where voucher.AccountID = account.AccountID");
            sb.append("   and IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");

            sb.append("   group by voucher.AccountID ) < 0 ");
            sb.append("   then 0");
            sb.append("   else (select sum(Case WHEN voucher.Nature = 'DR' then ifNull(amount,0) else IfNull(amount,0) * -1 end)");
            sb.append("   from voucher");
            sb.append("   join vouchersummary on voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("   where voucher.AccountID = account.AccountID");
            sb.append("   and IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");

            sb.append("   group by voucher.AccountID ) end),0) AS Debit");

            // Credit is 0 when the net is positive; otherwise it is the reversed net, so DR 100
            // and CR 400 give Credit 300 and Debit 0, keeping only one side nonzero.
            sb.append("   , IFNULL((CASE when (select sum(Case WHEN voucher.Nature = 'DR' then ifNull(amount,0) else IfNull(amount,0) * -1 end)");
            sb.append("   from voucher");
            sb.append("   join vouchersummary on voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("   where voucher.AccountID = account.AccountID");
            sb.append("   and IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");

            sb.append("   group by voucher.AccountID ) > 0 ");
            sb.append("   then 0");
            // The signs are swapped relative to the Debit sum, turning a negative net into a
            // positive credit amount.
            sb.append("   else (select sum(Case WHEN voucher.Nature = 'DR' then ifNull(amount,0) * -1 else IfNull(amount,0) end)");
            sb.append("   from voucher");
            sb.append("   join vouchersummary on voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("   where voucher.AccountID = account.AccountID");
            sb.append("   and IFNULL(DueDate,TransactionDate) < '").append(sqlDateFormat.format(fromDateField.getDate())).append("'");

            sb.append("   group by voucher.AccountID ) end),0) AS Credit");
            sb.append("   FROM voucher");
            sb.append("   JOIN vouchersummary");
            sb.append("   ON voucher.TransactionNo = vouchersummary.TransactionNo");
            sb.append("   JOIN account");
            sb.append("   ON account.AccountID = voucher.AccountID");
            sb.append("   LEFT JOIN subsidiary ");
            sb.append("   ON subsidiary.SubsidiaryID = voucher.SubsidiaryID");
            sb.append("   LEFT JOIN subsidiarytype");
            sb.append("   ON subsidiarytype.SubsidiaryTypeID = subsidiary.SubsidiaryTypeID");            
            sb.append("   WHERE (voucher.AccountID = '").append(accountID).append(" ')");

            // Unlike the subsidiary branch, the outer rows for the beginning balance reach up to
            // the to date rather than stopping before the from date.
            sb.append("   AND IFNULL(DueDate,TransactionDate) <= '").append(sqlDateFormat.format(toDateField.getDate())).append(" '");

            sb.append("   GROUP BY TransactionNo");
            sb.append("   ORDER BY TransactionDate,TransactionNo");

            resultTable.loadResultSet(getResultSet(sb.toString()));
            // Date renderer at index 1 matches this branch's column order; Debit and Credit stay
            // at 5 and 6.
            resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            resultTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            baseSorter = null;
        }
    }
    
    /**
     * Sums every row's Debit (column 5) and Credit (column 6) and shows debit minus credit, so the
     * beginning balance row counts with the period rows.
     */
    private void showRunningBalance() {
        // An empty table leaves both totals at 0, so the field shows 0.00.
        double totalDebit = 0;
        double totalCredit = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // The cast requires each Debit and Credit cell to hold a Double; view-index reads
                // still cover every row, so sort order does not change the sum.
                totalDebit += (Double) resultTable.getValueAt(i, 5);
                totalCredit += (Double) resultTable.getValueAt(i, 6);
            }
        }
        // For example rows with debits 300 and 0 and credits 0 and 120 give 180, shown as 180.00.
        runningBalanceField.setValue(totalDebit - totalCredit);
    }

    /**
     * Account lookup read by loadData and Print through getEntity.
     */
    private lookup.BaseLookup accountIdField;
    private javax.swing.JButton copyButton;
    /**
     * Set in initComponents from Variables and shared with BaseReport and ReportLoader.
     */
    private EntityManager entityManager;
    private com.toedter.calendar.JDateChooser fromDateField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private javax.swing.JButton printButton;
    /**
     * Result table whose Debit and Credit must stay at columns 5 and 6 for showRunningBalance.
     */
    private control.ResultSetTable resultTable;
    private javax.swing.JFormattedTextField runningBalanceField;
    /**
     * Subsidiary lookup whose selection switches both the query and the printed report form.
     */
    private lookup.BaseLookup subsidiaryLookUp;
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
