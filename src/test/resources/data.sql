DELETE FROM voucher;
DELETE FROM vouchersummary;
DELETE FROM account;
DELETE FROM subsidiary;
DELETE FROM withdrawal;
DELETE FROM withdrawalsummary;
DELETE FROM receiving;
DELETE FROM item;
DELETE FROM itemgroup;
DELETE FROM itemtype;
DELETE FROM category;
DELETE FROM site;
UPDATE setting SET StartDate = '2026-01-01', EndDate = '2026-12-31', AccountsReceivableID = 10, AccountsPayableID = 20, AdvancesID = 30;
INSERT INTO account VALUES (1, 'Cash in Bank', NULL, 1), (2, 'Accounts Receivable', 10, 1), (3, 'Accounts Payable', 20, 2),
  (4, 'Advances to Employees', 30, 1), (5, 'Sales', NULL, 4), (6, 'Supplies Expense', NULL, 5), (7, 'Capital', NULL, 3);
INSERT INTO subsidiary VALUES (1, 1, 'Zeta Corp', 'C001', 'A'), (2, 1, 'Alpha Trading', 'C002', 'A'), (3, 2, 'Beta Supply', 'S001', 'A'),
  (4, 3, 'Juan Cruz', 'E001', 'I');
INSERT INTO vouchersummary VALUES ('JV-001', '2025-12-15', 'Opening'), ('AP-001', '2026-01-05', 'Supplies from Beta'),
  ('AR-001', '2026-01-10', 'Sale to Zeta'), ('PV-001', '2026-01-12', 'Advance to Juan'), ('AP-002', '2026-01-15', 'More supplies'),
  ('CR-001', '2026-01-20', 'Collection from Zeta'), ('CV-001', '2026-01-25', 'Payment to Beta'), ('JV-002', '2026-01-28', 'Liquidation'),
  ('CV-002', '2026-01-30', 'Part payment to Beta');
INSERT INTO voucher (TransactionID, TransactionNo, AccountID, SubsidiaryID, Nature, Amount, Reference, ReferenceID, DueDate, Explanation) VALUES
  (1, 'JV-001', 1, NULL, 'DR', 5000, NULL, NULL, NULL, 'Opening cash'),
  (2, 'JV-001', 2, 1, 'DR', 300, NULL, NULL, NULL, NULL),
  (3, 'JV-001', 7, NULL, 'CR', 5300, NULL, NULL, NULL, NULL),
  (4, 'AR-001', 2, 1, 'DR', 500, 'DR-100', NULL, '2026-02-09', NULL),
  (5, 'AR-001', 5, 1, 'CR', 500, NULL, NULL, NULL, NULL),
  (6, 'CR-001', 1, NULL, 'DR', 200, NULL, NULL, NULL, NULL),
  (7, 'CR-001', 2, 1, 'CR', 200, NULL, 4, NULL, 'Collected'),
  (8, 'AP-001', 6, 3, 'DR', 800, 'RR-7', NULL, NULL, NULL),
  (9, 'AP-001', 3, 3, 'CR', 800, NULL, NULL, '2026-02-04', NULL),
  (10, 'CV-001', 3, 3, 'DR', 800, NULL, 9, NULL, NULL),
  (11, 'CV-001', 1, NULL, 'CR', 800, NULL, NULL, NULL, NULL),
  (12, 'PV-001', 4, 4, 'DR', 1000, NULL, NULL, NULL, NULL),
  (13, 'PV-001', 1, 4, 'CR', 1000, NULL, NULL, NULL, NULL),
  (14, 'JV-002', 6, 4, 'DR', 400, NULL, NULL, NULL, NULL),
  (15, 'JV-002', 4, 4, 'CR', 400, 'PV-001', 12, NULL, NULL),
  (16, 'AP-002', 6, 3, 'DR', 300, 'RR-9', NULL, NULL, NULL),
  (17, 'AP-002', 3, 3, 'CR', 300, NULL, NULL, NULL, NULL),
  (18, 'CV-002', 3, 3, 'DR', 100, NULL, 17, NULL, NULL),
  (19, 'CV-002', 1, NULL, 'CR', 100, NULL, NULL, NULL, NULL);
INSERT INTO category VALUES ('C1', 'Cement'), ('C2', 'Steel');
INSERT INTO itemtype VALUES ('T1', 'C1'), ('T2', 'C2');
INSERT INTO itemgroup VALUES ('G1', 'T1'), ('G2', 'T2');
INSERT INTO item VALUES ('I1', 'G1'), ('I2', 'G2');
INSERT INTO receiving VALUES (1, 'I1'), (2, 'I2');
INSERT INTO site VALUES ('S1', 'Main Site');
INSERT INTO withdrawalsummary VALUES ('W-1', '2026-01-03', 'S1', 'C001', 'DR', 0), ('W-2', '2026-01-04', 'S1', 'C002', 'DR', NULL),
  ('W-3', '2026-01-05', 'S1', 'C001', 'DR', 1), ('W-4', '2026-01-06', 'S1', 'C001', 'RT', 0);
INSERT INTO withdrawal (WithdrawalNo, ReceivingID, Amount) VALUES ('W-1', 1, 100), ('W-1', 1, 50), ('W-1', 2, 70), ('W-2', 1, 30),
  ('W-3', 1, 999), ('W-4', 1, 5);
