-- MariaDB schema of the accounting database, with what the screens need on a fresh database.
CREATE TABLE headaccount (
  HeadAccountID INT PRIMARY KEY,
  HeadAccountDesc VARCHAR(50)
);
CREATE TABLE account (
  AccountID INT AUTO_INCREMENT PRIMARY KEY,
  AccountName VARCHAR(100),
  SubAccountID INT,
  HeadAccountID INT,
  FOREIGN KEY (HeadAccountID) REFERENCES headaccount (HeadAccountID)
);
CREATE TABLE subsidiarytype (
  SubsidiaryTypeID INT AUTO_INCREMENT PRIMARY KEY,
  SubsidiarytypeDesc VARCHAR(50)
);
CREATE TABLE subsidiary (
  SubsidiaryID INT AUTO_INCREMENT PRIMARY KEY,
  SubsidiaryTypeID INT NOT NULL,
  SubsidiaryName VARCHAR(100) NOT NULL,
  SubsidiaryCode VARCHAR(20),
  Status CHAR(1),
  FOREIGN KEY (SubsidiaryTypeID) REFERENCES subsidiarytype (SubsidiaryTypeID)
);
CREATE TABLE vouchersummary (
  TransactionNo VARCHAR(20) PRIMARY KEY,
  TransactionDate DATE,
  Particulars VARCHAR(255)
);
CREATE TABLE voucher (
  TransactionID INT AUTO_INCREMENT PRIMARY KEY,
  TransactionNo VARCHAR(20) NOT NULL,
  AccountID INT NOT NULL,
  SubsidiaryID INT,
  Nature CHAR(2),
  Amount DOUBLE,
  Reference VARCHAR(50),
  ReferenceID INT,
  DueDate DATE,
  Explanation VARCHAR(255),
  FOREIGN KEY (TransactionNo) REFERENCES vouchersummary (TransactionNo),
  FOREIGN KEY (AccountID) REFERENCES account (AccountID),
  FOREIGN KEY (SubsidiaryID) REFERENCES subsidiary (SubsidiaryID)
);
CREATE TABLE setting (
  SettingID INT PRIMARY KEY,
  StartDate DATE,
  EndDate DATE,
  AccountsReceivableID INT,
  AccountsPayableID INT,
  AdvancesID INT
);
CREATE TABLE category (CategoryCode VARCHAR(20) PRIMARY KEY, CategoryName VARCHAR(100));
CREATE TABLE itemtype (ItemTypeCode VARCHAR(20) PRIMARY KEY, CategoryCode VARCHAR(20));
CREATE TABLE itemgroup (ItemgroupCode VARCHAR(20) PRIMARY KEY, ItemTypeCode VARCHAR(20));
CREATE TABLE item (ItemCode VARCHAR(20) PRIMARY KEY, ItemGroupCode VARCHAR(20));
CREATE TABLE receiving (ReceivingID INT AUTO_INCREMENT PRIMARY KEY, ItemCode VARCHAR(20));
CREATE TABLE site (SiteCode VARCHAR(20) PRIMARY KEY, SiteName VARCHAR(100));
CREATE TABLE withdrawalsummary (
  WithdrawalNo VARCHAR(20) PRIMARY KEY,
  DeliveryDate DATE,
  SiteCode VARCHAR(20),
  CustomerCode VARCHAR(20),
  TypeCode VARCHAR(2),
  SentSales TINYINT
);
CREATE TABLE withdrawal (
  WithdrawalID INT AUTO_INCREMENT PRIMARY KEY,
  WithdrawalNo VARCHAR(20),
  ReceivingID INT,
  Amount DOUBLE
);

INSERT INTO setting (SettingID, StartDate, EndDate) VALUES (1, '2026-01-01', '2026-12-31');
INSERT INTO subsidiarytype (SubsidiarytypeDesc) VALUES ('Customer'), ('Supplier'), ('Employee'), ('Branch');
INSERT INTO headaccount VALUES (1, 'Assets'), (2, 'Liabilities'), (3, 'Equity'), (4, 'Income'), (5, 'Expenses');
