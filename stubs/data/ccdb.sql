-- Sample rows of the ccdb database: the CC electrical BOM database, DB.CC of util.properties (H2).
-- Plain INSERTs, run once, right after schema.sql, when the database is made (dbstub.H2Databases); tests read them too.

-- areaG.json, electrical BOM: the scheme CN-G-01 of factory number HG2612010001 and its electrical BOM lines.
INSERT INTO CcemFn (FnCode, FnCnCode, FnSoaCode) VALUES ('HG2612010001', 'CN-G-01', 'SOA-G-01');
INSERT INTO CcemEb (EbGoodsCode, EbCnCode, EbSoaCode, EbUpperId, EbTeRe, EbId, EbQty, EbSign) VALUES ('9900000101', 'CN-G-01', 'SOA-G-01', '0', '1AH', 'E1', 1, '+A1');
INSERT INTO CcemEb (EbGoodsCode, EbCnCode, EbSoaCode, EbUpperId, EbTeRe, EbId, EbQty, EbSign) VALUES ('2100123456', 'CN-G-01', 'SOA-G-01', 'E1', '', 'E2', 6, 'N1');
INSERT INTO CcemEb (EbGoodsCode, EbCnCode, EbSoaCode, EbUpperId, EbTeRe, EbId, EbQty, EbSign) VALUES ('2100123457', 'CN-G-01', 'SOA-G-01', '0', '', 'E3', 2, 'W1');
