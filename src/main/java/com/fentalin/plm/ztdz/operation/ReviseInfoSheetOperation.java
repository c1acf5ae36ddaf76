/*
 * Revises an information sheet kept on an item revision by creating the item's next revision and
 * copying the sheet's database rows so that they point at it. executeOperation records the source
 * uid in puid, then ReviseInfoSheet reads item_id into code, saves the new revision and runs the
 * five insert methods in a fixed order. Each insert method first calls its get method, which fills
 * shared list fields from rows keyed by the old uid, then writes those rows back with the new uid
 * and revision id and leaves a String matrix behind. createDataset runs last because it reads
 * those matrices and the header fields to build the new spreadsheet.
 */
package com.fentalin.plm.ztdz.operation;

import com.fentalin.plm.ztdz.utils.DocumentUtil;
import com.fentalin.plm.ztdz.utils.SimpleCreateSheet;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs as an AIF operation whose state lives entirely in instance fields, so the fields carry data
 * from one step to the next and the methods depend on being called in the order ReviseInfoSheet
 * uses.
 */
public class ReviseInfoSheetOperation extends AbstractAIFOperation{
	private TCSession session;
	private AbstractAIFApplication app;
	InterfaceAIFComponent targetComponent;
	/**
	 * Stored unchanged in the XXDLX column of every row the insert methods write.
	 */
	String selectType;
	/**
	 * Uid string of the template spreadsheet dataset that createDataset resolves with
	 * session.stringToComponent and copies.
	 */
	String excelPuid;
	/**
	 * Only stores its inputs; no server or database work happens until executeOperation runs.
	 */
	public ReviseInfoSheetOperation(AbstractAIFApplication app,TCSession session,InterfaceAIFComponent targetComponent, String select,String excelPuid) {
		this.app=app;
		this.session=session;
		this.targetComponent=targetComponent;
		this.selectType=select;
		this.excelPuid = excelPuid;
	}
	/**
	 * Uid string of targetComponent, set in executeOperation; each get method uses it as the XXDID
	 * key when reading the old sheet's rows, and it stays "" if the conversion fails.
	 */
	String puid = "";
	@Override
	public void executeOperation() throws Exception {

	    try {
			// Must run before ReviseInfoSheet, which passes puid to each insert method; a
			// TCException here is only printed and the run continues.
			puid = session.componentToString(targetComponent);
		} catch (TCException e) {
			e.printStackTrace();
		}
		ReviseInfoSheet();
	}
	/**
	 * Item id of targetComponent, written to the XXDH and XXDBH columns and used in the generated
	 * dataset and file names.
	 */
	String code = "";
	private void ReviseInfoSheet() {
		try {
			code = targetComponent.getProperty("item_id");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The revision that gets copied comes from the application's current target, not from the
		// targetComponent field; the cast throws ClassCastException if that target is not an item
		// revision.
		TCComponentItemRevision rev = (TCComponentItemRevision) app.getTargetComponent();
		TCComponentItemRevision newRev = null;
		try {
			// getNewRev supplies the item's next revision id and saveAs creates the new revision
			// from rev; if this fails newRev stays null and the run stops with an exception at a
			// later use of newRev.
			newRev = rev.saveAs(rev.getItem().getNewRev());
		} catch (TCException e) {
			e.printStackTrace();
		}
		String newPuid = "";
		String newRevId = "";
		try {
			// newPuid becomes the XXDID of every copied row and newRevId its revision column, so a
			// later read keyed by the new revision's uid finds them.
			newPuid = session.componentToString(newRev);
			newRevId = newRev.getProperty("item_revision_id");
		} catch (TCException e) {
			e.printStackTrace();
		}
		// 获取基本信息数据
		insertCHINT_XXD_000(puid,newPuid,newRevId);

		// 获取铜材数据
		insertCHINT_XXD_007(puid,newPuid,newRevId);

		// 获取工艺参数及激素数据
		insertCHINT_XXD_009(puid,newPuid,newRevId);
		
		// 获取工艺参数数据
		insertCHINT_XXD_010(puid,newPuid,newRevId);
		
		// 获取异常技术要求数据
		insertCHINT_XXD_011(puid,newPuid,newRevId);
		
		// 删除新版本上复制过来的数据集
		try {
			// saveAs carries over the datasets under IMAN_specification; each one is first cut
			// from the relation and then deleted, so the only spreadsheet left on the new revision
			// is the one createDataset attaches. The loop walks the array fetched once here, from
			// its last entry to its first.
			TCComponent[] datasets = newRev.getRelatedComponents("IMAN_specification");
			for(int i=datasets.length-1;i>=0;i--) {
				TCComponentDataset dataset = (TCComponentDataset)datasets[i];
				newRev.cutOperation("IMAN_specification", new TCComponent[] { dataset });
				dataset.delete();
			}
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		// Runs after all five inserts because it reads the header fields and the htcs, ygjssj,
		// ecrz and ycrz matrices that they filled.
		createDataset(newRev);
		
	}
	
	//基本信息
	String cpxh = "";
	/**
	 * These header fields, together with cpxh, are overwritten by getXXD000 from the old sheet's
	 * _000 row and then reused by the insert below and by createDataset.
	 */
	String cpmc = "";
	String htmc = "";
	String hth = "";
	String sl = "";
	String fwbm = "";
	/**
	 * Copies the header row: getXXD000 loads it into the fields above, then one row is inserted
	 * with the same values plus the item id, the new revision id, the new uid and selectType. If
	 * getXXD000 fails, its exception is printed and the insert still runs with whatever values the
	 * fields hold.
	 */
	protected void insertCHINT_XXD_000(String sheetPuid,String newPuid,String newRevId) {
		try {
			getXXD000(sheetPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_000.getXXD000方法出错");
		}
		//插入数据库
		Connection conn = null;
		try {
			// DocumentUtil.connect supplies the JDBC connection; the connection, statement and
			// result are released through DocumentUtil.disconnect on both the success and the
			// failure path.
			conn = DocumentUtil.connect(session, conn);
            String query = "insert into  CHINT_XXD_000(CPXH,CPMC,HTMC,HTH,FWBM,XXDH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?)";
			PreparedStatement stmt = conn.prepareStatement(query);
			stmt.setString(1, cpxh);
			stmt.setString(2, cpmc);
			stmt.setString(3, htmc);
			stmt.setString(4, hth);
			stmt.setString(5, fwbm);
			// The value order must match the column list in query: code goes to XXDH, newRevId to
			// XXDBB and newPuid to XXDID.
			stmt.setString(6, code);
			stmt.setString(7, newRevId);
			stmt.setString(8, newPuid);
			stmt.setString(9, selectType);
            System.out.println(query);
            ResultSet rs_get = null;
            try {
            	rs_get = stmt.executeQuery();
            	
                DocumentUtil.disconnect(conn, stmt, rs_get);
            } catch (Exception e) {
            	e.printStackTrace();
            	DocumentUtil.disconnect(conn, stmt, rs_get);
            }		
        } catch (SQLException e) {
            e.printStackTrace();
        }
	}
	


	//铜材
	String[][] htcs = null;
	/**
	 * Copies the _007 rows through a single prepared statement reused for every row, filling htcs
	 * as it goes. The row count comes from htcsXhList, and the other six lists have the same
	 * length because getXXD007 appends to every one of them once per record.
	 */
	protected void insertCHINT_XXD_007(String sheetPuid,String newPuid,String newRevId) {
		try {
			getXXD007(sheetPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_007.getXXD007方法出错");
		}
		//插入数据库
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_007(XH,CPXH,DLB,ZQJ,RL,SL,BZ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// Sized from the list count, so an old sheet with no rows gives an empty matrix and no
		// insert.
		htcs = new String[htcsXhList.size()][7];
		for(int i = 0; i < htcsXhList.size(); i ++) {
			try {
				// Releases the previous row's result before the statement is executed again.
				if(rs_get!=null) rs_get.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			String XH = htcsXhList.get(i);
			String CPXH = htcsCpwxList.get(i);
			String DLB = htcsDlbList.get(i);
			String ZQJ = htcsZqjList.get(i);
			String RL = htcsRlList.get(i);
			String SL = htcsSlList.get(i);
			String BZ = htcsBzList.get(i);
			
			// Column j of the matrix row takes the value at the same position in the column order
			// noted on htcs.
			for(int j = 0; j < 7; j ++) {
				htcs[i][j] = new String();
				if(j == 0) {
					htcs[i][j] = XH;
				}else if(j == 1) {
					htcs[i][j] = CPXH;
				}else if(j == 2) {
					htcs[i][j] = DLB;
				}else if(j == 3) {
					htcs[i][j] = ZQJ;
				}else if(j == 4) {
					htcs[i][j] = RL;
				}else if(j == 5) {
					htcs[i][j] = SL;
				}else if(j == 6) {
					htcs[i][j] = BZ;
				}
			}
			// Blank text maps to 0 and anything else is parsed: "5" gives 5, while "" or "  "
			// gives 0. Text such as " 5" passes the blank check but Integer.parseInt rejects it
			// with a NumberFormatException that no catch here handles.
			int XHInt=XH.trim().length()==0?0:Integer.parseInt(XH);
			int SLInt=SL.trim().length()==0?0:Integer.parseInt(SL);
	           System.out.println(query);
	           try {
	        	   // XH and SL are bound as integers and the rest as text; positions 8 to 11 carry
	        	   // code, newRevId, newPuid and selectType into XXDBH, XXDBB, XXDID and XXDLX.
	        	   stmt.setInt(1, XHInt);
	        	   stmt.setString(2, CPXH);
	        	   stmt.setString(3, DLB);
	        	   stmt.setString(4, ZQJ);
	        	   stmt.setString(5, RL);
	        	   stmt.setInt(6, SLInt);
	        	   stmt.setString(7, BZ);
	        	   stmt.setString(8, code);
	        	   stmt.setString(9, newRevId);
	        	   stmt.setString(10, newPuid);
	        	   stmt.setString(11, selectType);
	        	   rs_get = stmt.executeQuery();
				}catch(Exception e){
					e.printStackTrace();
	                DocumentUtil.disconnect(conn, stmt, rs_get);
				}
		}
		// Closes the connection, the statement and the last result once every row has been
		// written.
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	


	//工艺参数及激素
	String[][] ygjssj = null;
	/**
	 * Same flow as insertCHINT_XXD_007 but for the _009 table, with jssjXhList giving the row
	 * count; only XH is converted to an integer here.
	 */
	protected void insertCHINT_XXD_009(String sheetPuid,String newPuid,String newRevId) {
		try {
			getXXD009(sheetPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_009.getXXD009方法出错");
		}
		//插入数据库
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_009(XH,HB,PL,HYSP,BZ,MPMB,EDDSRDL,EDDWDDL,XGZL,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ygjssj = new String[jssjXhList.size()][9];
		for(int i = 0; i < jssjXhList.size(); i ++) {
			try {
				if(rs_get!=null) rs_get.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			String XH = jssjXhList.get(i);
			String HB = jssjHbList.get(i);
			String PL = jssjPlList.get(i);
			// The HYSP values are held in jssjJyspList, which getXXD009 fills from the HYSP
			// column.
			String HYSP = jssjJyspList.get(i);
			String BZ = jssjBzList.get(i);
			String MPMB = jssjMpmbList.get(i);
			String EDDSRDL = jssjEddsrdlList.get(i);
			String EDDWDDL = jssjEddwddlList.get(i);
			String XGZL = jssjXgzlList.get(i);
			
			for(int j = 0; j < 9; j ++) {
				ygjssj[i][j] = new String();
				if(j == 0) {
					ygjssj[i][j] = XH;
				}else if(j == 1) {
					ygjssj[i][j] = HB;
				}else if(j == 2) {
					ygjssj[i][j] = PL;
				}else if(j == 3) {
					ygjssj[i][j] = HYSP;
				}else if(j == 4) {
					ygjssj[i][j] = BZ;
				}else if(j == 5) {
					ygjssj[i][j] = MPMB;
				}else if(j == 6) {
					ygjssj[i][j] = EDDSRDL;
				}else if(j == 7) {
					ygjssj[i][j] = EDDWDDL;
				}else if(j == 8) {
					ygjssj[i][j] = XGZL;
				}
			}
			// Same blank-to-zero rule as in the _007 copy: "" gives 0 and "7" gives 7.
			int XHInt=XH.trim().length()==0?0:Integer.parseInt(XH);
	           System.out.println(query);
	           try {
	        	   stmt.setInt(1, XHInt);
	        	   stmt.setString(2, HB);
	        	   stmt.setString(3, PL);
	        	   stmt.setString(4, HYSP);
	        	   stmt.setString(5, BZ);
	        	   stmt.setString(6, MPMB);
	        	   stmt.setString(7, EDDSRDL);
	        	   stmt.setString(8, EDDWDDL);
	        	   stmt.setString(9, XGZL);
	        	   stmt.setString(10, code);
	        	   stmt.setString(11, newRevId);
	        	   stmt.setString(12, newPuid);
	        	   stmt.setString(13, selectType);
	        	   rs_get = stmt.executeQuery();
				}catch(Exception e){
					e.printStackTrace();
	                DocumentUtil.disconnect(conn, stmt, rs_get);
				}
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	//工艺参数
	String[][] ecrz = null;
	/**
	 * Copies the _010 rows the same way, converting XH and SL to integers and binding code,
	 * newRevId, newPuid and selectType at positions 13 to 16.
	 */
	protected void insertCHINT_XXD_010(String sheetPuid,String newPuid,String newRevId) {
		try {
			getXXD010(sheetPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_010.getXXD010方法出错");
		}
		//插入数据库
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_010(XH,BBA,BBB,ZQJ,RL,TXGG,KZCC,TH,SL,ZS,RXXJ,FATXYQ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ecrz = new String[ecrzXhList.size()][12];
		for(int i = 0; i < ecrzXhList.size(); i ++) {
			try {
				if(rs_get!=null) rs_get.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			String XH = ecrzXhList.get(i);
			String BBA = ecrzBbaList.get(i);
			// The BBB values are held in ecrBbbList, whose name differs from its sibling lists.
			String BBB = ecrBbbList.get(i);
			String ZQJ = ecrzZqjList.get(i);
			String RL = ecrzRlList.get(i);
			String TXGG = ecrzTxggList.get(i);
			String KZCC = ecrzKzccList.get(i);
			String TH = ecrzThList.get(i);
			String SL = ecrzSlList.get(i);
			String ZS = ecrzZsList.get(i);
			String RXXJ = ecrzRxxjList.get(i);
			String FATXYQ = ecrzFatxyqList.get(i);
			
			for(int j = 0; j < 12; j ++) {
				ecrz[i][j] = new String();
				if(j == 0) {
					ecrz[i][j] = XH;
				}else if(j == 1) {
					ecrz[i][j] = BBA;
				}else if(j == 2) {
					ecrz[i][j] = BBB;
				}else if(j == 3) {
					ecrz[i][j] = ZQJ;
				}else if(j == 4) {
					ecrz[i][j] = RL;
				}else if(j == 5) {
					ecrz[i][j] = TXGG;
				}else if(j == 6) {
					ecrz[i][j] = KZCC;
				}else if(j == 7) {
					ecrz[i][j] = TH;
				}else if(j == 8) {
					ecrz[i][j] = SL;
				}else if(j == 9) {
					ecrz[i][j] = ZS;
				}else if(j == 10) {
					ecrz[i][j] = RXXJ;
				}else if(j == 11) {
					ecrz[i][j] = FATXYQ;
				}
			}
			int XHInt=XH.trim().length()==0?0:Integer.parseInt(XH);
			int SLInt=SL.trim().length()==0?0:Integer.parseInt(SL);
	           System.out.println(query);
	           try {
	        	   stmt.setInt(1, XHInt);
	        	   stmt.setString(2, BBA);
	        	   stmt.setString(3, BBB);
	        	   stmt.setString(4, ZQJ);
	        	   stmt.setString(5, RL);
	        	   stmt.setString(6, TXGG);
	        	   stmt.setString(7, KZCC);
	        	   stmt.setString(8, TH);
	        	   stmt.setInt(9, SLInt);
	        	   stmt.setString(10, ZS);
	        	   stmt.setString(11, RXXJ);
	        	   stmt.setString(12, FATXYQ);
	        	   stmt.setString(13, code);
	        	   stmt.setString(14, newRevId);
	        	   stmt.setString(15, newPuid);
	        	   stmt.setString(16, selectType);
	        	   rs_get = stmt.executeQuery();
				}catch(Exception e){
					e.printStackTrace();
	                DocumentUtil.disconnect(conn, stmt, rs_get);
				}
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	
	//异常技术要求
	String[][] ycrz = null;
	/**
	 * Copies the _011 rows with the same pattern; only XH is numeric, and the four identifying
	 * values take positions 11 to 14.
	 */
	protected void insertCHINT_XXD_011(String sheetPuid,String newPuid,String newRevId) {
		try {
			getXXD011(sheetPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_011.getXXD011方法出错");
		}
		//插入数据库
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_011(XH,BBA,BBB,YCDXGGA,GSA,YCDXGGB,GSB,ZS,NQCC,CXBJDDBTH,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ycrz = new String[ycrzXhList.size()][10];
		for(int i = 0; i < ycrzXhList.size(); i ++) {
			try {
				if(rs_get!=null) rs_get.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			String XH = ycrzXhList.get(i);
			String BBA = ycrzBbaList.get(i);
			String BBB = ycrzBbbList.get(i);
			String YCDXGGA = ycrzYcdxggaList.get(i);
			String GSA = ycrzGsaList.get(i);
			String YCDXGGB = ycrzYcdxggbList.get(i);
			String GSB = ycrzGsbList.get(i);
			String ZS = ycrzZsList.get(i);
			String NQCC = ycrzNqccList.get(i);
			String CXBJDDBTH = ycrzCxbjddbthList.get(i);
			
			for(int j = 0; j < 10; j ++) {
				ycrz[i][j] = new String();
				if(j == 0) {
					ycrz[i][j] = XH;
				}else if(j == 1) {
					ycrz[i][j] = BBA;
				}else if(j == 2) {
					ycrz[i][j] = BBB;
				}else if(j == 3) {
					ycrz[i][j] = YCDXGGA;
				}else if(j == 4) {
					ycrz[i][j] = GSA;
				}else if(j == 5) {
					ycrz[i][j] = YCDXGGB;
				}else if(j == 6) {
					ycrz[i][j] = GSB;
				}else if(j == 7) {
					ycrz[i][j] = ZS;
				}else if(j == 8) {
					ycrz[i][j] = NQCC;
				}else if(j == 9) {
					ycrz[i][j] = CXBJDDBTH;
				}
			}
			int XHInt=XH.trim().length()==0?0:Integer.parseInt(XH);
	           System.out.println(query);
	           try {
	        	   stmt.setInt(1, XHInt);
	        	   stmt.setString(2, BBA);
	        	   stmt.setString(3, BBB);
	        	   stmt.setString(4, YCDXGGA);
	        	   stmt.setString(5, GSA);
	        	   stmt.setString(6, YCDXGGB);
	        	   stmt.setString(7, GSB);
	        	   stmt.setString(8, ZS);
	        	   stmt.setString(9, NQCC);
	        	   stmt.setString(10, CXBJDDBTH);
	        	   stmt.setString(11, code);
	        	   stmt.setString(12, newRevId);
	        	   stmt.setString(13, newPuid);
	        	   stmt.setString(14, selectType);
	        	   rs_get = stmt.executeQuery();
				}catch(Exception e){
					e.printStackTrace();
	                DocumentUtil.disconnect(conn, stmt, rs_get);
				}
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}



	List<String> cpxhList = new ArrayList<>();
	/**
	 * Reads the old sheet's header from the _000 table by XXDID. Every matching row overwrites the
	 * five header fields, so with several rows the last one read wins and with none the fields
	 * keep their earlier values; SQL NULL becomes an empty string through getPropertyValue.
	 */
	private void getXXD000(String sheetPuid){
		//查询数据库
		try {
			Connection conn = null;
	        conn = DocumentUtil.connect(session, conn);
	        String query = "SELECT * FROM CHINT_XXD_000 where XXDID=?";
	        PreparedStatement stmt = conn.prepareStatement(query);
	        stmt.setString(1, sheetPuid);
	        ResultSet rs_get = null;
	        System.out.println(query);
	        try {
	        	rs_get = stmt.executeQuery();
	            while (rs_get.next()) {
	            	cpxh= getPropertyValue(rs_get,"CPXH");
	            	cpmc= getPropertyValue(rs_get,"CPMC");
	            	htmc= getPropertyValue(rs_get,"HTMC");
	            	hth= getPropertyValue(rs_get,"HTH");
	            	fwbm= getPropertyValue(rs_get,"FWBM");
	            }
	            // FWBM holds entries separated by semicolons, so "A;B" splits into {"A","B"}. If
	            // the query fails before this line, selectFwbmS stays null.
	            selectFwbmS = fwbm.split(";");
	            DocumentUtil.disconnect(conn, stmt, rs_get);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	DocumentUtil.disconnect(conn, stmt, rs_get);
	        }		
	    } catch (SQLException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * The split FWBM entries, which createDataset passes to the spreadsheet builder.
	 */
	String[] selectFwbmS = null;
	/**
	 * Parallel column lists for _007: index i in each list belongs to the i-th row read, in
	 * ascending XH order.
	 */
	List<String> htcsXhList = new ArrayList<>();
	List<String> htcsCpwxList = new ArrayList<>();
	List<String> htcsDlbList = new ArrayList<>();
	List<String> htcsZqjList = new ArrayList<>();
	List<String> htcsRlList = new ArrayList<>();
	List<String> htcsSlList = new ArrayList<>();
	List<String> htcsBzList = new ArrayList<>();
	/**
	 * Clears the lists first so that repeated calls do not pile up rows, then appends one value
	 * per column for each _007 row of the old sheet. XH and SL are read as integers and stored as
	 * text; the other columns are read as strings.
	 */
	private void getXXD007(String sheetPuid){
		htcsXhList.clear();
		htcsCpwxList.clear();
		htcsDlbList.clear();
		htcsZqjList.clear();
		htcsRlList.clear();
		htcsSlList.clear();
		htcsBzList.clear();
		//查询数据库
		try {
			Connection conn = null;
	        conn = DocumentUtil.connect(session, conn);
	        // Ordering by XH fixes the order in which rows are inserted again and later written to
	        // the spreadsheet.
	        String query = "SELECT * FROM CHINT_XXD_007 where XXDID=?" + " order by XH asc";
	        PreparedStatement stmt = conn.prepareStatement(query);
	        stmt.setString(1, sheetPuid);
	        ResultSet rs_get = null;
	        System.out.println(query);
	        try {
	        	rs_get = stmt.executeQuery();
	            while (rs_get.next()) {
	            	htcsXhList= addToList2(rs_get, "XH",htcsXhList);
	            	htcsCpwxList= addToList(rs_get, "CPXH",htcsCpwxList);
	            	htcsDlbList= addToList(rs_get, "DLB",htcsDlbList);
	            	htcsZqjList= addToList(rs_get, "ZQJ",htcsZqjList);
	            	htcsRlList= addToList(rs_get, "RL",htcsRlList);
	            	htcsSlList= addToList2(rs_get, "SL",htcsSlList);
	            	htcsBzList= addToList(rs_get, "BZ",htcsBzList);
	            }
	            DocumentUtil.disconnect(conn, stmt, rs_get);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	DocumentUtil.disconnect(conn, stmt, rs_get);
	        }		
	    } catch (SQLException e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Parallel lists for the _009 columns, aligned by index in the same way as the _007 lists.
	 */
	List<String> jssjXhList = new ArrayList<>();
	List<String> jssjHbList = new ArrayList<>();
	List<String> jssjPlList = new ArrayList<>();
	List<String> jssjJyspList = new ArrayList<>();
	List<String> jssjBzList = new ArrayList<>();
	List<String> jssjMpmbList = new ArrayList<>();
	List<String> jssjEddsrdlList = new ArrayList<>();
	List<String> jssjEddwddlList = new ArrayList<>();
	List<String> jssjXgzlList = new ArrayList<>();
	/**
	 * Same clear-then-read pattern for _009; only XH goes through addToList2.
	 */
	private void getXXD009(String sheetPuid){
		jssjXhList.clear();
		jssjHbList.clear();
		jssjPlList.clear();
		jssjJyspList.clear();
		jssjBzList.clear();
		jssjMpmbList.clear();
		jssjEddsrdlList.clear();
		jssjEddwddlList.clear();
		jssjXgzlList.clear();
		//查询数据库
		try {
			Connection conn = null;
	        conn = DocumentUtil.connect(session, conn);
	        String query = "SELECT * FROM CHINT_XXD_009 where XXDID=?" + " order by XH asc";
	        PreparedStatement stmt = conn.prepareStatement(query);
	        stmt.setString(1, sheetPuid);
	        ResultSet rs_get = null;
	        System.out.println(query);
	        try {
	        	rs_get = stmt.executeQuery();
	            while (rs_get.next()) {
	            	jssjXhList= addToList2(rs_get, "XH",jssjXhList);
	            	jssjHbList= addToList(rs_get, "HB",jssjHbList);
	            	jssjPlList= addToList(rs_get, "PL",jssjPlList);
	            	jssjJyspList= addToList(rs_get, "HYSP",jssjJyspList);
	            	jssjBzList= addToList(rs_get, "BZ",jssjBzList);
	            	jssjMpmbList= addToList(rs_get, "MPMB",jssjMpmbList);
	            	jssjEddsrdlList= addToList(rs_get, "EDDSRDL",jssjEddsrdlList);
	            	jssjEddwddlList= addToList(rs_get, "EDDWDDL",jssjEddwddlList);
	            	jssjXgzlList= addToList(rs_get, "XGZL",jssjXgzlList);
	            }
	            DocumentUtil.disconnect(conn, stmt, rs_get);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	DocumentUtil.disconnect(conn, stmt, rs_get);
	        }		
	    } catch (SQLException e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Parallel lists for the _010 columns, aligned by row index.
	 */
	List<String> ecrzXhList = new ArrayList<>();
	List<String> ecrzBbaList = new ArrayList<>();
	List<String> ecrBbbList = new ArrayList<>();
	List<String> ecrzZqjList = new ArrayList<>();
	List<String> ecrzRlList = new ArrayList<>();
	List<String> ecrzTxggList = new ArrayList<>();
	List<String> ecrzKzccList = new ArrayList<>();
	List<String> ecrzThList = new ArrayList<>();
	List<String> ecrzSlList = new ArrayList<>();
	List<String> ecrzZsList = new ArrayList<>();
	List<String> ecrzRxxjList = new ArrayList<>();
	List<String> ecrzFatxyqList = new ArrayList<>();
	/**
	 * Same pattern for _010, with XH and SL read as integers.
	 */
	private void getXXD010(String sheetPuid){
		ecrzXhList.clear();
		ecrzBbaList.clear();
		ecrBbbList.clear();
		ecrzZqjList.clear();
		ecrzRlList.clear();
		ecrzTxggList.clear();
		ecrzKzccList.clear();
		ecrzThList.clear();
		ecrzSlList.clear();
		ecrzZsList.clear();
		ecrzRxxjList.clear();
		ecrzFatxyqList.clear();
		//查询数据库
		try {
			Connection conn = null;
	        conn = DocumentUtil.connect(session, conn);
	        String query = "SELECT * FROM CHINT_XXD_010 where XXDID=?" + " order by XH asc";
	        PreparedStatement stmt = conn.prepareStatement(query);
	        stmt.setString(1, sheetPuid);
	        ResultSet rs_get = null;
	        System.out.println(query);
	        try {
	        	rs_get = stmt.executeQuery();
	            while (rs_get.next()) {
	            	ecrzXhList= addToList2(rs_get, "XH",ecrzXhList);
	            	ecrzBbaList= addToList(rs_get, "BBA",ecrzBbaList);
	            	ecrBbbList= addToList(rs_get, "BBB",ecrBbbList);
	            	ecrzZqjList= addToList(rs_get, "ZQJ",ecrzZqjList);
	            	ecrzRlList= addToList(rs_get, "RL",ecrzRlList);
	            	ecrzTxggList= addToList(rs_get, "TXGG",ecrzTxggList);
	            	ecrzKzccList= addToList(rs_get, "KZCC",ecrzKzccList);
	            	ecrzThList= addToList(rs_get, "TH",ecrzThList);
	            	ecrzSlList= addToList2(rs_get, "SL",ecrzSlList);
	            	ecrzZsList= addToList(rs_get, "ZS",ecrzZsList);
	            	ecrzRxxjList= addToList(rs_get, "RXXJ",ecrzRxxjList);
	            	ecrzFatxyqList= addToList(rs_get, "FATXYQ",ecrzFatxyqList);
	            }
	            DocumentUtil.disconnect(conn, stmt, rs_get);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	DocumentUtil.disconnect(conn, stmt, rs_get);
	        }		
	    } catch (SQLException e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Parallel lists for the _011 columns, aligned by row index.
	 */
	List<String> ycrzXhList = new ArrayList<>();
	List<String> ycrzBbaList = new ArrayList<>();
	List<String> ycrzBbbList = new ArrayList<>();
	List<String> ycrzYcdxggaList = new ArrayList<>();
	List<String> ycrzGsaList = new ArrayList<>();
	List<String> ycrzYcdxggbList = new ArrayList<>();
	List<String> ycrzGsbList = new ArrayList<>();
	List<String> ycrzZsList = new ArrayList<>();
	List<String> ycrzNqccList = new ArrayList<>();
	List<String> ycrzCxbjddbthList = new ArrayList<>();
	/**
	 * Same pattern for _011, with only XH read as an integer.
	 */
	private void getXXD011(String sheetPuid){
		ycrzXhList.clear();
		ycrzBbaList.clear();
		ycrzBbbList.clear();
		ycrzYcdxggaList.clear();
		ycrzGsaList.clear();
		ycrzYcdxggbList.clear();
		ycrzGsbList.clear();
		ycrzZsList.clear();
		ycrzNqccList.clear();
		ycrzCxbjddbthList.clear();
		//查询数据库
		try {
			Connection conn = null;
	        conn = DocumentUtil.connect(session, conn);
	        String query = "SELECT * FROM CHINT_XXD_011 where XXDID=?" + " order by XH asc";
	        PreparedStatement stmt = conn.prepareStatement(query);
	        stmt.setString(1, sheetPuid);
	        ResultSet rs_get = null;
	        System.out.println(query);
	        try {
	        	rs_get = stmt.executeQuery();
	            while (rs_get.next()) {
	            	ycrzXhList= addToList2(rs_get, "XH",ycrzXhList);
	            	ycrzBbaList= addToList(rs_get, "BBA",ycrzBbaList);
	            	ycrzBbbList= addToList(rs_get, "BBB",ycrzBbbList);
	            	ycrzYcdxggaList= addToList(rs_get, "YCDXGGA",ycrzYcdxggaList);
	            	ycrzGsaList= addToList(rs_get, "GSA",ycrzGsaList);
	            	ycrzYcdxggbList= addToList(rs_get, "YCDXGGB",ycrzYcdxggbList);
	            	ycrzGsbList= addToList(rs_get, "GSB",ycrzGsbList);
	            	ycrzZsList= addToList(rs_get, "ZS",ycrzZsList);
	            	ycrzNqccList= addToList(rs_get, "NQCC",ycrzNqccList);
	            	ycrzCxbjddbthList= addToList(rs_get, "CXBJDDBTH",ycrzCxbjddbthList);
	            }
	            DocumentUtil.disconnect(conn, stmt, rs_get);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	DocumentUtil.disconnect(conn, stmt, rs_get);
	        }		
	    } catch (SQLException e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Returns the named column of the current row as text, turning both SQL NULL and a failed read
	 * into an empty string.
	 */
	private String getPropertyValue(ResultSet rs_get, String string) {
		String cpxh = "";
		try {
			cpxh = rs_get.getString(string);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(cpxh==null) cpxh="";
		return cpxh;
	}
	/**
	 * Appends the column's text to list and returns that same list, so the assignments at the call
	 * sites leave the field pointing at the same object. NULL, an empty value or a failed read
	 * appends "", which keeps every parallel list the same length.
	 */
	private List<String> addToList(ResultSet rs_get,String string,List<String> list) {
		String rsStr = "";
		try {
			rsStr = rs_get.getString(string);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(rsStr!=null&&rsStr.length()>0) {
			list.add(rsStr);
		}else {
			list.add("");
		}
		return list;
	}
	/**
	 * Integer variant: ResultSet.getInt returns 0 for SQL NULL, so a NULL XH is stored as "0" and
	 * a value of 12 as "12". Only a failed read leaves the empty string, which still appends one
	 * entry so the lists stay aligned.
	 */
	private List<String> addToList2(ResultSet rs_get,String string,List<String> list) {
		String rsStr = "";
		try {
			rsStr = rs_get.getInt(string)+"";
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(rsStr!=null&&rsStr.length()>0) {
			list.add(rsStr);
		}else {
			list.add("");
		}
		return list;
	}
	/**
	 * Builds the new revision's spreadsheet: it copies the template dataset named by excelPuid,
	 * downloads its file, fills it from the header fields and the four matrices, uploads the
	 * result into the copy and attaches the copy to rev. A TCException stops this part and is
	 * printed, but the local cleanup and the final message still run.
	 */
	protected void createDataset(TCComponent rev) {
		String uid = excelPuid;
		TCComponentDataset excelDataset = null;
		TCComponentDataset newExcel = null;
		String filePath="";
		String lastPath = "";
		try {
			excelDataset = (TCComponentDataset) session.stringToComponent(uid);
			// The copy's name is the fixed prefix followed by the item id, and the same text plus
			// .xlsx becomes the stored file name below.
			newExcel = excelDataset.saveAs("生产信息传递通知单"+code);
			filePath = DocumentUtil.downLoadFile(newExcel);
            // Returns the path of the filled workbook, which can differ from filePath; both paths
            // are deleted afterwards.
            lastPath = SimpleCreateSheet.ZYDLCreateSheet(filePath,code,cpxh,cpmc,htmc,hth,selectFwbmS,htcs,ygjssj,ecrz,ycrz);
            // Registers the uploaded file under the excel reference name in the copied dataset.
            newExcel.setFiles(new String[]{lastPath}, new String[]{"excel"});
			rev.add("IMAN_specification", newExcel);
			// Sets original_file_name on the first file referenced by the dataset.
			newExcel.getRelatedComponents("ref_list")[0].setProperty("original_file_name","生产信息传递通知单"+code+".xlsx");
			
		} catch (TCException e1) {
			e1.printStackTrace();
		}
        try {
        	// Removes the downloaded file and the generated local file; File.delete signals
        	// failure by returning false, so only an exception reaches the message box below.
        	File file = new File(filePath);
        	file.delete();
			file = new File(lastPath);
			file.delete();
			System.out.println("删除本地缓存文件完成");
		}catch(Exception e){
			e.printStackTrace();
			MessageBox.post("删除本地缓存文件异常，"+e.getMessage(), "", 2);
		}
        // Posted whatever happened above, because earlier failures are only printed.
        MessageBox.post("信息单已修订","完成",2);
	}
}
