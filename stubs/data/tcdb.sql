-- 通用类零件 (GeneralManagementCommand on areaE.json)
INSERT INTO CHINT_M005_DESIGN ("DWGNO", "DWGNAME", "DIMENSIONS", "USER", "TIME") VALUES ('1ZDB.710.001', '接地螺栓', 'M12×40', 'zhangwei', '2026-03-02');
INSERT INTO CHINT_M005_DESIGN ("DWGNO", "DWGNAME", "DIMENSIONS", "USER", "TIME") VALUES ('1ZDB.710.001', '接地螺栓', 'M16×50', 'zhangwei', '2026-03-03');
INSERT INTO CHINT_M005_DESIGN ("DWGNO", "DWGNAME", "DIMENSIONS", "USER", "TIME") VALUES ('1ZDB.725.003', '吊攀', '20t', 'zhangwei', '2026-03-05');
-- PM projects waiting for their PLM project (KFormalProjectCreateCommand, ProjectTesCommand on areaH.json)
insert into CHINT_PM_PROJECT (projectname,projectno,projectstate,wbsname,wbsno,networkno,networkname,deliverydate,state,factory,projectmanager) values ('温州某35kV开关站','HT2026-201','执行中','开关站WBS','WBS-2026-201','N2026201','开关站一期','20261230','未创建','M005','李强');
insert into CHINT_PM_PRODUCT (networkno,materialno,materialname,site,tankno,unit) values ('N2026201','2000100301','KYN61-40.5 出线柜','1#','G01','TAI');
insert into CHINT_PM_PROJECT (projectname,projectno,projectstate,wbsname,wbsno,networkno,networkname,deliverydate,state,factory,projectmanager) values ('金华某10kV配电工程','HT2026-301','执行中','配电WBS','WBS-2026-301','N2026301','配电一期','20261215','未创建','M005','李强');
