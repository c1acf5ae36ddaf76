-- Sample rows of the shdb database: the SH detailed design database, DB.SH of util.properties (H2).
-- Plain INSERTs, run once, right after schema.sql, when the database is made (dbstub.H2Databases); tests read them too.

-- areaG.json, electrical BOM: the detailed-design project of P2026201, its box for factory numbers HG2612010001~0003 and the box's parts.
INSERT INTO PLMProject (ProjectId, PLMId, ProjectName) VALUES ('PRJ-G-201', 'P2026201', '宁波某220kV变电站互感器项目');
INSERT INTO PBox (PBoxId, ProjectId, Factory) VALUES ('PB-G-201-1', 'PRJ-G-201', 'HG2612010001~0003');
INSERT INTO "dbo"."PBox.CAD.Part" (PBoxId, GoodsCode, Number, Sort, Symbol) VALUES ('PB-G-201-1', '2100123457', 8, 2, 'W1');
INSERT INTO "dbo"."PBox.CAD.Part" (PBoxId, GoodsCode, Number, Sort, Symbol) VALUES ('PB-G-201-1', '2100123456', 8, 1, 'N1');
